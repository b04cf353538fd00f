/*
 * An author of stories, keyed by login; the password (MD5 hex) is what the server's login checks.
 */
package es.pelvefen.esei.dgss.microstories.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	private String login;

	@Column(length = 32, nullable = false)
	private String password;

	public String getLogin() {
		return login;
	}
}
