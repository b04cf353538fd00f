package es.pelvefen.esei.dgss.teama.letta.entities;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A province capital, one of the provinces a user can choose when registering.
 */
@Entity
public class Capital {

	@Id
	private String capital;

	public String getCapital() {
		return capital;
	}
}
