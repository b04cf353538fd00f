/*
 * Maps a team with its descriptive fields, contact details, player-count bounds, visibility and a
 * required managing user. The full constructor copies every argument as given, without validation.
 * Unlike Player, soft deletion has no dedicated method: deleted starts null and changes only
 * through setDeleted, so callers stamp and clear it themselves. Equality is plain object identity,
 * as equals is not overridden.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A team and its manager. Deleting it only marks it with the date of its deletion.
 */
@Entity
public class Team implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	// The routes, Location and delete address one by its name
	@Column(unique = true)
	private String teamName;

	private String abbreviatedTeamName;

	private String description;

	private String sportType;

	private String location;

	private String province;

	private String contactPersonName;

	private String contactPersonEmail;

	/**
	 * Both bounds are 0 after the no-argument constructor, as ints cannot be null.
	 */
	private int numMaxPlayers;

	private int numMinPlayers;

	/**
	 * Stored by constant name, so renaming PUBLIC or PRIVATE would no longer match existing rows.
	 */
	@Enumerated(EnumType.STRING)
	private TeamVisibility visibility;

	/**
	 * optional = false makes the manager mandatory for the persistence provider, and TeamDTO reads
	 * its login.
	 */
	@ManyToOne(optional = false)
	private User manager;

	@Temporal(TemporalType.TIMESTAMP)
	private Date deleted;

	public Team() {
	}

	/**
	 * Leaves id and deleted unset, so a freshly built team is unsaved and not deleted.
	 */
	public Team(String teamName, String abbreviatedTeamName, String description, String sportType, String location,
			String province, String contactPersonName, String contactPersonEmail, int numMaxPlayers, int numMinPlayers,
			TeamVisibility visibility, User manager) {
		this.teamName = teamName;
		this.abbreviatedTeamName = abbreviatedTeamName;
		this.description = description;
		this.sportType = sportType;
		this.location = location;
		this.province = province;
		this.contactPersonName = contactPersonName;
		this.contactPersonEmail = contactPersonEmail;
		this.numMaxPlayers = numMaxPlayers;
		this.numMinPlayers = numMinPlayers;
		this.visibility = visibility;
		this.manager = manager;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getAbbreviatedTeamName() {
		return abbreviatedTeamName;
	}

	public void setAbbreviatedTeamName(String abbreviatedTeamName) {
		this.abbreviatedTeamName = abbreviatedTeamName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSportType() {
		return sportType;
	}

	public void setSportType(String sportType) {
		this.sportType = sportType;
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

	public String getContactPersonName() {
		return contactPersonName;
	}

	public void setContactPersonName(String contactPersonName) {
		this.contactPersonName = contactPersonName;
	}

	public String getContactPersonEmail() {
		return contactPersonEmail;
	}

	public void setContactPersonEmail(String contactPersonEmail) {
		this.contactPersonEmail = contactPersonEmail;
	}

	public int getNumMaxPlayers() {
		return numMaxPlayers;
	}

	public void setNumMaxPlayers(int numMaxPlayers) {
		this.numMaxPlayers = numMaxPlayers;
	}

	public int getNumMinPlayers() {
		return numMinPlayers;
	}

	public void setNumMinPlayers(int numMinPlayers) {
		this.numMinPlayers = numMinPlayers;
	}

	public TeamVisibility getVisibility() {
		return visibility;
	}

	public void setVisibility(TeamVisibility visibility) {
		this.visibility = visibility;
	}

	public User getManager() {
		return manager;
	}

	public void setManager(User manager) {
		this.manager = manager;
	}

	public Date getDeleted() {
		return deleted;
	}

	public void setDeleted(Date deleted) {
		this.deleted = deleted;
	}
}
