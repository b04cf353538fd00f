/*
 * Exposes every SportType enum constant, in declaration order, to views through the
 * application-wide bean named sporttype.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.jsf;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.SportType;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Named;

/**
 * Sport type managed Bean.
 */
@Named("sporttype")
@ApplicationScoped
public class SportTypeManagedBean {

	public SportType[] getSportType() {
		return SportType.values();
	}
}
