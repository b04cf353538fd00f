package es.pelvefen.esei.microstories.domain.entities;

import es.pelvefen.esei.microstories.domain.types.UserType;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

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
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;

import org.apache.commons.lang3.Validate;

@Entity(name = "User")
@Table(name = "user")
public class User implements Serializable {

    /**
     * The serialVersionUID of this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The unique identifier of the user.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The username of the user.
     * It must be between 3 and 20 characters long.
     */
    @Size(min = 3, max = 20, message = "The username must be between 3 and 20 characters long")
    @Pattern(regexp = "^[A-Za-z][A-Za-z0-9._]*$", message = "The username must start with a letter and can only contain letters, numbers, dots, and underscores")
    @Column(nullable = false, unique = true, length = 20)
    private String username;

    /**
     * The password of the user.
     * It must be a string of exactly 32 characters (MD5 hash).
     */
    @Column(nullable = false, length = 32)
    private String password;

    /**
     * The role assigned to the user.
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = false, length = 10)
    private UserType role;

    /**
     * The set of stories associated with the user.
     */
    @OneToMany(mappedBy = "author", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<Story> stories;

    @ManyToMany
    @JoinTable(
        name = "user_favorites",
        joinColumns = @JoinColumn(name = "user_id"),
        inverseJoinColumns = @JoinColumn(name = "story_id")
    )
    private Set<Story> favoriteStories = new HashSet<>();

    /**
     * Default constructor for the User class.
     * This constructor is protected to prevent direct instantiation,
     * as it is intended for use by JPA.
     */
    protected User() {}

    /**
     * Constructs a new User with the specified username, password, and role.
     *
     * @param username the username of the user, cannot be null and must be between 3 and 20 characters long
     * @param password the plain text password of the user, must be between 8 and 32 characters long
     * @param role the role of the user, cannot be null
     *
     * @throws NullPointerException if any of the parameters are null
     * @throws IllegalArgumentException if the username or password do not meet the required criteria
     */
    public User(String username, String password, UserType role) {
        this.setUsername(username);
        this.changePassword(password);
        this.setRole(role);
        this.stories = new HashSet<>();
    }

    /**
     * Constructs a new User with the specified username, password, role, and stories.
     *
     * @param username the username of the user, cannot be null and must be between 3 and 20 characters long
     * @param password the plain text password of the user, must be between 8 and 32 characters long
     * @param role the role of the user, cannot be null
     * @param stories the collection of stories associated with the user, cannot be null
     *
     * @throws NullPointerException if any of the parameters are null
     * @throws IllegalArgumentException if the username or password do not meet the required criteria
     */
    public User(String username, String password, UserType role, Collection<Story> stories) {
        this.setUsername(username);
        this.changePassword(password);
        this.setRole(role);
        stories.forEach(this::addStory);
    }

    /**
     * Constructs a new User with the specified id, username, password, role, and stories.
     *
     * @param id the unique identifier of the user, cannot be null
     * @param username the username of the user, cannot be null and must be between 3 and 20 characters long
     * @param password the plain text password of the user, must be between 8 and 32 characters long
     * @param role the role of the user, cannot be null
     * @param stories the collection of stories associated with the user, cannot be null
     *
     * @throws NullPointerException if any of the parameters are null
     * @throws IllegalArgumentException if the username or password do not meet the required criteria
     */
    public User(Long id, String username, String password, UserType role, Collection<Story> stories) {
        this.setId(id);
        this.setUsername(username);
        this.changePassword(password);
        this.setRole(role);
        stories.forEach(this::addStory);
    }

    /**
     * Returns the user's unique identifier.
     *
     * @return the user's unique identifier
     */
    public Long getId() {
        return id;
    }

    /**
     * Sets the user's unique identifier.
     *
     * @param id the user's unique identifier
     * @throws NullPointerException if the id is null
     */
    public void setId(Long id) {
        Objects.requireNonNull(id, "ID cannot be null");
        this.id = id;
    }

    /**
     * Returns the username associated with this user.
     *
     * @return the username associated with this user
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sets the username associated with this user.
     * <p>
     * The username must not be null and must be between 3 and 20 characters long.
     *
     * @param username the username to set
     * @throws NullPointerException if the username is null
     * @throws IllegalArgumentException if the username is not between 3 and 20 characters long
     */
    public void setUsername(String username) {
        Objects.requireNonNull(username, "Username cannot be null");
        Validate.inclusiveBetween(3, 20, username.length(), "The username must be between 3 and 20 characters long");
        Validate.matchesPattern(username, "^[A-Za-z][A-Za-z0-9._]*$", "The username must start with a letter and can only contain letters, numbers, dots, and underscores");
        this.username = username;
    }

    /**
     * Returns the password of the user.
     *
     * @return the password as a String
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the password for the user.
     *
     * The password must be a non-null string that matches the MD5 pattern,
     * which is represented by a string of exactly 32 characters.
     * If the password is null, a NullPointerException is thrown.
     * If the password does not match the required pattern,
     * an IllegalArgumentException is thrown.
     *
     * @param password the password to set
     *
     * @throws IllegalArgumentException if the password does not match the MD5 pattern
     * @throws NullPointerException if the password is null
     */
    public void setPassword(String password) {
        Objects.requireNonNull(password, "Password cannot be null");
        // Regular expression for MD5
        Validate.matchesPattern(password, "[a-zA-Z0-9]{32}", "Password must be a valid MD5 string");
        this.password = password.toUpperCase();
    }

    /**
     * The password is hashed using the MD5 algorithm and must be between 8 and 32 characters long.
     *
     * @param password the plain text password to be hashed and set
     * @throws NullPointerException if the password is null
     * @throws IllegalArgumentException if the password is shorter than 8 or longer than 32 characters
     */
    public void changePassword(String password) {
        Objects.requireNonNull(password, "Password cannot be null");
        if (password.length() < 8) {
            throw new IllegalArgumentException("Password cannot be shorter than 8");
        }
        if (password.length() > 32) {
            throw new IllegalArgumentException("Password cannot be longer than 32");
        }
        try {
            final MessageDigest digester = MessageDigest.getInstance("MD5");
            final HexBinaryAdapter adapter = new HexBinaryAdapter();
            this.password = adapter.marshal(
                digester.digest(password.getBytes())
            );
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 algorithm not found", e);
        }
    }

    /**
     * Returns the role of the user.
     *
     * @return the role of the user
     */
    public UserType getRole() {
        return role;
    }

    /**
     * Sets the role for the user.
     *
     * @param role the role to set; must not be null
     *
     * @throws NullPointerException if the role is null
     */
    public void setRole(UserType role) {
        Objects.requireNonNull(role, "Role cannot be null");
        this.role = role;
    }

    /**
     * Returns an unmodifiable set of stories associated with this user.
     * If there are no stories, an empty set is returned.
     *
     * @return an unmodifiable set of stories associated with this user
     */
    public Set<Story> getStories() {
        return stories == null ? Collections.emptySet() : Collections.unmodifiableSet(stories);
    }

    /**
     * Sets the stories associated with the user.
     *
     * @param stories the stories of the user as a Set of Story objects.
     *
     * @throws NullPointerException If the provided set of stories is null.
     */
    protected void setStories(Set<Story> stories) {
        Objects.requireNonNull(stories, "Stories cannot be null");
        this.stories = stories;
    }

    /**
     * Adds a story to the user's collection of stories.
     *
     * @param story the story to add, must not be null
     * @throws NullPointerException if the provided story is null
     * @throws IllegalArgumentException if the story already has a different author
     */
    public void addStory(Story story) {
        Objects.requireNonNull(story, "Story cannot be null");
        if (stories == null) {
            stories = new HashSet<>();
        }
        if (story.getAuthor() != null && story.getAuthor() != this) {
            throw new IllegalArgumentException("The story's author cannot be changed");
        }
        stories.add(story);
        story.setInternalAuthor(this);
    }

    /**
     * Returns the set of stories that the user has marked as favorite.
     * If the favorite stories set is null, an empty set is returned.
     *
     * @return the set of favorite stories
     */
    public Set<Story> getFavoriteStories() {
        return favoriteStories == null ? Collections.emptySet() : Collections.unmodifiableSet(favoriteStories);
    }

    /**
     * Adds a story to the user's favorite stories.
     *
     * @param story the story to be added as a favorite
     *
     * @throws NullPointerException if the story is null
     * @throws IllegalArgumentException if the story is not published
     */
    public void addFavoriteStory(Story story) {
        Objects.requireNonNull(story, "Story cannot be null");
        if (favoriteStories == null) {
            favoriteStories = new HashSet<>();
        }
        if (!story.isPublished()) {
            throw new IllegalArgumentException("Only published stories can be added to favorites");
        }
        this.favoriteStories.add(story);
        story.addInternalFavoritedBy(this);
    }

    /**
     * Removes a favorite story from the user's list of favorite stories.
     *
     * @param story the story to be removed from the favorites
     * @throws NullPointerException if the story is null
     * @throws IllegalArgumentException if the story is not in the user's favorites
     */
    public void removeFavoriteStory(Story story) {
        Objects.requireNonNull(story, "Story cannot be null");
        if (!this.favoriteStories.contains(story)) {
            throw new IllegalArgumentException("The story is not in the user's favorites");
        }
        this.favoriteStories.remove(story);
        story.removeInternalFavoritedBy(this);
    }
}
