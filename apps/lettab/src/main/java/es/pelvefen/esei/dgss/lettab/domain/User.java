package es.pelvefen.esei.dgss.lettab.domain;

import es.pelvefen.esei.dgss.lettab.domain.util.PasswordToMD5;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Class containing the information related to the User.
 * 
 *
 */
@Entity(name="User")
@XmlRootElement(name = "user", namespace = "http://domain.lettab.esei.pelvefen.es")
@XmlAccessorType(XmlAccessType.FIELD)
public class User implements Serializable {

	
	private static final long serialVersionUID = 1L;

	
	/**
	 * User Id - db int
	 */
	@Id
	@NotNull
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private int id;
	
	/**
	 * User uuid - 36 characters
	 */
	@Column(unique = true, nullable = false)
	private String uuid;
	
	/**
	 * Login name of the user - maxlength 15 - unique
	 */
	@Column(unique = true, nullable = false)
	@NotNull(message = "Please provide a login name")
	@Size(min = minLogin, max = maxLogin)
	private String login;
	
	/**
	 * Password of the user - db maxlength 32
	 * md5 hash
	 */
	@Column(length = 32, nullable=false)
	@NotNull(message = "Please provide a password")
	@Size(min = minPass, max = maxPass)
	private String password;
	
	/**
	 * Real name of the user - required - db maxlength is 50 chars
	 */
	@Column(length = 50, nullable = false)
	@NotNull(message = "Please provide a real name")
	@Size(min = minName, max = maxName)
	private String name;
	
	
	/**
	 * E-Mail of the user - required - db maxlength is 50 chars
	 */
	@Column(length = 50, nullable = false)
	@NotNull(message = "Please provide an eMail")
	@Size(min = minEmail, max = maxEmail)
	private String email;
	
	/**
	 * Active - required
	 */
	@NotNull
	private boolean active;
	
	/**
	 * Role of the user - "user" by default
	 */
	@Column(length = 10)
	@NotNull
	@Size(min = minRole, max = maxRole)
	private String role;
	
	/**
	 * List of events the user wants to hangout
	 * 
	 */
	@ManyToMany(mappedBy = "participantsList")
    @XmlTransient
    private List<Event> eventsAssistList;
	
	
	/**
	 * List of events created by the user
	 */
	@XmlTransient
	@OneToMany(mappedBy="creator", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<Event> createdEventList;
	
	

	/**
	 * Max and min constants for constraints
	 */
	static final int maxPass = 32;
	static final int minPass = 1;
	
	static final int maxName = 50;
	static final int minName = 1;
	
  static final int maxEmail = 50;
	static final int minEmail = 6;
	
	static final int maxRole = 10;
	static final int minRole = 4;
	
	static final int maxLogin = 15;
	static final int minLogin = 1;
	

	/**
	 * User constructor
	 */
	public User() {

	}



	/**
	 * User constructor used to register a new user into the system. 
	 * 
	 * @param login Login of the user in the system
	 * @param password Password of the user
	 * @param name Real name of the user
	 * @param email Email of the user
	 */

	public User(String login, String password, String name, String email) {
		super();
		this.login = login;
		this.uuid = UUID.randomUUID().toString();
		this.password = PasswordToMD5.convertToMD5(password);
    this.name = name;
    this.email = email;
		this.active = false;
		this.role = "user";
		this.eventsAssistList = new ArrayList<>();
		this.createdEventList = new ArrayList<>();
	}

	
	/*
	 * Getter of the User Id
	 */
	public int getId() {
		return this.id;
	}
	
	/*
	 * Getter of the uuid
	 */
	public String getUuid() {
	  return this.uuid;
	}
	
	
	/*
	 * Getter of the User password
	 */
	public String getPassword() {
		return this.password;
	}
	
	
	/*
	 * Setter of the password
	 */
	public void setPassword(String password) {
	  if (!(password.length() <= maxPass && password.length() >= minPass)) throw new IllegalArgumentException("Password out of range.");
	  this.password = password;
	}
	
	/*
	 * Getter of the User Name
	 */
	public String getName() {
		return this.name;
	}
	
	
	/*
	 * Setter of the User Name
	 */
	public void setName(String name) {
	  if (!(name.length() <= maxName && name.length() >= minName)) throw new IllegalArgumentException("Name out of range.");
	  this.name = name;
	}
	
	
	/*
	 * Getter of the email
	 */
	public String getEmail() {
		return this.email;
	}
	
	
	
	/*
	 * Setter of the email
	 */
	public void setEmail(String email) {
	  if (!(email.length() <= maxEmail && email.length() >= minEmail)) throw new IllegalArgumentException("Email out of range.");
	  this.email = email;
	}
	
	
	/*
	 * Getter of the Active status
	 */
	public boolean isActive() {
		return this.active;
	}
	
	
	/*
	 * Setter of the active status
	 */
	public void setActive(boolean active) {
	  this.active = active;
	}
	
	
	/*
	 * Getter of the role
	 */
	public String getRole() {
		return this.role;
	}
	
	
	/*
	 * Setter of the role of the user
	 */
	public void setRole(String role) {
	  if (!(role.length() <= maxRole && role.length() >= minRole)) throw new IllegalArgumentException("Role out of range.");
	  this.role = role;
	}

  
  /*
   * Getter of the login
   */
  public String getLogin() {
    return this.login;
  }
  
  /*
   * Setter of the login
   */
  public void setLogin(String login) {
    if (!(login.length() <= maxLogin && login.length() >= minLogin)) throw new IllegalArgumentException("Login out of range.");
    this.login = login;
  }
  
	
	/*
	 * Getter of the EventsAssist
	 */
	@XmlTransient
	public List<Event> getEventsAssistList() {
		return this.eventsAssistList;
	}
	
	/*
	 * Getter of the CreatedEvent
	 */
	@XmlTransient
	public List<Event> getCreatedEventList() {
		return this.createdEventList;
	}
	
	public void setCreatedEventList(List<Event> createdEventList) {
	  this.createdEventList = createdEventList;
	}
	
	/**
	 * Method that adds Event to the eventsAssist list of a user.
	 * @param event The event the user wants to assist to
	 */
	public void addEventAssist(Event event) {
	  Objects.requireNonNull(event, "Event can't be null");
		if(eventsAssistList.contains(event)) return;
		else {
		  event.addParticipant(this);
		}
	}
	
	
	/**
	 * Method that removes a user from the list of people assisting to an event.
	 * 
	 * @param event The event the user no longer wants to assist to.
	 */
	public void removeEventAssist(Event event) {
	  Objects.requireNonNull(event, "Event can't be null");
	  if (eventsAssistList.contains(event)) {
	    event.removeParticipant(this);
	  } else {
	    return;
	  }
	}
	
	
	void internalAddEvent(Event event) {
	  Objects.requireNonNull(event, "Event can't be null");
	  if (!eventsAssistList.contains(event)) {
	    this.eventsAssistList.add(event);
	  }
	}
	
	
	void internalRemoveEvent(Event event) {
	  Objects.requireNonNull(event, "Event can't be null");
	  if (eventsAssistList.contains(event)) {
	    this.eventsAssistList.remove(event);
	  }
	}
	
	
	void internalAddCreatedEventList(Event event) {
	  Objects.requireNonNull(event, "Event can't be null");
	  if (!this.createdEventList.contains(event)) {
	    this.createdEventList.add(event);
	  }
	}
	
	
	void internalRemoveCreatedEventList(Event event) {
	  Objects.requireNonNull(event, "Event can't be null");
	  if (this.createdEventList.contains(event)) {
	    this.createdEventList.remove(event);
	  }
	}


	@Override
	public final int hashCode() {
		return this.id;
	}


	@Override
	public final boolean equals(Object obj) {
	  if (this == obj)
      return true;
    if (Objects.isNull(obj) || !(obj instanceof User))
      return false;
    
    User other = (User) obj;

    if (Objects.isNull(this.login)) {
      return Objects.isNull(other.login);
    }
    
    return login.equalsIgnoreCase(other.login);
	}
	
	@Override
	public String toString() {
		return "Details of user \n"
		      + "Id " + this.id + " \n" 
		      + "Login: " + this.login + " \n "
		      + "Password: " + this.password + " \n"
		      + "Name: " + this.name + " \n "
		      + "Email:" + this.email + " \n "
		      + "Active: " + this.active + " \n "
		      + "Role: " + this.role + " \n "
		      + "Assists events list: " + this.eventsAssistList + " \n"
          + "Creates events list: " + this.createdEventList;
	}
}
