/*
 * Holds one player row tied to a required owning user. Deletion is soft: delete stamps deleted
 * with the current time, undelete clears it, and isDeleted reports whether a stamp is present, so
 * a deleted player keeps its row and can be restored. The id is assigned by the database, and the
 * remaining fields are plain values that setters copy without checks.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A player managed by its owner. Deleting it only marks it with the date of its deletion.
 */
@Entity
public class Player implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(optional = false)
	private User owner;

	private String nick;

	private String name;

	private String lastName;

	private String city;

	private String province;

	private String email;

	@Lob
	private byte[] avatar;

	@Temporal(TemporalType.TIMESTAMP)
	private Date deleted;

	public Player() {
	}

	public Player(User owner) {
		this.owner = owner;
	}

	public void delete() {
		this.deleted = new Date();
	}

	public void undelete() {
		this.deleted = null;
	}

	public boolean isDeleted() {
		return deleted != null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public User getOwner() {
		return owner;
	}

	public void setOwner(User owner) {
		this.owner = owner;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public byte[] getAvatar() {
		return avatar;
	}

	public void setAvatar(byte[] avatar) {
		this.avatar = avatar;
	}
}
