/*
 * Describes an account keyed by its login, with a required unique email, a password of at most 32
 * characters, a role and an optional link to a Player. register moves the account to REGISTERED
 * and discards the preregistration code. JSON-B output leaves out the password, the
 * preregistration code and the linked player. Equality and hash code use only the login.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities;

import java.io.Serializable;
import java.util.Objects;

import javax.json.bind.annotation.JsonbTransient;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.OneToOne;

/**
 * A user of the application, who logs in with its login and the MD5 of its password.
 */
@Entity
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	private String login;

	@JsonbTransient
	@Column(nullable = false, length = 32)
	private String password;

	@Column(nullable = false, unique = true)
	private String email;

	private String name;

	private String lastName;

	private String city;

	private String province;

	@Enumerated(EnumType.STRING)
	private UserRole role;

	@JsonbTransient
	@Column(name = "preregistration_code")
	private String preregistrationCode;

	@JsonbTransient
	@OneToOne
	private Player ownPlayer;

	public User() {
	}

	/**
	 * Confirms the preregistration: the guest becomes a registered user and its code is spent.
	 */
	public void register() {
		this.role = UserRole.REGISTERED;
		this.preregistrationCode = null;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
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

	public UserRole getRole() {
		return role;
	}

	public void setRole(UserRole role) {
		this.role = role;
	}

	public String getPreregistrationCode() {
		return preregistrationCode;
	}

	public void setPreregistrationCode(String preregistrationCode) {
		this.preregistrationCode = preregistrationCode;
	}

	public Player getOwnPlayer() {
		return ownPlayer;
	}

	public void setOwnPlayer(Player ownPlayer) {
		this.ownPlayer = ownPlayer;
	}

	@Override
	public boolean equals(Object obj) {
		// Two users with null logins compare equal, as Objects.equals treats two nulls as equal.
		return obj instanceof User && Objects.equals(login, ((User) obj).login);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(login);
	}
}
