/*
 * Maps a sports competition to a JPA entity with a generated key, a unique name, team limits,
 * place details and a required contact user. Fields are plain properties: no setter or constructor
 * checks values or relations between them, such as minTeams against maxTeams.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * A competition and its contact user. Deleting it only marks it as deleted; a competition that
 * was never deleted has no mark.
 */
@Entity
public class Competition implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Null until the database assigns it on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	// The routes, Location and delete address one by its name
	@Column(unique = true)
	private String name;

	private String abbreviation;

	private String description;

	private String sport;

	/**
	 * A primitive, so an unset value reads as 0.
	 */
	private int minTeams;

	private int maxTeams;

	private String location;

	private String province;

	/**
	 * optional = false makes a contact mandatory; the field constructor leaves it unset, so
	 * setContact must be called before persisting.
	 */
	@ManyToOne(optional = false)
	private User contact;

	/**
	 * A nullable Boolean, so getDeleted can return null, and unboxing that null throws
	 * NullPointerException.
	 */
	private Boolean deleted;

	public Competition() {
	}

	/**
	 * Sets every column except id, contact and deleted.
	 */
	public Competition(String name, String abbreviation, String description, String sport, int minTeams, int maxTeams,
			String location, String province) {
		this.name = name;
		this.abbreviation = abbreviation;
		this.description = description;
		this.sport = sport;
		this.minTeams = minTeams;
		this.maxTeams = maxTeams;
		this.location = location;
		this.province = province;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSport() {
		return sport;
	}

	public void setSport(String sport) {
		this.sport = sport;
	}

	public int getMinTeams() {
		return minTeams;
	}

	public void setMinTeams(int minTeams) {
		this.minTeams = minTeams;
	}

	public int getMaxTeams() {
		return maxTeams;
	}

	public void setMaxTeams(int maxTeams) {
		this.maxTeams = maxTeams;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public User getContact() {
		return contact;
	}

	public void setContact(User contact) {
		this.contact = contact;
	}

	public Boolean getDeleted() {
		return deleted;
	}

	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}
}
