package es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

/**
 * Entitiy representation of team.
 *
 */
@Entity
public class Team extends Removed implements Serializable
{

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Name of the team.
	 */
	@Id
	@Column(length = 100, nullable = false)
	private String nameTeam;

	/**
	 * Nick of the team.
	 */
	@Column(length = 25, nullable = false)
	private String nickTeam;

	/**
	 * Description of the team.
	 */
	private String descriptionTeam;
	/**
	 * The enumeration type of the Team.
	 */
	@Column(nullable = false)
	@Enumerated(EnumType.STRING)
	private SportType sportType;

	/**
	 * Contact person of the team.
	 */
	@Column(nullable = false)
	private String contactPerson;

	/**
	 * Email of the team.
	 */
	private String email;

	/**
	 * Web of the team.
	 */
	private String web;

	/**
	 * Phone of the team.
	 */
	private String phone;

	/**
	 * Facebook of the team.
	 */
	private String facebook;

	/**
	 * Instagram of the team.
	 */
	private String instagram;

	/**
	 * Twitter of the team.
	 */
	private String twitter;

	/**
	 * Whether the team is open to inscription in a competition by other users
	 * or not.
	 */
	private boolean openToInscription;

	/**
	 * Minimum players of the team in order to participate in a competition.
	 */
	private int minPlayers;

	/**
	 * Maximum players of the team in order to participate in a competition.
	 */
	private int maxPlayers;
	
	/**
	 * Whether the team is visible to all other users or not.
	 */
	private boolean isVisible;

	/**
	 * The {@link Headquarter} of the {@link Team}
	 */
	@ManyToOne
	private Headquarter headquarter;

	/**
	 * The {@link User} of the {@link Team}.
	 */
	@ManyToOne(optional = false)
	private User user;

	/**
	 * The list of {@link Player} of the team.
	 */
	@ManyToMany(mappedBy = "teams")
	private Collection<Player> players;

	/**
	 * The list of {@link InvitationBetweenTeamCompetition} of the team.
	 */
	@OneToMany(mappedBy = "team", cascade = {CascadeType.REMOVE, CascadeType.PERSIST}, orphanRemoval = true)
	private List<InvitationBetweenTeamCompetition> invitationsCompetition = new ArrayList<InvitationBetweenTeamCompetition>();

	/**
	 * Default constructor
	 */
	Team()
	{

	}

	/**
	 * Constructor full of Team
	 *
	 * @param nameTeam
	 * @param nickTeam
	 * @param descriptionTeam
	 * @param sportType
	 * @param headquarter
	 * @param contactPerson
	 * @param email
	 * @param web
	 * @param phone
	 * @param facebook
	 * @param twitter
	 * @param instagram
	 * @param openToInscription
	 * @param minPlayers
	 * @param maxPlayers
	 * @param isVisible
	 * @param user
	 * @param players
	 */
	public Team(String nameTeam, String nickTeam, String descriptionTeam,
		SportType sportType, Headquarter headquarter,
		String contactPerson, String email, String web, String phone,
		String facebook, String twitter, String instagram,
		boolean openToInscription, int minPlayers, int maxPlayers, boolean isVisible,
		User user, Player... players)
	{
		Objects.requireNonNull(user, "User can't be null");

		this.setNameTeam(nameTeam);
		this.setNickTeam(nickTeam);
		this.setDescriptionTeam(descriptionTeam);
		this.setSportType(sportType);
		this.setHeadquarter(headquarter);
		this.setContactPerson(contactPerson);
		this.setEmail(email);
		this.setWeb(web);
		this.setPhone(phone);
		this.setFacebook(facebook);
		this.setTwitter(twitter);
		this.setInstagram(instagram);
		this.setOpenToInscription(openToInscription);
		this.setMinPlayers(minPlayers);
		this.setMaxPlayers(maxPlayers);
		this.setVisible(isVisible);
		this.setRemoved(false);

		this.user = user;
		this.players = new ArrayList<Player>();

		Arrays.stream(players).forEach(this::addPlayer);
	}

	/**
	 * Constructor of Team with the required attributes
	 *
	 * @param nameTeam
	 * @param nick
	 * @param sportType
	 * @param contactPerson
	 * @param user
	 */
	public Team(String nameTeam, String nick,
		SportType sportType, String contactPerson, User user)
	{
		Objects.requireNonNull(user, "User can't be null");

		this.setNameTeam(nameTeam);
		this.setNickTeam(nick);
		this.setSportType(sportType);
		this.setContactPerson(contactPerson);

		this.user = user;
		this.setRemoved(false);
		this.players = new ArrayList<Player>();
	}

	/**
	 * Getter for the team name
	 *
	 * @return The team name
	 */
	public String getNameTeam()
	{
		return this.nameTeam;
	}

	/**
	 * Setter for the team name
	 *
	 * @param nameTeam
	 */
	public void setNameTeam(final String nameTeam)
	{
		Objects.requireNonNull(nameTeam, "The name of the team can't be null");

		if (nameTeam.length() > 100)
		{
			throw new IllegalArgumentException(
				"The name of the team has a maximum of 100 characters");
		}

		this.nameTeam = nameTeam;
	}

	/**
	 * Getter for the team nick
	 *
	 * @return The team nick
	 */
	public String getNickTeam()
	{
		return this.nickTeam;
	}

	/**
	 * Setter for the team nick
	 *
	 * @param nickTeam
	 */
	public void setNickTeam(final String nickTeam)
	{
		Objects.requireNonNull(nickTeam, "The nick of the team can't be null");

		if (nickTeam.length() > 25)
		{
			throw new IllegalArgumentException(
				"The nick of the team has a maximum of 25 characters");
		}

		this.nickTeam = nickTeam;
	}

	/**
	 * Getter for the team description
	 *
	 * @return The team description.
	 */
	public String getDescriptionTeam()
	{
		return this.descriptionTeam;
	}

	/**
	 * Setter for the team description
	 *
	 * @param descriptionTeam The team description.
	 */
	public void setDescriptionTeam(final String descriptionTeam)
	{
		this.descriptionTeam = descriptionTeam;
	}

	/**
	 * Getter for the sport type of the Team
	 *
	 * @return The team sport type.
	 */
	public SportType getSportType()
	{
		return this.sportType;
	}

	/**
	 * Setter for the sport type of the Team
	 *
	 * @param sportType The team sport type
	 */
	public void setSportType(final SportType sportType)
	{
		Objects.requireNonNull(sportType, "The type of team can't be null");
		this.sportType = sportType;
	}

	/**
	 * Getter for the headquarter Team
	 *
	 * @return The headquarter.
	 */
	public Headquarter getHeadquarter()
	{
		return this.headquarter;
	}

	/**
	 * Setter for the headquarter Team
	 *
	 * @param headquarter
	 */
	public void setHeadquarter(final Headquarter headquarter)
	{
		if (this.headquarter != null)
		{
			this.headquarter.internalRemoveTeam(this);
		}

		this.headquarter = headquarter;

		if (this.headquarter != null)
		{
			this.headquarter.internalAddTeam(this);
		}
	}

	/**
	 * Getter for the contact person of the team
	 *
	 * @return The contact person.
	 */
	public String getContactPerson()
	{
		return this.contactPerson;
	}

	/**
	 * Setter for the contact person of the team
	 *
	 * @param contactPerson The contact person
	 */
	public void setContactPerson(final String contactPerson)
	{
		Objects.requireNonNull(contactPerson, "The contact person can't be null");
		this.contactPerson = contactPerson;
	}

	/**
	 * Getter for the email Team
	 *
	 * @return The team email.
	 */
	public String getEmail()
	{
		return this.email;
	}

	/**
	 * Setter for the email Team
	 *
	 * @param email The team email
	 */
	public void setEmail(final String email)
	{
		this.email = email;
	}

	/**
	 * Getter for the web Team
	 *
	 * @return The team web.
	 */
	public String getWeb()
	{
		return this.web;
	}

	/**
	 * Setter for the web Team
	 *
	 * @param web The team web
	 */
	public void setWeb(final String web)
	{
		this.web = web;
	}

	/**
	 * Getter for the phone Team
	 *
	 * @return The team phone.
	 */
	public String getPhone()
	{
		return this.phone;
	}

	/**
	 * Setter for the phone Team
	 *
	 * @param phone The team phone
	 */
	public void setPhone(final String phone)
	{
		this.phone = phone;
	}

	/**
	 * Getter for the facebook Team
	 *
	 * @return The team facebook.
	 */
	public String getFacebook()
	{
		return this.facebook;
	}

	/**
	 * Setter for the facebook Team
	 *
	 * @param facebook The team facebook
	 */
	public void setFacebook(final String facebook)
	{
		this.facebook = facebook;
	}

	/**
	 * Getter for the instagram Team
	 *
	 * @return The team instagram.
	 */
	public String getInstagram()
	{
		return this.instagram;
	}

	/**
	 * Setter for the instagram Team
	 *
	 * @param instagram for the team
	 */
	public void setInstagram(final String instagram)
	{
		this.instagram = instagram;
	}

	/**
	 * Getter for the twitter Team
	 *
	 * @return The team twitter.
	 */
	public String getTwitter()
	{
		return this.twitter;
	}

	/**
	 * Setter for the twitter Team
	 *
	 * @param twitter for the team
	 */
	public void setTwitter(final String twitter)
	{
		this.twitter = twitter;
	}

	/**
	 * The open to inscription Team
	 *
	 * @return The open to inscription Team.
	 */
	public boolean isOpenToInscription()
	{
		return this.openToInscription;
	}

	/**
	 * Setter for the open to inscription Team
	 *
	 * @param openToInscription The statement of open to inscription Team
	 */
	public void setOpenToInscription(final boolean openToInscription)
	{
		this.openToInscription = openToInscription;
	}

	/**
	 * Getter for the minimum players of the team to participate in a
	 * competition.
	 *
	 * @return The minimum players of the team.
	 */
	public int getMinPlayers()
	{
		return this.minPlayers;
	}

	/**
	 * Setter for the minimum players of the team in order to participate in a
	 * competition.
	 *
	 * @param minPlayers The minimum players of the team.
	 */
	public void setMinPlayers(final int minPlayers)
	{
		this.minPlayers = minPlayers;
	}

	/**
	 * Getter for the maximum players of the team to participate in a
	 * competition.
	 *
	 * @return The maximum players of the team.
	 */
	public int getMaxPlayers()
	{
		return this.maxPlayers;
	}

	/**
	 * Setter for the maximum players of the team in order to participate in a
	 * competition.
	 *
	 * @param maxPlayers The maximum players of the team.
	 */
	public void setMaxPlayers(final int maxPlayers)
	{
		this.maxPlayers = maxPlayers;
	}
	
	/**
	 * Getter for the if the team is visible to all other users or not.
	 * 
	 * @return boolean with the state of the team. True is visible and false is not.
	 */
	public boolean isVisible()
	{
		return isVisible;
	}

	/**
	 * Setter for the the team is visible to all other users or not. 
	 * 
	 * @param isVisible
	 * The visible to all other users of the team. True is visible and false is not.
	 */
	public void setVisible(boolean isVisible)
	{
		this.isVisible = isVisible;
	}
	
	/**
	 * Getter for the team {@link User}.
	 *
	 * @return The {@link User} of the team.
	 */
	public User getUser()
	{
		return this.user;
	}

	/**
	 * Setter for the team {@link User}.
	 *
	 * @param user The {@link User} of the team.
	 */
	public void setUser(final User user)
	{
		if (this.user != null)
		{
			this.user.internalRemoveTeam(this);
		}

		this.user = user;

		if (this.user != null)
		{
			this.user.internalAddTeam(this);
		}
	}

	/**
	 * Get the {@link Collection} of {@link Player}s of this team.
	 *
	 * @return The players of this team.
	 */
	public Collection<Player> getPlayers()
	{
		return this.players;
	}

	/**
	 * Add a player to the {@link Player} list.
	 *
	 * @param player The {@link Player} to add
	 */
	public void addPlayer(final Player player)
	{
		Objects.requireNonNull(player, "The player can't be null");

		if (!this.ownsPlayer(player))
		{
			player.addTeam(this);
			return;
		}

		throw new IllegalArgumentException("This player belongs to this team");
	}

	/**
	 * Remove a player to the {@link Player} list.
	 *
	 * @param player The {@link Player} to remove
	 */
	public void removePlayer(final Player player)
	{
		Objects.requireNonNull(player, "The player can't be null");

		if (this.ownsPlayer(player))
		{
			player.removeTeam(this);
			return;
		}

		throw new IllegalArgumentException(
			"The player does not belong to this team");
	}

	/**
	 * Checks if a team owns a {@link Player}
	 *
	 * @param player The {@link Player} to check
	 * @return Whether the {@link Player} belongs to this {@link Team} or not.
	 */
	public boolean ownsPlayer(final Player player)
	{
		return this.players.contains(player);
	}

	/**
	 * Remove a player to the {@link Player} list.
	 *
	 * @param player The {@link Player} to remove
	 */
	void internalRemovePlayer(final Player player)
	{
		Objects.requireNonNull(player, "The player can't be null");
		this.players.remove(player);
	}

	/**
	 * Add a player to the {@link Player} list.
	 *
	 * @param player The {@link Player} to add
	 */
	void internalAddPlayer(final Player player)
	{
		Objects.requireNonNull(player, "The player can't be null");

		if (!this.ownsPlayer(player))
		{
			this.players.add(player);
		}
	}

	/**
	 * Get the {@link List} of {@link InvitationBetweenTeamCompetition} of this team.
	 *
	 * @return The list of invitations of a competition to the team.
	 */
	public List<InvitationBetweenTeamCompetition> getInvitationsCompetition()
	{
		return this.invitationsCompetition;
	}

	public List<Competition> getCompetitions()
	{		
		List<Competition> competitions = new ArrayList<Competition>();
		for (InvitationBetweenTeamCompetition cit : invitationsCompetition)
		{
			competitions.add(cit.getCompetition());
		}
		return competitions;
	}

	/**
	 * Remove a invitation of a competition to the team.
	 *
	 * @param invites The {@link InvitationBetweenTeamCompetition} to remove
	 */
	void internalRemoveInvitationBetweenTeamCompetition(
			final InvitationBetweenTeamCompetition invites)
	{
		
		this.invitationsCompetition.remove(invites);
	}

	/**
	 * Add a invitation of a competition to the team.
	 *
	 * @param invites The {@link InvitationBetweenTeamCompetition} to add
	 */
	void internalAddInvitationBetweenTeamCompetition(
			final InvitationBetweenTeamCompetition invites)
	{
		
		this.invitationsCompetition.add(invites);
	}

	public void acceptInvitationCompetition(Competition competition)
	{
		
		Objects.requireNonNull(competition, "Competition can't be null");
		
		for (InvitationBetweenTeamCompetition cit : invitationsCompetition)
		{
			if (cit.getCompetition().getId() == competition.getId())
			{
				cit.setState(InvitationBetweenTeamCompetition.State.Accepted);
			}
		}
		
	}

	public void rejectInvitationCompetition(Competition competition)
	{
		
		Objects.requireNonNull(competition, "Competition can't be null");
		
		List<InvitationBetweenTeamCompetition> invitationsCompetitionCopy
                                            = new ArrayList<InvitationBetweenTeamCompetition>(invitationsCompetition);
		
		for (InvitationBetweenTeamCompetition cit : invitationsCompetitionCopy)
		{
			if (cit.getCompetition().getId() == competition.getId())
			{
				cit.setTeam(null);
			}
		}
		
	}

	
}
