/*
 * Maps a team to the Team table with its names, headquarters, contact data, player limits and a
 * deleted timestamp that TeamService queries test to hide removed teams. Players and competitions
 * are the inverse sides of many-to-many links owned by UserPlayer.teams and Competition.teamsC,
 * and both are left out of JSON; the owner is a many-to-one link to User. TeamController copies
 * its form fields onto these setters and saves them through TeamService.
 */
package es.pelvefen.esei.dgss;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.json.bind.annotation.JsonbTransient;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.Size;

@Entity
@Table(name = "Team")
public class Team {
	
	/**
	 * Generated on persist by the provider's default strategy; TeamService.read and TeamController
	 * look teams up by it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private int ID;
	
	/**
	 * Bean Validation treats a null value as valid, so the length limits apply only once a value
	 * is set; a 9-character full name such as Red Stars fails the 10-character minimum.
	 */
	@Size(min=10, max = 30)
	private String fullName;
	
	@Size(min=1, max = 10)
	private String abbreviatedName;
	
	@Size(min=1, max = 100)
	private String descriptionTeam;
	
	/**
	 * Holds the sport; TeamService.listBySport matches it exactly.
	 */
	private String typeTeam;
	
	//HEADQUARTERS VARIABLES
	@Size(min=10, max = 30)
	private String nameHeadquarters;
	
	@Size(min=1, max = 100)
	private String descriptionHeadquarters;
	
	@Size(max = 50)
	private String residenceHeadquarters;
	
	@Size(max = 50)
	private String townHeadquarters;
	
	@Size(max = 50)
	private String provinceHeadquarters;
	
	
	//CONTACT INFORMATION VARIABLES
	@Size(max = 50)
	private String contact;
	
	private String email;

	private String web;
	
	private int phone;
	
	@Size(max = 50)
	private String networks;
	
	//BASIC INFORMATION VARIABLES
	private int numMinPlayers;
	
	private int numMaxPlayers;
	
	@Size(max=50)
	private String headquartersTeam;
	
	private String visibility;

	/**
	 * Set by TeamController.deleteTeam; while it is null the team appears in TeamService.list,
	 * listTeamsByUser and listBySearch.
	 */
	private Date deleted;
	
	/**
	 * Inverse side: JPA writes the join rows from UserPlayer.teams, so a change made only to this
	 * list is not stored.
	 */
	@JsonbTransient
	@ManyToMany(mappedBy="teams")
	private List<UserPlayer> players = new LinkedList<>();
	
	/**
	 * Inverse of Competition.teamsC, which TeamService.listCompetitions joins on.
	 */
	@JsonbTransient
	@ManyToMany(mappedBy="teamsC")
	private List<Competition> competitions = new LinkedList<>();
	
	/**
	 * Null for teams made by TeamController.createTeam, so those never match
	 * TeamService.listTeamsByUser or listByOwner.
	 */
	@ManyToOne
	private User owner;

	/**
	 * Sets only the names, description and owner; every other field keeps its default, so both
	 * player limits start at 0.
	 */
	public Team(String fullName, String abbreviatedName
			, String descriptionTeam, User user) {
		
		this.fullName = fullName;
		this.abbreviatedName = abbreviatedName;
		this.descriptionTeam = descriptionTeam;
		this.owner = user;
		
	}
	
	/**
	 * No-argument constructor JPA needs to build instances when loading rows.
	 */
	public Team() {}
	
	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getFullName() {
		return fullName;
	}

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

	public List<UserPlayer> getPlayers() {
		return players;
	}

	public void setPlayers(List<UserPlayer> players) {
		// The list is replaced only when its size is at most numMaxPlayers, otherwise the call
		// does nothing; with the default limit of 0 only an empty list is accepted, and with a
		// limit of 3 a list of 4 is ignored.
		if(players.size()<=numMaxPlayers) {
			this.players = players;
		}
		
	}

	public User getOwner() {
		return owner;
	}

	public void setOwner(User owner) {
		this.owner = owner;
	}

	public Date getDeleted() {
		return deleted;
	}

	public void setDeleted(Date deleted) {
		this.deleted = deleted;
	}
	
	


}
