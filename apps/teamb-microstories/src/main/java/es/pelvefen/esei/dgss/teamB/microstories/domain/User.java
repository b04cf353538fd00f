/*
 * Persistent user account keyed by login, holding an MD5 hex digest of the password, a role, and
 * two sets of Story links. The public constructors check the login against bounds read from its
 * own @Size annotation, then route the password and role through their setters, so each object
 * built this way holds a hashed password and a non-null role. Story sets are exposed only as
 * read-only views. addStory and removeStory are package-private, and addToFavorites also calls
 * back into the story. Equality and the hash code use only the login.
 */
package es.pelvefen.esei.dgss.teamB.microstories.domain;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.Validate;

@Entity
public class User implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private static final DigestUtils MD5_DIGEST = new DigestUtils("MD5");
	private static final Size LOGIN_SIZE;
	
	static {
		try {
			// Reads the size constraints of the login field once, from its annotation
			LOGIN_SIZE = Objects.requireNonNull(User.class.getDeclaredField("login").getAnnotation(Size.class), "Missing size annotation");
		} catch (NullPointerException | ReflectiveOperationException | SecurityException exc) {
			// Any failure here leaves the class unusable, so it surfaces as an Error during class
			// initialization rather than as a checked exception.
			throw new Error(exc);
		}
	}
	
	@Id
	@Column(length = 64)
	@Size(min = 1, max = 64)
	@NotNull
	private String login;
	
	@Column(length = 32, nullable = false) // 32 = Length of an MD5 hash
	@Pattern(regexp = "[0-9a-fA-F]{32}") // Hexadecimal numbers of size 32
	@NotNull
	private String password;
	
	@Enumerated(EnumType.STRING)
	@Column(nullable = false)
	@NotNull
	private Role role = Role.USER;
	
	@OneToMany(cascade = CascadeType.REMOVE, mappedBy = "author", orphanRemoval = true)
	private Set<Story> stories = new HashSet<>();
	
	@ManyToMany
	private Set<Story> favoriteStories = new HashSet<>();
	
	public User(String login, String password) {
		this(login, password, Role.USER);
	}
	
	public User(String login, String password, Role role) {
		Objects.requireNonNull(login, "The login can't be null");
		// The bounds come from LOGIN_SIZE, so with the annotation's 1 and 64 a 65-character login
		// fails here. The blank check that follows rejects input such as three spaces, which
		// passes the length check.
		Validate.inclusiveBetween(LOGIN_SIZE.min(), LOGIN_SIZE.max(), login.length(), "The login can't be empty or that long");
		Validate.notBlank(login, "The login can't be blank");
		this.login = login;
		this.setPassword(password);
		this.setRole(role);
	}
	
	/**
	 * Use only with Hibernate and the like.
	 */
	protected User() {}

	public String getLogin() {
		return login;
	}
	
	String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		Objects.requireNonNull(password, "The password can't be null");
		if(password.length() < 6) 
			throw new IllegalArgumentException("The password is too short");
		// Stores the 32-character hex MD5 of the raw text, which fits the password column's length
		// and pattern whatever the input's length.
		this.password = User.MD5_DIGEST.digestAsHex(password);
	}
	
	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = Objects.requireNonNull(role, "The role can't be null");
	}

	@XmlTransient
	public Set<Story> getStories() {
		return Collections.unmodifiableSet(stories);
	}
	
	@XmlTransient
	public Set<Story> getFavoriteStories(){
		return Collections.unmodifiableSet(favoriteStories);
	}
	
	public void addToFavorites(Story story) {
		if (story != null) {
			this.favoriteStories.add(story);
			// Also registers this user on the story's side of the relation. A null story is
			// silently ignored.
			story.addFavoriteOf(this);
		}
	}
	
	void removeStory(Story story) {
		this.stories.remove(story);
	}
	
	void addStory(Story story) {
		this.stories.add(story);
	}
	
	@Override
	@SuppressWarnings("EqualsWhichDoesntCheckParameterClass") // If they are different classes, they're not the same instance, and therefore not the same entity
	public boolean equals(Object obj) {
		boolean equal = obj instanceof User;
		
		// When obj is this same instance the login check is skipped. Otherwise any two users with
		// equal logins are equal, whatever their other fields.
		if (equal && this != obj) {
			equal = Objects.equals(this.login, ((User) obj).login);
		}
		
		return equal;
	}
	
	@Override
	public int hashCode() {
		// Hashes only the login, matching equals.
		return this.login.hashCode();
	}
	
	public String toString() {
		return "User{login=" + this.login + ", role=" + this.role + "}";
	}
}
