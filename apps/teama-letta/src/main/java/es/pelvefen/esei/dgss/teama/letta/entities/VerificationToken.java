/*
 * Persists a pending registration keyed by its token. The constructor copies the fields of a User
 * into columns that may not be null, and toUser builds a new User from them again. The stored
 * password is the value of getPassword and is handed back through setPasswordMD5.
 */
package es.pelvefen.esei.dgss.teama.letta.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;

/**
 * A pending registration: the user's data, kept under its confirmation token until the user
 * confirms it and it becomes a {@link User}.
 */
@Entity
public class VerificationToken {

	@Id
	private String token;

	@Column(nullable = false)
	private String login;

	@Column(nullable = false)
	private String name;

	@Column(nullable = false)
	private String surname;

	@Column(nullable = false)
	private String password;

	@Column(nullable = false)
	private String email;

	@Column(nullable = false)
	private String location;

	@Column(nullable = false)
	private String province;

	/**
	 * Stored by constant name, so renaming a Role constant leaves saved rows unreadable.
	 */
	@Column(nullable = false)
	@Enumerated(value = EnumType.STRING)
	private Role role;

	/**
	 * JPA needs this no-argument constructor to load rows.
	 */
	public VerificationToken() {}

	/**
	 * user must not be null, and any null field it carries fails a nullable=false column when
	 * persisted.
	 */
	public VerificationToken(String token, User user) {
		this.token = token;
		this.login = user.getLogin();
		this.name = user.getName();
		this.surname = user.getSurname();
		this.password = user.getPassword();
		this.email = user.getEmail();
		this.location = user.getLocation();
		this.province = user.getProvince();
		this.role = user.getRole();
	}

	public String getToken() {
		return token;
	}

	public String getEmail() {
		return email;
	}

	public String getLogin() {
		return login;
	}

	/**
	 * Each call returns a new User, and fields that are not kept here keep User's defaults.
	 */
	public User toUser() {
		User user = new User();
		user.setLogin(this.login);
		user.setName(this.name);
		user.setSurname(this.surname);
		user.setPasswordMD5(this.password);
		user.setEmail(this.email);
		user.setLocation(this.location);
		user.setProvince(this.province);
		user.setRole(this.role);
		return user;
	}
}
