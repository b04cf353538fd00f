/*
 * JPA entity for an account keyed by login, holding a password and the stories it authored. The
 * setters check their input before storing it, and the password is kept upper-cased. addStory,
 * removeStory and isAuthorofStory all work on the same in-memory createdStories list. Both
 * constructors that take arguments create that list before adding to it, while the no-argument
 * constructor leaves it null.
 */
package es.pelvefen.esei.dgss.teamc.microstories.entities;

import static java.util.Objects.requireNonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;

import org.apache.commons.lang3.Validate;

@Entity(name = "User")
public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@Column(length = 100, nullable = false)
	protected String login;

	@Column(length = 32, nullable = false)
	protected String password;

	/**
	 * Story rows own the link through their author field, and orphanRemoval means a story dropped
	 * from this list is deleted.
	 */
	@OneToMany(mappedBy = "author", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.LAZY)
	private List<Story> createdStories;

	public User() {
	}

	public User(String login, String password) {
		this.setLogin(login);
		this.setPassword(password);
		this.createdStories = new ArrayList<Story>();
	}

	public User(String login, String password, List<Story> stories) {
		this.setLogin(login);
		this.setPassword(password);
		this.createdStories = new ArrayList<Story>();

		// Each story goes through addStory, so stories whose author login differs are silently
		// left out.
		for (Story story : stories) {
			this.addStory(story);
		}
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {

		requireNonNull(login, "login can't be null");
		Validate.inclusiveBetween(1L, 100L, login.length(), "login must have a length between 1 and 100");

		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		requireNonNull(password, "password can't be null");
		Validate.inclusiveBetween(1L, 32L, password.length(), "password must have a length between 1 and 32");
		Validate.matchesPattern(password, "[a-zA-Z0-9]{1,32}", "password must be a valid string");

		// Stored upper-cased, so "abc1" and "ABC1" end up as the same value.
		this.password = password.toUpperCase();
	}

	public List<Story> getCreatedStories() {
		return this.createdStories;
	}

	public void setCreatedStories(List<Story> createdStories) {

		this.createdStories = createdStories;
	}

	public void addStory(Story story) {

		requireNonNull(story, "story can't be null");

		// Skips stories already in the list and stories whose author login differs from this
		// user's, without throwing in either case.
		if (!this.isAuthorofStory(story) && Objects.equals(this.getLogin(), story.getAuthor().login)) {
			this.createdStories.add(story);
		}
	}

	public void removeStory(Story story) {
		requireNonNull(story, "story can't be null");

		if (this.isAuthorofStory(story)) {
			this.createdStories.remove(story);
		} else {
			throw new IllegalArgumentException("story doesn't belong to this user");
		}
	}

	public boolean isAuthorofStory(Story story) {
		if (this.createdStories.contains(story)) {
			return true;
		}

		else {
			return false;
		}
	}

}
