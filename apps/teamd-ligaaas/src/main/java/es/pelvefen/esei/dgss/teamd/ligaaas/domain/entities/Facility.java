/*
 * Maps a facility with a required manager user to a JPA entity, where deletion is a nullable
 * timestamp: delete stamps the current moment, undelete clears it and isDeleted tests for a stamp.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A facility and its manager. Deleting it only marks it with the date of its deletion.
 */
@Entity
public class Facility implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String name;

	private String description;

	private String city;

	@ManyToOne(optional = false)
	private User manager;

	/**
	 * Null while the facility is active; stores both date and time.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date deleted;

	public User getManager() {
		return manager;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Calling it again overwrites the earlier stamp with the new moment.
	 */
	public void delete() {
		this.deleted = new Date();
	}

	public void undelete() {
		this.deleted = null;
	}

	public boolean isDeleted() {
		return deleted != null;
	}
}
