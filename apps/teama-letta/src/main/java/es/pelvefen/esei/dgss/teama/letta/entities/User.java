/*
 * Persistent user entity keyed by login, holding profile data, a role and a hashed password. Its
 * three event sets are inverse sides of relations owned by Event. Event's setters keep them in
 * step by calling the package-private internal add and remove methods, and the public add methods
 * here go through those Event setters. Setters check nulls, lengths and patterns, and setPassword
 * stores an uppercase hex MD5 digest rather than the given text. Equality and hashing use only the
 * login.
 */
package es.pelvefen.esei.dgss.teama.letta.entities;

import static java.util.Objects.requireNonNull;
import static org.apache.commons.lang3.Validate.inclusiveBetween;
import static org.apache.commons.lang3.Validate.matchesPattern;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;

/**
 * An entity class that represent an user in the system.
 *
 */
@Entity(name = "User")
@XmlRootElement(name = "user", namespace = "http://entities.letta.teama.dgss.esei.pelvefen.es")
@XmlAccessorType(XmlAccessType.FIELD)
public class User {

	/**
	 * Primary key supplied by the caller rather than generated; equals and hashCode depend on it.
	 */
	@Id
	private String login;
	
	@Column(nullable = false)
	private String name;
	
	@Column(nullable = false)
	private String surname;
	
	/**
	 * Holds the 32-character uppercase hex MD5 digest produced by setPassword or accepted by
	 * setPasswordMD5, not the plain text.
	 */
	@Column(nullable = false)
	private String password;
	
	@Column(nullable = false)
	private String email;
	
	@Column(nullable = false)
	private String location;
	
	@Column(nullable = false)
	private String province;
	
	/**
	 * Excluded from XML output, unlike the profile fields.
	 */
	@Column(nullable = false)
	@Enumerated(value = EnumType.STRING)
	@XmlTransient
	private Role role;
	
	/**
	 * Inverse side mapped by Event.creator; JPA persists the relation from Event, so this set is
	 * an in-memory mirror kept by Event.setCreator.
	 */
	@OneToMany(mappedBy = "creator")
	@XmlTransient
	private Set<Event> createdEvents = new HashSet<Event>();
	
	@OneToMany(mappedBy = "organizer")
	@XmlTransient
	private Set<Event> organizedEvents = new HashSet<Event>();
	
	/**
	 * Inverse of Event.assistants, filled by Event.setAssistants through
	 * internalAddAttendedEvents.
	 */
	@ManyToMany(mappedBy = "assistants")
	@XmlTransient
	private Set<Event> assistantsEvents = new HashSet<Event>();
	
	/**
	 * The password given here is plain text and is hashed by setPassword; setPasswordMD5 is the
	 * way to load a value that is already hashed.
	 */
	public User(String login, String name, String surname, String password, String email, String location, String province, Role role) {
		this.setLogin(login);
		this.setName(name);
		this.setSurname(surname);
		this.setPassword(password);
		this.setEmail(email);
		this.setLocation(location);
		this.setProvince(province);
		this.setRole(role);
	}
	
	public User() {}
	
	public String getLogin() {
		return login;
	}
	
	public void setLogin(String login) {
		requireNonNull(login, "login can't be null");
		inclusiveBetween(1, 100, login.length(), "login must have a length between 1 and 100");
		this.login = login;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		requireNonNull(name, "name can't be null");
		inclusiveBetween(1, 100, name.length(), "name must have a length between 1 and 100");
		this.name = name;
	}

	public String getSurname() {
		return surname;
	}
	
	public void setSurname(String surname) {
		requireNonNull(surname, "surname can't be null");
		inclusiveBetween(1, 150, surname.length(), "surname must have a length between 1 and 150");
		this.surname = surname;
	}
	
	public String getPassword() {
		return password;
	}
	
	/**
	 * Accepts an existing digest of 32 letters or digits and uppercases it, so it compares equal
	 * to what setPassword produces.
	 */
	public void setPasswordMD5(String password) {
		requireNonNull(password, "password can't be null");
		matchesPattern(password, "[a-zA-Z0-9]{32}", "password must be a valid MD5 string");
		
		this.password = password.toUpperCase();
	}
	
	public void setPassword(String password) {
		requireNonNull(password, "password can't be null");
		
		// A 5-character password is rejected, while one of 6 or more is hashed.
		if (password.length() < 6) {
			throw new IllegalArgumentException("password can't be shorter than 6");
		} else {
			try {
				MessageDigest digester = MessageDigest.getInstance("MD5");
				HexBinaryAdapter adapter = new HexBinaryAdapter();
				// getBytes uses the platform default charset, so the same text can hash
				// differently where defaults differ. The 16-byte digest becomes 32 uppercase hex
				// characters.
				this.password = adapter.marshal(digester.digest(password.getBytes()));
			} catch (NoSuchAlgorithmException e) {
				// Every Java platform must provide MD5, so this branch is not expected; it is
				// wrapped as an unchecked exception.
				throw new RuntimeException("MD5 algorithm not found", e);
			}
		}
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		requireNonNull(email, "email can't be null");
		
		// The pattern only needs at least one character on each side of an @, so a value like a@b
		// passes; the length check runs after it.
		matchesPattern(email, "^(.+)@(.+)$", "Email is invalid");
        inclusiveBetween(1, 255, email.length(), "email must have a length between 1 and 255");
        this.email = email;
	}
	
	public String getLocation() {
		return location;
	}
	
	public void setLocation(String location) {
		requireNonNull(location, "location can't be null");
		inclusiveBetween(1, 255, location.length(), "location must have a length between 1 and 255");
		this.location = location;
	}
	
	public String getProvince() {
		return province;
	}
	
	public void setProvince(String province) {
		requireNonNull(province, "province can't be null");
		inclusiveBetween(1, 255, province.length(), "province must have a length between 1 and 255");
		this.province = province;
	}
	
	public Role getRole() {
		return role;
	}
	
	public void setRole(Role role) {
		requireNonNull(role, "role can't be null");
		this.role = role;
	}

	/**
	 * Hands off to Event.setCreator, which unlinks the event from its previous creator and calls
	 * back internalAddCreatedEvents; nothing happens if this user already created it.
	 */
	public void addEvent(Event event) {
		requireNonNull(event, "event can't be null");
		
		if(!this.ownsCreatedEvents(event))
			event.setCreator(this);
	}

	public void addOrganizerToEvent(Event event) {
		requireNonNull(event, "event can't be null");
		
		if(!this.ownsOrganizedEvents(event))
			event.setOrganizer(this);
	}
	
	/**
	 * Goes through Event.setAssistants, so both the event's set and this user's set get the link.
	 */
	public void addAttendeeToEvent(Event event) {
		requireNonNull(event, "event can't be null");
		
		if(!this.ownsAttendedEvents(event))
			event.setAssistants(this);
	}
	
	public void removeAttendeeToEvent(Event event) {
		requireNonNull(event, "event can't be null");
		
		// Changes only this user's set and leaves the event's assistants as they are;
		// Event.removeAttendee is the call that edits that side.
		if(this.ownsAttendedEvents(event))
			this.internalRemoveAttendedEvents(event);
	}
	
	public Set<Event> getEventsCreated() {
		return this.createdEvents;
	}

	public Set<Event> getOrganizedEvents() {
		return this.organizedEvents;
	}
	
	public Set<Event> getAttendedEvents() {
		return this.assistantsEvents;
	}
	
	public boolean ownsOrganizedEvents(Event event) {
		return this.organizedEvents.contains(event);
	}
	
	/**
	 * Hook for Event.setOrganizer; it does not touch the event's organizer field, so calling it
	 * alone leaves the two sides out of step.
	 */
	void internalAddOrganizedEvent(Event event) {
		if(!this.ownsOrganizedEvents(event))
			this.organizedEvents.add(event);
	}
	
	void internalRemoveOrganizedEvent(Event event) {
		this.organizedEvents.remove(event);
	}
	
	public boolean ownsCreatedEvents(Event event) {
		return this.createdEvents.contains(event);
	}
	
	void internalAddCreatedEvents(Event event) {
		if(!this.ownsCreatedEvents(event))
			this.createdEvents.add(event);
	}
	
	void internalRemoveCreatedEvents(Event event) {
		requireNonNull(event, "Creator event can't be null");
		this.createdEvents.remove(event);
	}

	public boolean ownsAttendedEvents(Event event) {
		return this.assistantsEvents.contains(event);
	}
	
	void internalAddAttendedEvents(Event event) {
		requireNonNull(event, "Attendees event can't be null");
		if(!this.ownsAttendedEvents(event))
			this.assistantsEvents.add(event);
	}
	
	void internalRemoveAttendedEvents(Event event) {
		requireNonNull(event, "Attendees event can't be null");
		this.assistantsEvents.remove(event);
	}
	
	@Override
	public int hashCode() {
		// A null login, as on a User built with the no-arg constructor, hashes to 0 and equals any
		// other User whose login is null.
		return login == null ? 0 : login.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		User other = (User) obj;
		if (login == null) {
			if (other.login != null)
				return false;
		} else if (!login.equals(other.login))
			return false;
		return true;
	}
}
