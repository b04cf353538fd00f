/*
 * Holds a player profile as a JPA entity in the Player table, tied to the User who created it and
 * to the teams it plays in. The main constructor rejects null inputs, checks each value through
 * its setter and copies province, location and email from the user. The name setters rebuild
 * fullName, which is the identifier column, so any name change also changes the identifier. Teams
 * are left out of JSON, and the creating user travels in JSON only as a login.
 */
package es.pelvefen.esei.dgss;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.persistence.Column;
import javax.json.bind.annotation.JsonbTransient;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "Player")
public class UserPlayer {
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;

	// Fullname (one whole field)
	@Id
	@Column(length = 255, nullable = false)
	private String fullName;

	@Column(length = 50, nullable = false)
	private String name;

	@Column(length = 100, nullable = false)
	private String lastName;

	@Column(length = 255, nullable = false)
	private String nick;

	private byte[] avatar;

	private String interests;

	@Column(length = 100, nullable = false)
	private String contactEmail;

	private String province;

	private String location;

	private String favouriteSports;

	private String favouriteTeams;

	private boolean privateProfile;

	private boolean selfPlayer;

	private Date deleted;

	@ManyToOne
	private User userMain;

	/**
	 * JSON-B skips this field, so serialized players list no teams. This side owns the join table,
	 * since it has no mappedBy.
	 */
	@JsonbTransient
	@ManyToMany
	private List<Team> teams;

	public UserPlayer(User user, String nick, String name, String lastName, boolean selfPlayer) {
		Objects.requireNonNull(user, "User can't be null");
		Objects.requireNonNull(nick, "Nick can't be null");
		Objects.requireNonNull(name, "Name can't be null");
		Objects.requireNonNull(lastName, "Last name can't be null");
		Objects.requireNonNull(selfPlayer, "Player value can't be null");

		// We check the values of the variables in their methods
		this.setNick(nick);
		// setName and setLastName each call formatFullName. After setName alone, fullName briefly
		// reads the name followed by "null", and it holds both parts only once setLastName has
		// run.
		this.setName(name);
		this.setLastName(lastName);
		this.formatFullName();
		this.setProvince(user.getProvince());
		this.setLocation(user.getLocation());
		// Throws IllegalArgumentException if the user's email fails validation, so a user with an
		// invalid email cannot create a player.
		this.setContactEmail(user.getEmail());
		// New players start with a private profile.
		this.setPrivateProfile(true);
		this.setSelfPlayer(selfPlayer);
		this.userMain = user;
	}

	public UserPlayer() {

	}

	public Long getId() {
		return id;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullname(String fullName) {
		this.fullName = fullName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		Objects.requireNonNull(name, "Name can't be null");
		// Accepts only ASCII letters of either case and spaces, 1 to 50 characters. "Ana Maria"
		// passes, while "José" and the empty string throw.
		if (name.matches("[a-zA-Z ]{1,50}")) {
			this.name = name;
			this.formatFullName();
		} else {
			throw new IllegalArgumentException("Invalid name");
		}

	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		Objects.requireNonNull(lastName, "Last name can't be null");
		// Accepts any 1 to 100 characters other than line terminators, which the dot does not
		// match.
		if (lastName.matches(".{1,100}")) {
			this.lastName = lastName;
			this.formatFullName();
		} else {
			throw new IllegalArgumentException("Invalid last names");
		}

	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		Objects.requireNonNull(nick, "Nick can't be null");
		// Same rule as the last name: 1 to 100 characters with no line breaks.
		if (nick.matches(".{1,100}")) {
			this.nick = nick;
		} else {
			throw new IllegalArgumentException("Invalid nick");
		}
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
		Objects.requireNonNull(contactEmail, "Email can't be null");
		try {
			// The constructor parses the address and validate checks its syntax. A failure in
			// either leaves the stored email unchanged and surfaces as IllegalArgumentException.
			InternetAddress emailAddr = new InternetAddress(contactEmail);
			emailAddr.validate();

			this.contactEmail = contactEmail;
		} catch (AddressException e) {
			e.printStackTrace();
			throw new IllegalArgumentException("Error in email format");
		}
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

	public boolean isSelfPlayer() {
		return selfPlayer;
	}

	public void setSelfPlayer(boolean selfPlayer) {
		this.selfPlayer = selfPlayer;
	}

	public void formatFullName() {
		// Joins the two parts with one space, so name "Ana Maria" and last name "Lopez Diaz" give
		// "Ana Maria Lopez Diaz".
		this.fullName = this.getName() + " " + this.getLastName();
	}

	public Date getDeleted() {
		return deleted;
	}

	public void setDeleted(Date deleted) {
		this.deleted = deleted;
	}

	public String getUserWhoCreated() {
		// Throws NullPointerException when no user is set, as after the no-argument constructor.
		return this.userMain.getLogin();
	}

	// The user named in a player's JSON, so that a player read can be put back
	public void setUserWhoCreated(String login) {
		// Replaces any linked user with a new User that carries only this login.
		this.userMain = new User();
		this.userMain.setLogin(login);
	}

	public void setUserMain(User userMain) {
		this.userMain = userMain;
	}

	public List<Team> getTeams() {
		return teams;
	}

	public void setTeams(List<Team> teams) {
		this.teams = teams;
	}
}
