/*
 * Maps a competition to a JPA entity whose setters reject null values and enforce the column
 * length limits, and whose admin, headquarters and team invitations are kept linked on both sides.
 * Teams are not stored directly: they are read out of the invitations, and setTeams, addInvitation
 * and removeInvitation reconcile that list while keeping openToInscription in step with minTeams
 * and maxTeams. Both public constructors route every value through the setters, so an invalid
 * argument fails construction with the same exceptions a later setter call would raise.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

/**
* Represents a competition of users (d:User) and teams (d:Team).
*/
@Entity(name = "Competition")
public class Competition extends Removed implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * IDENTITY leaves id at 0 until the database assigns it on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	@Column(length = 100, nullable = false)
	private String name;

	@Column(length = 25, nullable = false)
	private String abbreviation;

	@Column(length = 250, nullable = false)
	private String description;

	/**
	 * Stored by constant name, so renaming a SportType or CompetitionType constant leaves existing
	 * rows without a matching value.
	 */
	@Column(nullable = false)
	@Enumerated(EnumType.STRING)
	private SportType sport;
	
	@Column(nullable = false)
	@Enumerated(EnumType.STRING)
	private CompetitionType type;
	
	@Column(length = 100,nullable = false)
	private String contactPerson;
	
	@Column(length = 100, nullable = false)
	private String email;

	@Column(length = 150, nullable = false)
	private String web;
	
	@Column(length = 25, nullable = false)
	private String telephone;
	
	private String facebook;
	
	private String twitter;
	
	private String instagram;
	
	@Column(nullable = false)
	private Boolean openToInscription;
	
	@Column(nullable = false)
	private Boolean publicVisibility;
	
	@Column(nullable = false)
	private Integer minTeams;
	
	@Column(nullable = false)
	private Integer maxTeams;
	
	@ManyToOne
	private User admin;
		
	/**
	 * Owning side of the link through table comp_headq; persisting or merging a competition
	 * cascades to the headquarters it holds.
	 */
	@ManyToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE})
	@JoinTable(name = "comp_headq",
			joinColumns = 	  { @JoinColumn( name = "comp_id"  ) },
		    inverseJoinColumns = { @JoinColumn( name = "headq_id") })
	private List<Headquarter> headquarters = new ArrayList<>();

	/**
	 * The invitation's competition field owns this link; orphanRemoval deletes an invitation
	 * dropped from this list, and removing the competition removes its invitations.
	 */
	@OneToMany(mappedBy = "competition", cascade = { CascadeType.REMOVE,
			CascadeType.PERSIST }, orphanRemoval = true)
	private List<InvitationBetweenTeamCompetition> invitesTeam = new ArrayList<>();

	/**
	 * JPA default constructor.
	 */
	Competition() {
		// Empty
	}

	/**
	 * Delegates to the fourteen-argument constructor, then forces the id, which otherwise only the
	 * database sets.
	 */
	Competition(final int id, final String name, final String abbreviation, final String description, final SportType sport,
			final CompetitionType type, final String contactPerson, final String email, final String web, final String telephone, final Boolean openToInscription,
			final Boolean publicVisibility, final Integer minTeams, final Integer maxTeams, final User admin) {

		this(name, abbreviation, description, sport, type, contactPerson, email, web, telephone, openToInscription, publicVisibility, minTeams, maxTeams, admin);

		this.id = id;
	}

	/**
	 * Calls setAdmin, so the new competition is already registered with its admin before
	 * construction ends.
	 */
	public Competition(final String name, final String abbreviation, final String description, final SportType sport,
			final CompetitionType type, final String contactPerson, final String email, final String web, final String telephone, String facebook, String twitter, String instagram,
			final Boolean openToInscription, final Boolean publicVisibility, final Integer minTeams, final Integer maxTeams,
			final User admin, final List<Headquarter> headquarters) {

		this.setName(name);
		this.setAbbreviation(abbreviation);
		this.setDescription(description);
		this.setSport(sport);
		this.setType(type);
		this.setContactPerson(contactPerson);
		this.setEmail(email);
		this.setWeb(web);
		this.setTelephone(telephone);
		this.setFacebook(facebook);
		this.setTwitter(twitter);
		this.setInstagram(instagram);
		this.setOpenToInscription(openToInscription);
		this.setPublicVisibility(publicVisibility);
		this.setMinTeams(minTeams);
		this.setMaxTeams(maxTeams);
		this.setAdmin(admin);
		this.headquarters = new ArrayList<>();

		// Each headquarter goes through addHeadquarters, so repeats in the list are added once and
		// each one is linked back; a null list throws NullPointerException here.
		for (Headquarter hq : headquarters) {
			this.addHeadquarters(hq);
		}
	}

	
	/**
	 * Same validation as the full constructor, but facebook, twitter and instagram stay null and
	 * no headquarters are attached.
	 */
	public Competition(final String name, final String abbreviation, final String description, final SportType sport,
			final CompetitionType type, final String contactPerson, final String email, final String web, final String telephone, final Boolean openToInscription,
			final Boolean publicVisibility, final Integer minTeams, final Integer maxTeams, final User admin) {

		this.setName(name);
		this.setAbbreviation(abbreviation);
		this.setMinTeams(minTeams);
		this.setMaxTeams(maxTeams);
		this.setAdmin(admin);
		this.setSport(sport);
		this.setType(type);
		this.setContactPerson(contactPerson);
		this.setEmail(email);
		this.setWeb(web);
		this.setTelephone(telephone);
		this.setDescription(description);
		this.setOpenToInscription(openToInscription);
		this.setPublicVisibility(publicVisibility);

		headquarters = new ArrayList<>();
	}
	
	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Accepts up to 100 characters, matching the column: a 100-character name is stored, 101
	 * characters throw IllegalArgumentException, and null throws NullPointerException.
	 */
	public void setName(final String name) {
		Objects.requireNonNull(name, "name can't be null");
		if (name.length() > 100)
			throw new IllegalArgumentException("The name of the competition has a maximum of 100 characters");
		else
			this.name = name;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(final String abbreviation) {
		Objects.requireNonNull(abbreviation, "abbreviation can't be null");
		if (abbreviation.length() > 25)
			throw new IllegalArgumentException(
					"The abbreviation of the competition has a maximum of 25 characters");
		else
			this.abbreviation = abbreviation;
	}

	/**
	 * Builds a new list from the invitations on each call, in invitation order; changing the
	 * returned list does not change the competition.
	 */
	public List<Team> getTeams() {
		List<Team> teams = new ArrayList<>();
		
		for(InvitationBetweenTeamCompetition cit : this.invitesTeam) {
			teams.add(cit.getTeam());
		}
		return teams;
	}

	/**
	 * Removals run before additions, so teams being dropped free capacity before new ones are
	 * checked against maxTeams.
	 */
	public void setTeams(final List<Team> teams) {
		Objects.requireNonNull(teams, "teams can't be null");
		
		// Loops over the copy returned by getTeams, so removals do not disturb the iteration.
		for(Team t : this.getTeams()) {
			if(!teams.contains(t)) {
				this.removeInvitation(t);
			}
		}
		
		// getTeams is re-read for each team, so a team repeated in the argument is invited only
		// once instead of hitting the duplicate check.
		for(Team t : teams) {
			if(!this.getTeams().contains(t)) {
				this.addInvitation(t);
			}
		}
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		Objects.requireNonNull(description, "description can't be null");
		if (description.length() > 250)
			throw new IllegalArgumentException(
					"The description of the competition has a maximum of 250 characters");
		else
			this.description = description;
	}
	
	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(final String contactPerson) {
		Objects.requireNonNull(contactPerson, "contactPerson can't be null");
		if (contactPerson.length() > 100)
			throw new IllegalArgumentException(
					"The contact person of the competition has a maximum of 100 characters");
		else
			this.contactPerson = contactPerson;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(final String email) {
		Objects.requireNonNull(email, "email can't be null");
		if (email.length() > 100)
			throw new IllegalArgumentException("The email of the contact person has a maximum of 100 characters");
		else
			this.email = email;
	}
	
	public String getWeb() {
		return web;
	}

	public void setWeb(final String web) {
		Objects.requireNonNull(web, "web can't be null");
		if (web.length() > 150)
			throw new IllegalArgumentException(
					"The web of the competition has a maximum of 150 characters");
		else
			this.web = web;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(final String telephone) {
		Objects.requireNonNull(telephone, "telephone can't be null");
		if (telephone.length() > 25)
			throw new IllegalArgumentException(
					"The telephone of the contact person has a maximum of 25 characters");
		else
			this.telephone = telephone;
	}

	public String getFacebook() {
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	public String getInstagram() {
		return instagram;
	}

	public void setInstagram(String instagram) {
		this.instagram = instagram;
	}
	
	public Boolean getOpenToInscription() {
		return openToInscription;
	}

	public void setOpenToInscription(final Boolean openToInscription) {
		Objects.requireNonNull(openToInscription,
				"Must indicate the state of the competition");	
		this.openToInscription = openToInscription;
	}

	public Boolean getPublicVisibility() {
		return publicVisibility;
	}

	public void setPublicVisibility(final Boolean publicVisibility) {
		Objects.requireNonNull(publicVisibility,
				"must indicate the visibility of the competition");
		this.publicVisibility = publicVisibility;
	}
	
	public Integer getMinTeams() {
		return minTeams;
	}

	/**
	 * Only values above zero are kept: 1 is accepted, while 0 or -3 throw
	 * IllegalArgumentException.
	 */
	public void setMinTeams(final Integer minTeams) {
		Objects.requireNonNull(minTeams, "the minimiun player can't be null");
		if (minTeams > 0)
			this.minTeams = minTeams;
		else
			throw new IllegalArgumentException("the number must be greater than 0");
	}

	public Integer getMaxTeams() {
		return maxTeams;
	}

	public void setMaxTeams(final Integer maxTeams) {
		Objects.requireNonNull(maxTeams, "the maximiun player can't be null");
		
		if (maxTeams > 0)
			this.maxTeams = maxTeams;
		else
			throw new IllegalArgumentException("the number must be greater than 0");
	}

	public User getAdmin() {
		return admin;
	}

	/**
	 * Unlinking the old admin before reassigning keeps both users' competition lists in step;
	 * passing null detaches the competition from any admin.
	 */
	public void setAdmin(final User admin) {
		if (this.admin != null) {
			this.admin.internalRemoveCompetition(this);
		}
		
		this.admin = admin;
		
		if (this.admin != null) {
			this.admin.internalAddCompetition(this);
		}
	}
	
	public SportType getSport() {
		return sport;
	}

	public void setSport(final SportType sport) {
		Objects.requireNonNull(sport, "the type of sport can't be null");
		this.sport = sport;
	}

	public CompetitionType getType() {
		return type;
	}
	
	public void setType(final CompetitionType type) {
		Objects.requireNonNull(type, "the type of competition can't be null");
		this.type = type;
	}
	
	/**
	 * Unboxes the current flag, so it throws NullPointerException while the field is still null,
	 * as after the JPA default constructor.
	 */
	public void changeOpenToInscription() {
		this.openToInscription = !this.getOpenToInscription();
	}
	
	public void changePublicVisibility() {
		this.publicVisibility = !this.getPublicVisibility();
	}

	/**
	 * The contains checks make the call idempotent on both sides: a headquarter already held is
	 * not added twice, and its back-link is added only when missing.
	 */
	public void addHeadquarters(final Headquarter headquarters) {
		Objects.requireNonNull(headquarters, "headquarters can't be null");
		
		if (!this.headquarters.contains(headquarters)) {
			this.headquarters.add(headquarters);
		}
		
		if(!headquarters.getCompetitions().contains(this)) {
			headquarters.addCompetition(this);
		}
	}
	
	/**
	 * Unlike removeInvitation, an absent headquarter raises IllegalArgumentException, before the
	 * other side is touched.
	 */
	public void removeHeadquarters(final Headquarter headquarters) {
		Objects.requireNonNull(headquarters, "headquarters can't be null");
		
		if (!this.headquarters.contains(headquarters)) {
			throw new IllegalArgumentException("this headquarters does not" + 
												" belongs to the competition");
		} else {
			this.headquarters.remove(headquarters);
		}

		if(headquarters.getCompetitions().contains(this)) {
			headquarters.removeCompetition(this);
		}
	}
	
	/**
	 * Returns the live list; adding or removing through it skips the back-link kept by
	 * addHeadquarters and removeHeadquarters.
	 */
	public Collection<Headquarter> getHeadquarters() {
		return this.headquarters;
	}

	/**
	 * Does not look at openToInscription; only capacity and duplicates stop an invitation.
	 */
	public void addInvitation(final Team team) {
		Objects.requireNonNull(team, "team can't be null");
		// The full check runs before the duplicate check: with maxTeams 4 and four teams, even a
		// team already invited gets the full message.
		if (this.getTeams().size() == this.maxTeams) {
				throw new IllegalArgumentException("the competition is full");
			}
		else {
			for(InvitationBetweenTeamCompetition cit : this.invitesTeam) {
				if(cit.getTeam().equals(team)) {
					throw new IllegalArgumentException("the team is already in the competition");
				}
			}
			InvitationBetweenTeamCompetition invites = new InvitationBetweenTeamCompetition(team, this);
			invites.setTeam(team);
			this.invitesTeam.add(invites);
			// Closes inscription when the new invitation fills the last slot: with maxTeams 4 and
			// three teams, adding the fourth sets openToInscription false.
			if (this.getTeams().size() == this.maxTeams) {
				openToInscription = false;
			}
		}
	}

	/**
	 * A team without an invitation leaves everything unchanged and raises nothing.
	 */
	public void removeInvitation(final Team team) {
		Objects.requireNonNull(team, "team can't be null");
		// Iterating a copy lets invitesTeam change while setCompetition runs.
		List<InvitationBetweenTeamCompetition> invitesTeamCopy = new ArrayList<>(this.invitesTeam);
		for (InvitationBetweenTeamCompetition cit : invitesTeamCopy) {
			if (cit.getTeam().equals(team)) {
				cit.setCompetition(null);
				// Reopens inscription once the counted teams drop below minTeams: with minTeams 2
				// and one team counted, openToInscription becomes true.
				if (this.getTeams().size() < this.minTeams) {
					openToInscription = true;
				}
			}
		}
		
	}
	
	/**
	 * Package-private hooks that change only this side's list, with no capacity, duplicate or null
	 * checks, and they do not touch the invitation's own competition field.
	 */
	void internalRemoveInvitationBetweenTeamCompetition(final InvitationBetweenTeamCompetition invites) {
		this.invitesTeam.remove(invites);
	}
	
	void internalAddInvitationBetweenTeamCompetition(final InvitationBetweenTeamCompetition invites) {
		this.invitesTeam.add(invites);
	}
}
