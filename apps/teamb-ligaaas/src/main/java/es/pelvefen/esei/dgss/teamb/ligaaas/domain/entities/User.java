package es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;

import org.apache.commons.lang3.Validate;

/**
 *
 * Entity representing a user of the application.
 */
@Entity
public class User extends Removed implements Serializable {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	
        /**
	 * activationUUID associated to the new user.
	 */
        @Column(nullable = false)
        private String activationUUID;
        
        /**
	 * Registration date of the new user.
	 */
        @Column(nullable = false)
        private GregorianCalendar registrationDate;
        
        /**
	 * current state of the new user.
	 */
        @Column(nullable = false)
        private Boolean isActivated;
        
	/**
	 * Login of the user.
	 */
	@Id
	@Column(length = 100, nullable = false)
	private String login;

	/**
	 * Password of the user in MD5.
	 */
	@Column(length = 100, nullable = false)
	private String password;

	/**
	 * Email of the user.
	 */
	@Column(length = 100, nullable = false)
	private String email;

	/**
	 * Name of the user.
	 */
	@Column(length = 100, nullable = false)
	private String name;

	/**
	 * Surname of the user.
	 */
	@Column(length = 200, nullable = false)
	private String surname;

	/**
	 * Birthdate of the user.
	 */
	@Column(nullable = false)
	private GregorianCalendar birthdate;

	/**
	 * Identification type of the user.
	 */
	@Column(nullable = false)
	@Enumerated(EnumType.STRING)
	private IdentificationType identificationType;

	/**
	 * The number (or code) of identification of the user.
	 */
	@Column(length = 50, nullable = false)
	private String numIdentificationType;

	/**
	 * The residence of the user.
	 */
	@Column(length = 200, nullable = false)
	private String residence;

	/**
	 * The town or city of the user.
	 */
	@Column(length = 100, nullable = false)
	private String location;

	/**
	 * The province of the user.
	 */
	@Column(length = 100, nullable = false)
	private String province;

	/**
	 * The country of the user.
	 */
	@Column(length = 100, nullable = false)
	private String country;

	/**
	 * The phone of the user.
	 */
	@Column(length = 25, nullable = false)
	private String phone;

	/**
	 * The role of the user.
	 */
	@Column(nullable = false)
	private String role;

	/**
	 * The facebook account of the user.
	 */
	private String facebook;

	/**
	 * The twitter account of the user.
	 */
	private String twitter;

	/**
	 * The instagram account of the user.
	 */
	private String instagram;

	/**
	 * The {@link Player} associated with the user.
	 */
	@OneToOne(mappedBy = "playerUser")
	private Player playerUser;

	/**
	 * The {@link List} of {@link Player} managed by the user.
	 */
	@OneToMany(mappedBy = "admin")
	private List<Player> managedPlayers;

	/**
	 * The list of {@link Team} of the user.
	 */
	@OneToMany(mappedBy = "user")
	private Collection<Team> teams;

	/**
	 * The {@link List} of {@link Competition}s managed by the user.
	 */
	@OneToMany(mappedBy = "admin", fetch = FetchType.EAGER)
	private List<Competition> managedCompetitions;

	/**
	 * Default constructor.
	 *
	 */
	User() {
	}

	/**
	 * Full constructor with all attributes.
	 *
	 * @param login login del usuario
	 * @param password contraseña
	 * @param email email del usuario
	 * @param name nombre del usuario
	 * @param surname apellidos del usuario
	 * @param birthdate fecha de nacimiento del usuario
	 * @param identificationType tipo de identificacion del usuario
	 * @param numIdentificationType numero de identificacion del usuario
	 * @param residence direccion postal del usuario
	 * @param location ciudad del usuario
	 * @param province provincia del usuario
	 * @param country pais del usuario
	 * @param phone telefono del usuario
	 * @param facebook facebook del usuario
	 * @param twitter twitter del usuario
	 * @param instagram instagram del usuario
	 * @param player
	 * @param managedPlayers
	 * @param managedCompetitions
	 * @param teams lista de equipos del usuario
	 */
	public User(String login, String password, String email, String name, String surname,
		GregorianCalendar birthdate, IdentificationType identificationType,
		String numIdentificationType, String residence, String location, String province,
		String country, String phone, String facebook, String twitter,
		String instagram, Player player, List<Player> managedPlayers, List<Competition> managedCompetitions, Team... teams)
	{
		this.setLogin(login);
		this.changePassword(password);

		this.setEmail(email);
		this.setName(name);
		this.setSurname(surname);
		this.setBirthdate(birthdate);
		this.setIdentificationType(identificationType);
		this.setNumIdentificationType(numIdentificationType);
		this.setResidence(residence);
		this.setLocation(location);
		this.setProvince(province);
		this.setCountry(country);
		this.setPhone(phone);
		this.setFacebook(facebook);
		this.setTwitter(twitter);
		this.setInstagram(instagram);
		this.role = "USER";

		this.setPlayerUser(player);
		this.managedPlayers = new ArrayList<Player>();
		this.setManagedCompetitions(managedCompetitions);

		this.teams = new ArrayList<Team>();

		Arrays.stream(teams).forEach(this::addTeam);
                
                isActivated = false;
                activationUUID = UUID.randomUUID().toString();
                registrationDate = new GregorianCalendar();
        }
        
        public User(String login, String password, String email, String name, String surname,
		GregorianCalendar birthdate, IdentificationType identificationType,
		String numIdentificationType, String residence, String location, String province,
		String country, String phone)
	{
		this.setLogin(login);
		this.changePassword(password);

		this.setEmail(email);
		this.setName(name);
		this.setSurname(surname);
		this.setBirthdate(birthdate);
		this.setIdentificationType(identificationType);
		this.setNumIdentificationType(numIdentificationType);
		this.setResidence(residence);
		this.setLocation(location);
		this.setProvince(province);
		this.setCountry(country);
		this.setPhone(phone);
		this.role = "USER";

		this.managedPlayers = new ArrayList<Player>();
		this.managedCompetitions = new ArrayList<Competition>();
		this.teams = new ArrayList<Team>();

                isActivated = false;
                activationUUID = UUID.randomUUID().toString();
                registrationDate = new GregorianCalendar();
        }
        
        /**
	 * Getter for the activation UUID
	 *
	 * @return The activation UUID 
	 */
	public String getActivationUUID()
	{
		return this.activationUUID;
	}

	/**
	 * Setter for the activation UUID
	 *
	 * @param activationUUID
        */
	public void setActivationUUID(final String activationUUID)
	{
		Objects.requireNonNull(activationUUID,
			"The activation UUID can't be null");
                
		this.activationUUID = activationUUID;
	}
       
        /**
	 * Getter for the registration date
	 *
	 * @return The registration date 
	 */
	public GregorianCalendar getRegistrationDate()
	{
		return this.registrationDate;
	}

	/**
	 * Setter for the registration date
	 *
	 * @param registrationDate
        */
	public void setRegistrationDate(final GregorianCalendar registrationDate)
	{
		Objects.requireNonNull(registrationDate,
			"The registration date can't be null");
                
		this.registrationDate = registrationDate;
	}
        
        /**
         * Getter for the isActivated
         * @return whether the user is activated
         */
        public Boolean getIsActivated() {
            return isActivated;
        }

        /**
         * Marks the user as activated
         */
        public void setIsActivated() {
            this.isActivated = true;
        }
        
	/**
	 * Getter for the user login
	 *
	 * @return The user login 
	 */
	public String getLogin()
	{
		return this.login;
	}

	/**
	 * Setter for the user login
	 *
	 * @param login
	 */
	public void setLogin(final String login)
	{
		Objects.requireNonNull(login, "The login can't be null");

		if (login.length() > 100)
		{
			throw new IllegalArgumentException(
				"The login has a maximum of 100 characters");
		}

		this.login = login;
	}

	/**
	 * Getter for the user password
	 *
	 * @return The user password
	 */
	public String getPassword()
	{
		return this.password;
	}

	/**
	 * Setter for the user password
	 *
	 * @param password
	 */
	public void setPassword(final String password)
	{
		Objects.requireNonNull(password, "The password can't be null");

		if (password.length() > 100)
		{
			throw new IllegalArgumentException(
				"The password has a maximum of 100 characters");
		}
		
		Validate.matchesPattern(password, "[a-zA-Z0-9]{1,100}", "Password must be a valid MD5 string");

		this.password = password.toUpperCase();
	}
	
	/**
	 * Hashes the given password using MD5 and assigns it to this user.
	 * 
	 * @param password New password for this user.
	 */
	public void changePassword(final String password) {
		Objects.requireNonNull(password, "The password can't be null");

		if (password.length() < 1 || password.length() > 100)
		{
			throw new IllegalArgumentException(
				"The password must have a length between 1 and 100 characters");
		}

		try {
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			final HexBinaryAdapter adapter = new HexBinaryAdapter();
			this.password = adapter.marshal(digest.digest(password.getBytes()));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("MD5 algorithm not found", e);
		}
	}

	/**
	 * Getter for the user facebook
	 *
	 * @return The user facebook
	 */
	public String getFacebook()
	{
		return this.facebook;
	}

	/**
	 * Setter for the user facebook
	 *
	 * @param facebook
	 */
	public void setFacebook(final String facebook)
	{
		this.facebook = facebook;
	}

	/**
	 * Getter for the user twitter
	 *
	 * @return The user twitter
	 */
	public String getTwitter()
	{
		return this.twitter;
	}

	/**
	 * Setter for the user twitter
	 *
	 * @param twitter
	 */
	public void setTwitter(final String twitter)
	{
		this.twitter = twitter;
	}

	/**
	 * Getter for the user instagram
	 *
	 * @return The user instagram
	 */
	public String getInstagram()
	{
		return this.instagram;
	}

	/**
	 * Setter for the user instagram
	 *
	 * @param instagram
	 */
	public void setInstagram(final String instagram)
	{
		this.instagram = instagram;
	}

	/**
	 * Getter for the user email
	 *
	 * @return The user email
	 */
	public String getEmail()
	{
		return this.email;
	}

	/**
	 * Setter for the user email
	 *
	 * @param email
	 */
	public void setEmail(final String email)
	{
		Objects.requireNonNull(email, "The email can't be null");
		if (email.length() > 100)
		{
			throw new IllegalArgumentException(
				"The email has a maximum of 100 characters");
		}
		this.email = email;
	}

	/**
	 * Getter for the user name
	 *
	 * @return The user name
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * Setter for the user name
	 *
	 * @param name
	 */
	public void setName(final String name)
	{
		Objects.requireNonNull(name, "The name can't be null");
		if (name.length() > 100)
		{
			throw new IllegalArgumentException(
				"The name has a maximum of 100 characters");
		}
		this.name = name;
	}

	/**
	 * Getter for the user surname
	 *
	 * @return The user surname
	 */
	public String getSurname()
	{
		return this.surname;

	}

	/**
	 * Setter for the user surname
	 *
	 * @param surname
	 */
	public void setSurname(final String surname)
	{
		Objects.requireNonNull(surname, "The surname can't be null");
		if (surname.length() > 200)
		{
			throw new IllegalArgumentException(
				"The surname has a maximum of 200 characters");
		}
		this.surname = surname;
	}

	/**
	 * Getter for the user birthdate
	 *
	 * @return The user birthdate
	 */
	public GregorianCalendar getBirthdate()
	{
		return this.birthdate;
	}

	/**
	 * Setter for the user birthdate
	 *
	 * @param birthdate
	 */
	public void setBirthdate(final GregorianCalendar birthdate)
	{
		Objects.requireNonNull(birthdate, "The birthdate can't be null");
		this.birthdate = birthdate;
	}

	/**
	 * Getter for the user identification type
	 *
	 * @return The user identification type
	 */
	public IdentificationType getIdentificationType()
	{
		return this.identificationType;
	}

	/**
	 * Setter for the user identification type
	 *
	 * @param identificationType
	 */
	public void setIdentificationType(
		final IdentificationType identificationType)
	{
		Objects.requireNonNull(identificationType,
			"The identification type can't be null");
		this.identificationType = identificationType;
	}

	/**
	 * Getter for the user number of identification type
	 *
	 * @return The user number of identification type
	 */
	public String getNumIdentificationType()
	{
		return this.numIdentificationType;
	}

	/**
	 * Setter for the user number of identification type
	 *
	 * @param numIdentificationType
	 */
	public void setNumIdentificationType(final String numIdentificationType)
	{
		Objects.requireNonNull(numIdentificationType,
			"The number of identification type can't be null");
		if (numIdentificationType.length() > 50)
		{
			throw new IllegalArgumentException(
				"The number of identification type has a maximum of 50 characters");
		}
		this.numIdentificationType = numIdentificationType;
	}

	/**
	 * Getter for the user residence
	 *
	 * @return The user residence
	 */
	public String getResidence()
	{
		return this.residence;
	}

	/**
	 * Setter for the user residence
	 *
	 * @param residence
	 */
	public void setResidence(final String residence)
	{
		Objects.requireNonNull(residence, "The residence can't be null");
		if (residence.length() > 200)
		{
			throw new IllegalArgumentException(
				"The residence has a maximum of 200 characters");
		}
		this.residence = residence;
	}

	/**
	 * Getter for the user location
	 *
	 * @return The user location
	 */
	public String getLocation()
	{
		return this.location;
	}

	/**
	 * Setter for the user location
	 *
	 * @param location
	 */
	public void setLocation(final String location)
	{
		Objects.requireNonNull(location, "The location can't be null");
		if (location.length() > 100)
		{
			throw new IllegalArgumentException(
				"The location has a maximum of 100 characters");
		}
		this.location = location;
	}

	/**
	 * Getter for the user province
	 *
	 * @return The user province
	 */
	public String getProvince()
	{
		return this.province;
	}

	/**
	 * Setter for the user province
	 *
	 * @param province
	 */
	public void setProvince(final String province)
	{
		Objects.requireNonNull(province, "The province can't be null");
		if (province.length() > 100)
		{
			throw new IllegalArgumentException(
				"The province has a maximum of 100 characters");
		}
		this.province = province;
	}

	/**
	 * Getter for the user country
	 *
	 * @return The user country
	 */
	public String getCountry()
	{
		return this.country;
	}

	/**
	 * Setter for the user country
	 *
	 * @param country
	 */
	public void setCountry(final String country)
	{
		Objects.requireNonNull(country, "The country can't be null");
		if (country.length() > 100)
		{
			throw new IllegalArgumentException(
				"The country has a maximum of 100 characters");
		}
		this.country = country;
	}

	/**
	 * Getter for the user phone
	 *
	 * @return The user phone
	 */
	public String getPhone()
	{
		return this.phone;
	}

	/**
	 * Setter for the user phone
	 *
	 * @param phone
	 */
	public void setPhone(final String phone)
	{
		Objects.requireNonNull(phone, "The phone can't be null");
		if (phone.length() > 25)
		{
			throw new IllegalArgumentException(
				"The phone has a maximum of 25 characters");
		}
		this.phone = phone;
	}

	/**
	 * Getter for the user role
	 *
	 * @return The user role
	 */
	public String getRole()
	{
		return this.role;
	}

	/**
	 * Setter for the user role
	 *
	 * @param role
	 */
	public void setRole(final String role)
	{
		Objects.requireNonNull(role, "The role can't be null");
		this.role = role;
	}


	/**
	 * Gets the {@link Player} associated with this user.
	 *
	 * @return The {@link Player}.
	 */
	public Player getPlayerUser()
	{
		return this.playerUser;
	}

	/**
	 * Sets the {@link Player} associated with this user.
	 *
	 * @param userPlayer
	 */
	public void setPlayerUser(final Player userPlayer)
	{
		this.playerUser = userPlayer;

		if (this.playerUser != null)
		{
			this.playerUser.internalAddUser(this);
		}
	}
	
	/**
	 * Sets the {@link Player} associated with this user.
	 * @param player
	 *          porsible null value that associated with the user.
	 */
	public void internalAddPlayer(final Player player)
	{
		this.playerUser = player;
	}
	
	/**
	 * Gets the {@link Collection} of {@link Team}s of this user.
	 *
	 * @return the team list of the user.
	 */
	public Collection<Team> getTeams()
	{
		return Collections.unmodifiableCollection(this.teams);
	}

	/**
	 * Checks if the user is associated with a given {@link Team} or not.
	 *
	 * @param team The {@link Team} to check.
	 * @return whether this {@link Team} belongs to the user or not.
	 */
	public boolean ownsTeam(final Team team)
	{
		return this.teams.contains(team);
	}

	/**
	 * Check the owner of a {@link Team}.
	 *
	 * @param team
	 * @return whether the {@link Team} has an owner {@link User} or not.
	 */
	public boolean hasOwner(final Team team)
	{
		if (team.getUser() != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Associates a {@link Team} with the user.
	 *
	 * @param team The {@link Team} to add.
	 */
	public void addTeam(final Team team)
	{
		Objects.requireNonNull(team, "The team can't be null");

		if (!this.ownsTeam(team))
		{
			team.setUser(this);
		}
	}

	/**
	 * Removes the association between a {@link Team} and the user.
	 *
	 * @param team The {@link Team} to remove.
	 */
	public void removeTeam(final Team team)
	{
		Objects.requireNonNull(team, "The team can't be null");

		if (this.ownsTeam(team))
		{
			team.setUser(null);
                        team.setRemoved(true);
			return;
		}

		throw new IllegalArgumentException(
			"the team does not belong to the user");
	}

	/**
	 * Removes the association between a {@link Team} and the user.
	 *
	 * @param team The {@link Team} to remove.
	 */
	public void internalRemoveTeam(final Team team)
	{
		Objects.requireNonNull(team, "The team can't be null");

		this.teams.remove(team);
	}

	/**
	 * Associates a {@link Team} with the user.
	 *
	 * @param team The {@link Team} to add.
	 */
	public void internalAddTeam(final Team team)
	{
		Objects.requireNonNull(team, "The team can't be null");

		if (!this.ownsTeam(team))
		{
			this.teams.add(team);
		}
	}

	public List<Competition> getManagedCompetitions()
	{
		return this.managedCompetitions;
	}

	public void setManagedCompetitions(List<Competition> managedCompetitions)
	{
		this.managedCompetitions = managedCompetitions;
	}

	public boolean managesCompetition(final Competition competition)
	{
		return this.managedCompetitions.contains(competition);
	}
        
	public void internalRemoveCompetition(final Competition competition)
	{
		Objects.requireNonNull(competition, "competition can't be null");

		this.managedCompetitions.remove(competition);
	}

	public void internalAddCompetition(final Competition competition)
	{
		Objects.requireNonNull(competition, "competition can't be null");

		if (!this.managesCompetition(competition))
		{
			this.managedCompetitions.add(competition);
		}
	}

	public void addCompetition(final Competition competition)
	{
		Objects.requireNonNull(competition, "competition can't be null");

		if (!this.managesCompetition(competition))
                    competition.setAdmin(this);
	}

	public void removeCompetition(final Competition competition)
	{
		Objects.requireNonNull(competition, "competition can't be null");

		if (this.managesCompetition(competition))
		{
                    competition.setAdmin(null);
			return;
		}

		throw new IllegalArgumentException("competitions is not managed by this user");
	}
        
        public List<Player> getManagedPlayers() {
            return managedPlayers;
	}
        
	public void setManagedPlayers(final List<Player> managedPlayers) {
            Objects.requireNonNull(managedPlayers, "The list of managed players can't be null");
            this.managedPlayers = managedPlayers;
	}
	
	public boolean managesPlayers(final Player player) {
            return this.managedPlayers.contains(player);
	}

	public void internalRemovePlayerList(final Player player) {
            Objects.requireNonNull(player, "player can't be null");
            this.managedPlayers.remove(player);
	}

	public void internalAddPlayerList(final Player player) {
            Objects.requireNonNull(player, "player can't be null");

            if (!this.managesPlayers(player)) {
                this.managedPlayers.add(player);
            }
	}

	public void addPlayer(final Player player) {
            Objects.requireNonNull(player, "player can't be null");

            if (!this.managesPlayers(player)) {
                player.setAdmin(this);
            }
	}

	public void removePlayer(final Player player) {
            Objects.requireNonNull(player, "player can't be null");

            if (this.managesPlayers(player)) {
                player.setAdmin(null);
                return;
            }

            throw new IllegalArgumentException("players is not managed by this user");
	}


}
