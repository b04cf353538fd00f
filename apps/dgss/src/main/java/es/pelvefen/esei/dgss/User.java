/*
 * Maps a league user to a JPA entity keyed by login, holding profile and contact data plus the
 * fields UserService uses for sign-up: the password hash, the activation code, the confirmed flag
 * and the role. UserREST reads and writes it as JSON, and a non-null deleted timestamp marks the
 * account removed so UserService.list skips it.
 */
package es.pelvefen.esei.dgss;

import java.util.Date;

import javax.json.bind.annotation.JsonbTransient;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A user of the league: its profile, and its password (SHA-256 hex) and role, "NC" until its
 * account is confirmed and "C" after.
 */
@Entity
public class User {
	/**
	 * Assigned by the client, not generated; UserService.read finds users by it and UserREST uses
	 * it in the resource path.
	 */
	@Id
	private String login;
	private String password;
	private String email;
	private String name;
	private String lastName;
	/**
	 * Stored as a date with no time of day.
	 */
	@Temporal(TemporalType.DATE)
	private Date birthDate;
	private String numberID;
	private String country;
	private String province;
	private String location;
	private String address;
	/**
	 * Held as an int, so a code written as 01001 is stored and returned as 1001.
	 */
	private int postalCode;
	private String phoneNumber;
	private String facebookProfile;
	private String twitterProfile;
	private String instagramProfile;
	private String role;
	private String activationCode;
	/**
	 * False until UserService.setUserConfirmed, which also sets the role.
	 */
	private boolean confirmed;
	/**
	 * Set by UserService.delete to the moment of deletion; the row stays.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date deleted;

	@JsonbTransient
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Hidden from JSON output the same way, so a GET on a user does not reveal the code that
	 * UserREST.confirm checks.
	 */
	@JsonbTransient
	public String getActivationCode() {
		return activationCode;
	}

	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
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

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public String getNumberID() {
		return numberID;
	}

	public void setNumberID(String numberID) {
		this.numberID = numberID;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(int postalCode) {
		this.postalCode = postalCode;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getFacebookProfile() {
		return facebookProfile;
	}

	public void setFacebookProfile(String facebookProfile) {
		this.facebookProfile = facebookProfile;
	}

	public String getTwitterProfile() {
		return twitterProfile;
	}

	public void setTwitterProfile(String twitterProfile) {
		this.twitterProfile = twitterProfile;
	}

	public String getInstagramProfile() {
		return instagramProfile;
	}

	public void setInstagramProfile(String instagramProfile) {
		this.instagramProfile = instagramProfile;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public Date getDeleted() {
		return deleted;
	}

	public void setDeleted(Date deleted) {
		this.deleted = deleted;
	}
}
