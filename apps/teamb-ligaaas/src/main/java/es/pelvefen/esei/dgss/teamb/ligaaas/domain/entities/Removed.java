/*
 * Mapped superclass giving each subclass entity a persisted soft-deletion flag.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities;

import java.util.Objects;

import javax.persistence.MappedSuperclass;
import javax.validation.constraints.NotNull;

@MappedSuperclass
public class Removed {
	
	@NotNull
	private boolean isRemoved = false;
	
	public boolean isRemoved() {
		return isRemoved;
	}
	
	public void setRemoved(boolean isRemoved) {
		Objects.requireNonNull(isRemoved, "the state can't be null");
		this.isRemoved = isRemoved;
	}
	
}
