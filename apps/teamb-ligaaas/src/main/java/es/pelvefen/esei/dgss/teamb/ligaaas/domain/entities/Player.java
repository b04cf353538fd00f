package es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

@Entity
public class Player extends Removed implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	@Column(length = 30, nullable = false)
	private String nick;
	
	@Column(length = 100, nullable = false)
	private String completeName;

	private byte[] image;

	@Column(length = 500, nullable = false)
	private String interestsDescription;

	@ElementCollection
	@Column(name = "sport")
	@CollectionTable(name = "FavouriteSport", joinColumns = @JoinColumn(name = "id"))
	private List<String> favouriteSports;

	@ElementCollection
	@Column(name = "team")
	@CollectionTable(name = "FavouriteTeam", joinColumns = @JoinColumn(name = "id"))
	private List<String> favouriteTeams;

	private boolean visibility;

	@OneToOne
	@JoinColumn(name = "playerUser")
	private User playerUser;

	@ManyToOne(optional = false)
	private User admin;
	
	@ManyToMany
	@JoinTable(name = "player_team", 
	joinColumns = @JoinColumn(name = "player_id", referencedColumnName = "id"), 
	inverseJoinColumns = @JoinColumn(name = "team_name", referencedColumnName = "nameTeam"))
	private List<Team> teams;

	/**
	 * JPA needed constructor.
	 */
	Player() {
		// Empty for JPA
	}

	Player(final int id, final String nick, final String completeName, final String interestsDescription, final User user) {

		this(nick, interestsDescription, completeName);

		this.id = id;
		this.playerUser = user;
		this.admin = user;
		this.visibility = true;

	}

	/**
	 * Constructor of the class Player.
	 */
	public Player(final String nick, final String completeName, final byte[] image, final String interestsDescription, final List<String> favouriteSports,
			final List<String> favouriteTeams, final boolean visibility, final User user, final User admin) {
		
		this.setNick(nick);
		this.setCompleteName(completeName);
		this.setImage(image);
		this.setInterestsDescription(interestsDescription);
		this.setFavouriteSports(favouriteSports);
		this.setFavouriteTeams(favouriteTeams);
		this.setVisibility(visibility);
		this.setPlayerUser(user);
		this.setAdmin(admin);
		this.teams = new ArrayList<Team>();
	}

	public Player(final String nickName, final String interestsDescription, final String completeName) {
		this.setNick(nickName);
		this.setInterestsDescription(interestsDescription);
		this.setCompleteName(completeName);
		this.teams = new ArrayList<Team>();
	}

	/**
	 * Returns the id of the player.
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the nick of the player. It can't be null and has a maximum of 30
	 * characters.
	 */
	public void setNick(final String nick) {
		Objects.requireNonNull(nick, "nick can't be null");
		if (nick.length() > 30)
			throw new IllegalArgumentException("The nick of the player has a maximum of 30 characters");
		else
			this.nick = nick;
	}

	/**
	 * Sets the image of the player.
	 */
	public void setImage(final byte[] image) {
		this.image = image;
	}

	/**
	 * Sets the interests description of the player. It can't be null and has a
	 * maximum of 500 characters.
	 */
	public void setInterestsDescription(final String interestsDescription) {
		Objects.requireNonNull(interestsDescription, "interestsDescription can't be null");
		if (interestsDescription.length() > 500)
			throw new IllegalArgumentException("The description of the player interests has a maximum of 500 characters");
		else
			this.interestsDescription = interestsDescription;
	}

	/**
	 * Sets the list of favourite sports of the player.
	 */
	public void setFavouriteSports(final List<String> favouriteSports) {
		this.favouriteSports = favouriteSports;
	}

	/**
	 * Sets the list of favourite teams of the player.
	 */
	public void setFavouriteTeams(final List<String> favouriteTeams) {
		this.favouriteTeams = favouriteTeams;
	}

	/**
	 * Sets the visibility of the player.
	 */
	public void setVisibility(final boolean visibility) {
		this.visibility = visibility;
	}

	/**
	 * Sets the complete name of the player. It can't be null and has a maximum
	 * of 100 characters.
	 */
	public void setCompleteName(final String completeName) {
		Objects.requireNonNull(completeName, "completeName can't be null");
		if (completeName.length() > 100)
			throw new IllegalArgumentException("The complete name of the player has a maximum of 100 characters");
		else
			this.completeName = completeName;
	}

	/**
	 * Returns the interests description of the player.
	 */
	public String getInterestsDescription() {
		return interestsDescription;
	}

	/**
	 * Returns the nick of the player.
	 */
	public String getNick() {
		return nick;
	}

	/**
	 * Returns the complete name of the player.
	 */
	public String getCompleteName() {
		return completeName;
	}

	/**
	 * Returns the image of the player.
	 */
	public byte[] getImage() {
		return image;
	}

	/**
	 * Returns the list of favourite sports of the player.
	 */
	public List<String> getFavouriteSports() {
		return favouriteSports;
	}

	/**
	 * Returns the list of favourite teams of the player.
	 */
	public List<String> getFavouriteTeams() {
		return favouriteTeams;
	}

	/**
	 * Returns the visibility of the player.
	 */
	public boolean isVisibility() {
		return visibility;
	}

	/**
	 * Sets the user that is associated with the player.
	 */
	public void setPlayerUser(final User playerUser) {
		this.playerUser = playerUser;

		if (this.playerUser != null) {
			this.playerUser.internalAddPlayer(this);
		}
	}

	public void internalAddUser(final User user) {
		this.playerUser = user;
	}

	/**
	 * Sets the admin of the player.
	 * 
	 * @param admin
	 *          - the new admin of the player.
	 */
	public void setAdmin(final User admin) {
		//The validation is divided:
		//1.Exist admin? Remove player
		//2.The new admin is correctly -> set the new admin player
		//3.The new admin isn't null -> add the player.
		if (this.admin != null) {
			this.admin.internalRemovePlayerList(this);
		}

		this.admin = admin;
		
		if (this.admin != null) {
			this.admin.internalAddPlayerList(this);
		}
	}

	/**
	 * @return the admin of the player.
	 */
	public User getAdmin() {
		return admin;
	}

	/**
	 * @return the user associated with the player.
	 */
	public User getPlayerUser() {
		return playerUser;
	}
	
	public List<Team> getTeam(){
		return teams;
	}
	
	public boolean belongsToTeam(Team team) {
		return teams.contains(team);
	}

	public void addTeam(Team team) {
		Objects.requireNonNull(team, "team can't be null");
		if (belongsToTeam(team) == false) {
			teams.add(team);
			team.internalAddPlayer(this);
		} else {
			throw new IllegalArgumentException("The team already belongs to this player");
		}
	}
	
	public void removeTeam(Team team) {
		Objects.requireNonNull(team, "The team can't be null");
		if (belongsToTeam(team)) {
			teams.remove(team);
			team.internalRemovePlayer(this);
		} else {
			throw new IllegalArgumentException("The player does not belong to this team");
		}
	}
}
