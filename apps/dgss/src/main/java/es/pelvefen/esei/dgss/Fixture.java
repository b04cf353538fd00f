/*
 * Maps a round of a competition to a JPA entity that JPQL must call Fixtures, with a
 * database-generated id and a deleted timestamp that marks it as removed.
 */
package es.pelvefen.esei.dgss;

import java.util.Date;

import javax.json.bind.annotation.JsonbTransient;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A fixture (round) of a competition.
 */
@Entity(name = "Fixtures")
public class Fixture {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	/**
	 * Left out when a fixture is written as JSON, so its competition is not serialized with it.
	 */
	@JsonbTransient
	@ManyToOne
	private Competition competition;

	@Temporal(TemporalType.TIMESTAMP)
	private Date deleted;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getDeleted() {
		return deleted;
	}

	public void setDeleted(Date deleted) {
		this.deleted = deleted;
	}
}
