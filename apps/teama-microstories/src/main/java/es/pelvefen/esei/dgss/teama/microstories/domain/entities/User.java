/*
 * Maps an author with a generated identity key, a unique login, a password column and two story
 * relations. JsonbTransient keeps password, stories and favourites out of JSON output. Favourites
 * is the owning many-to-many side, stored in the Favourite join table. Stories is the inverse side
 * mapped by Story's author, so adding to this list alone is not persisted.
 */
package es.pelvefen.esei.dgss.teama.microstories.domain.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.json.bind.annotation.JsonbTransient;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;

/**
 * An author: its stories and the stories it keeps as favourites. It logs in with its login and
 * the MD5 of its password.
 */
@Entity
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	@Column(unique = true, nullable = false)
	private String login;

	@JsonbTransient
	@Column(length = 32, nullable = false)
	private String password;

	@JsonbTransient
	@OneToMany(mappedBy = "author")
	private List<Story> stories = new ArrayList<>();

	/**
	 * A Set, so favouriting a story twice has no effect; duplicates are judged by Story's equals
	 * and hashCode.
	 */
	@JsonbTransient
	@ManyToMany
	@JoinTable(name = "Favourite")
	private Set<Story> favourites = new HashSet<>();

	public int getId() {
		return id;
	}

	public String getLogin() {
		return login;
	}

	public List<Story> getStories() {
		return stories;
	}

	public Set<Story> getFavourites() {
		return favourites;
	}

	public void addFavourite(Story story) {
		this.favourites.add(story);
	}

	/**
	 * Removing a story that is not a favourite changes nothing.
	 */
	public void removeFavourite(Story story) {
		this.favourites.remove(story);
	}
}
