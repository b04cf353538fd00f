/*
 * Maps a player profile to a JPA entity whose primary key is a full name built from name and last
 * name. The main constructor copies the creator's login, province, location and email from a user,
 * marks the profile private and records whether it is a self player. The name setters rebuild the
 * key through formatFullName so it stays in step. The player's team link lives here and owns the
 * relation that TeamJPA.players mirrors.
 */
package es.pelvefen.esei.dgss.user;

import es.pelvefen.esei.dgss.team.TeamJPA;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "Player")
public class UserPlayerJPA {

	/**
	 * No setter exists for this field. The constructor and the name setters recompute it as name,
	 * a space and lastName; for example "X" and "Y" give "X Y", and a null part appears as the
	 * text null.
	 */
	@Id
	private String fullName;
	private String name;
	private String lastName;
	private String nick;

	private byte[] avatar;
	private String interests;
	private String contactEmail;
	private String province;
	private String location;
	private String favouriteSports;
	private String favouriteTeams;
	/**
	 * Primitive, so the no-argument constructor leaves it false while the main constructor sets it
	 * true.
	 */
	private boolean privateProfile;

	private String userWhoCreated;
	private boolean selfPlayer;
	private Date deleted;


	@ManyToOne
	private UserJPA userMain;

	@ManyToOne
	private TeamJPA teamJPA;

	/**
	 * A null user throws NullPointerException at getLogin; userMain is not assigned here.
	 */
	public UserPlayerJPA(UserJPA user, String nick, String name, String lastName, boolean selfPlayer) {
		this.nick = nick;
		this.name = name;
		this.lastName = lastName;
		this.fullName = name+" "+lastName;
		this.userWhoCreated = user.getLogin();
		this.province = user.getProvince();
		this.location = user.getLocation();
		this.contactEmail = user.getEmail();
		this.privateProfile = true;
		this.selfPlayer = selfPlayer;
	}

	public UserPlayerJPA() {}

	public String getFullName() {
		return fullName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		formatFullName();
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
		formatFullName();
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public byte[] getAvatar() {
		return avatar;
	}

	public void setAvatar(byte[] avatar) {
		this.avatar = avatar;
	}

	public String getInterests() {
		return interests;
	}

	public void setInterests(String interests) {
		this.interests = interests;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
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

	public String getFavouriteSports() {
		return favouriteSports;
	}

	public void setFavouriteSports(String favouriteSports) {
		this.favouriteSports = favouriteSports;
	}

	public String getFavouriteTeams() {
		return favouriteTeams;
	}

	public void setFavouriteTeams(String favouriteTeams) {
		this.favouriteTeams = favouriteTeams;
	}

	public boolean isPrivateProfile() {
		return privateProfile;
	}

	public void setPrivateProfile(boolean privateProfile) {
		this.privateProfile = privateProfile;
	}

	public String getUserWhoCreated() {
		return userWhoCreated;
	}

	public void setUserWhoCreated(String userWhoCreated) {
		this.userWhoCreated = userWhoCreated;
	}

	public boolean isSelfPlayer() {
		return selfPlayer;
	}

	public void setSelfPlayer(boolean selfPlayer) {
		this.selfPlayer = selfPlayer;
	}

	/**
	 * Public and called by both name setters, so renaming either part changes the primary key
	 * value of this entity.
	 */
	public void formatFullName(){
		this.fullName = getName() + " "+ getLastName();
	}

	public Date getDeleted() {
		return deleted;
	}

	public void setDeleted(Date deleted) {
		this.deleted = deleted;
	}
}
