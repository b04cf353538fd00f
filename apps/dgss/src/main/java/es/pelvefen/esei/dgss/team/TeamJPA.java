/*
 * Maps a team to a JPA entity keyed by its full name. Bean Validation limits apply to the names,
 * description, headquarters and contact text, the phone and the minimum player count. The
 * four-argument constructor rejects null names and description and records the creating user's
 * login as a plain string; every other field is set through setters. Players link to the team
 * through their own teamJPA field, which owns that relation, while the team separately holds one
 * many-to-one reference to a player.
 */
package es.pelvefen.esei.dgss.team;

import es.pelvefen.esei.dgss.user.UserJPA;
import es.pelvefen.esei.dgss.user.UserPlayerJPA;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "Team")
public class TeamJPA {
	/**
	 * The full name is the primary key, so no two teams can share one, and it must be 5 to 30
	 * characters. These size limits apply when Bean Validation runs, for example on persist, not
	 * in the constructor.
	 */
	@Id
	@Size(min = 5, max = 30)
	@NotNull
	private String fullName;
	@Size(min = 1 , max = 10)
	@NotNull
	private String abbreviatedName;
	/**
	 * A description shorter than 25 characters fails validation, even though the constructor
	 * accepts it.
	 */
	@Size(min =25, max = 100)
	@NotNull
	private String descriptionTeam;
	private String typeTeam;

	// Informacion adicional de la sede
	@Size(max = 20)
	private String nameHeadquarters;
	@Size(max = 100)
	private String descriptionHeadquarters;
	@Size(max = 20)
	private String residenceHeadquarters;
	@Size(max = 20)
	private String townHeadquarters;
	@Size(max = 40)
	private String provinceHeadquarters;

	// Informacion de contacto
	@Size(max = 50)
	private String contact;
	@Size(max = 100)
	private String email;
	@Size(max = 100)
	private String web;
	// Nine digits at least
	@Min(100000000)
	private int phone;

	// Informacion adicional
	@Size(max = 100)
	private String networks;
	private String stateInscriptions;
	/**
	 * numMinPlayers starts at 0 with either constructor, so it must be set to at least 1 before
	 * validation; numMaxPlayers has no bound and is not compared with it.
	 */
	@Min(1)
	private int numMinPlayers;
	private int numMaxPlayers;


	private String headquartersTeam;
	private String visibility;
	private Date deleted;
	/**
	 * Holds the creator's login copied at construction, not a reference to the user entity, so it
	 * does not follow later changes to that user.
	 */
	private String userWhoCreatedTeam;

	// Players belonging to the team
	@OneToMany(mappedBy = "teamJPA")
	private List<UserPlayerJPA> players = new LinkedList<>();

	/**
	 * A separate many-to-one reference to one player, owned by this team and independent of the
	 * players list; only its setter assigns it in this class.
	 */
	@ManyToOne
	private UserPlayerJPA userPlayerJPA;

	/**
	 * The null checks run first, each throwing NullPointerException with its own message. user is
	 * dereferenced for its login, so a null user also throws. Lengths are not checked here.
	 */
	public TeamJPA(String fullName, String abbreviatedName, String descriptionTeam, UserJPA user) {
		Objects.requireNonNull(fullName, "Full name can't be null");
		Objects.requireNonNull(abbreviatedName, "Abbreviated name can't be null");
		Objects.requireNonNull(descriptionTeam, "Description team can't be null");

		this.fullName = fullName;
		this.abbreviatedName = abbreviatedName;
		this.descriptionTeam = descriptionTeam;
		this.userWhoCreatedTeam = user.getLogin();

	}

	/**
	 * No-argument constructor for the JPA provider; it leaves every field null or 0, with an empty
	 * player list.
	 */
	public TeamJPA() {}

	public String getFullName() {
		return fullName;
	}

	/**
	 * Changing the full name changes the primary key value.
	 */
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getAbbreviatedName() {
		return abbreviatedName;
	}

	public void setAbbreviatedName(String abbreviatedName) {
		this.abbreviatedName = abbreviatedName;
	}

	public String getDescriptionTeam() {
		return descriptionTeam;
	}

	public void setDescriptionTeam(String descriptionTeam) {
		this.descriptionTeam = descriptionTeam;
	}

	public String getTypeTeam() {
		return typeTeam;
	}

	public void setTypeTeam(String typeTeam) {
		this.typeTeam = typeTeam;
	}

	public String getNameHeadquarters() {
		return nameHeadquarters;
	}

	public void setNameHeadquarters(String nameHeadquarters) {
		this.nameHeadquarters = nameHeadquarters;
	}

	public String getDescriptionHeadquarters() {
		return descriptionHeadquarters;
	}

	public void setDescriptionHeadquarters(String descriptionHeadquarters) {
		this.descriptionHeadquarters = descriptionHeadquarters;
	}

	public String getResidenceHeadquarters() {
		return residenceHeadquarters;
	}

	public void setResidenceHeadquarters(String residenceHeadquarters) {
		this.residenceHeadquarters = residenceHeadquarters;
	}

	public String getTownHeadquarters() {
		return townHeadquarters;
	}

	public void setTownHeadquarters(String townHeadquarters) {
		this.townHeadquarters = townHeadquarters;
	}

	public String getProvinceHeadquarters() {
		return provinceHeadquarters;
	}

	public void setProvinceHeadquarters(String provinceHeadquarters) {
		this.provinceHeadquarters = provinceHeadquarters;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public int getPhone() {
		return phone;
	}

	public void setPhone(int phone) {
		this.phone = phone;
	}

	public String getNetworks() {
		return networks;
	}

	public void setNetworks(String networks) {
		this.networks = networks;
	}

	public String getStateInscriptions() {
		return stateInscriptions;
	}

	public void setStateInscriptions(String stateInscriptions) {
		this.stateInscriptions = stateInscriptions;
	}


	public int getNumMinPlayers() {
		return numMinPlayers;
	}

	public void setNumMinPlayers(int numMinPlayers) {
		this.numMinPlayers = numMinPlayers;
	}

	public int getNumMaxPlayers() {
		return numMaxPlayers;
	}

	public void setNumMaxPlayers(int numMaxPlayers) {
		this.numMaxPlayers = numMaxPlayers;
	}

	public String getHeadquartersTeam() {
		return headquartersTeam;
	}

	public void setHeadquartersTeam(String headquartersTeam) {
		this.headquartersTeam = headquartersTeam;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	public List<UserPlayerJPA> getPlayers() {
		return players;
	}

	/**
	 * Replaces the list reference; because this side is inverse, only each player's teamJPA
	 * decides what is stored.
	 */
	public void setPlayers(List<UserPlayerJPA> players) {
		this.players = players;
	}

	public UserPlayerJPA getUserPlayerJPA() {
		return userPlayerJPA;
	}

	public void setUserPlayerJPA(UserPlayerJPA userPlayerJPA) {
		this.userPlayerJPA = userPlayerJPA;
	}

	public Date getDeleted() {
		return deleted;
	}

	public void setDeleted(Date deleted) {
		this.deleted = deleted;
	}

	public String getUserWhoCreatedTeam() {
		return userWhoCreatedTeam;
	}

	public void setUserWhoCreatedTeam(String userWhoCreatedTeam) {
		this.userWhoCreatedTeam = userWhoCreatedTeam;
	}
}
