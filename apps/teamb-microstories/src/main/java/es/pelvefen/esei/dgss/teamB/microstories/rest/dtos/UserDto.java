/*
 * Carries a user's login and role plus the sizes of their story and favorite collections, read
 * once when the DTO is built from a User. toUser rebuilds a User from the login and role only.
 */
package es.pelvefen.esei.dgss.teamB.microstories.rest.dtos;

import es.pelvefen.esei.dgss.teamB.microstories.domain.Role;
import es.pelvefen.esei.dgss.teamB.microstories.domain.User;

import java.io.Serializable;

/**
 * Representación DTO de un usuario
 * que es usada para el transporte de datos
 */
public class UserDto implements Serializable {

	private static final long serialVersionUID = 1L;
	private String login;
	private Role role;
	private int stories;
	private int favoriteStories;

	/**
	 * Constructor vacío
	 */
	UserDto(){}
	
	/**
	 * Construye el dto a partir de un usuario
	 * @param user
	 */
	public UserDto(User user) {
		super();
		this.login = user.getLogin();
		this.role = user.getRole();
		// The collections become counts, so the DTO never exposes the stories themselves and does
		// not follow later changes to the user.
		this.stories = user.getStories().size();
		this.favoriteStories = user.getFavoriteStories().size();
	}

	/**
	 * @return the login
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * @return the role
	 */
	public Role getRole() {
		return role;
	}

	/**
	 * @return the stories
	 */
	public int getStories() {
		return stories;
	}

	/**
	 * @return the favoriteStories
	 */
	public int getFavoriteStories() {
		return favoriteStories;
	}
	
	/**
	 * Parsea el Dto a un objeto usuario
	 * @return	el usuario 
	 */
	public User toUser() {
		// The counts are dropped, and the second argument is a fixed literal rather than anything
		// the DTO holds.
		return new User(this.login, "123456", this.role);
	}
}
