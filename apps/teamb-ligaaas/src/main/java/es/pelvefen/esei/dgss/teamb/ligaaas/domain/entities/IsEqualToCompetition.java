/*
 * Hamcrest matcher that treats two Competition objects as equal when their plain attributes match;
 * the id and the owning user are left out. matchesSafely first clears any description left by an
 * earlier run, rejects null, then compares one attribute at a time through checkAttribute from
 * IsEqualToEntity.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities;

import org.hamcrest.Factory;

public class IsEqualToCompetition extends IsEqualToEntity<Competition> {

	public IsEqualToCompetition(Competition expected) {
		super(expected);
	}

	@Override
	protected boolean matchesSafely(Competition examined) {
		// Cleared first so that a reused matcher does not report text from a previous match.
		clearDescribeTo();

		// A null competition fails at once, and the description carries the expected value's
		// toString.
		if (examined == null) {
			addTemplatedDescription("actual", expected.toString());
			return false;
		}

		// The && chain stops at the first attribute for which checkAttribute returns false, so
		// later attributes are not compared.
		return 
			checkAttribute("name", Competition::getName, examined)
			&& checkAttribute("abbreviation", Competition::getAbbreviation, examined)
			&& checkAttribute("description", Competition::getDescription, examined)
			&& checkAttribute("sport", Competition::getSport, examined)
			&& checkAttribute("type", Competition::getType, examined)
			&& checkAttribute("contactPerson", Competition::getContactPerson, examined)
			&& checkAttribute("email", Competition::getEmail, examined)
			&& checkAttribute("web", Competition::getWeb, examined)
			&& checkAttribute("telephone", Competition::getTelephone, examined)
			&& checkAttribute("openToInscription", Competition::getOpenToInscription, examined)
			&& checkAttribute("publicVisibility", Competition::getPublicVisibility, examined)
			&& checkAttribute("minTeams", Competition::getMinTeams, examined)
			&& checkAttribute("maxTeams", Competition::getMaxTeams, examined);
	}

	/**
	 * Builds the same matcher as the constructor; no related entity is ever compared.
	 */
	@Factory
	public static IsEqualToCompetition equalToCompetitionWithoutRelations(Competition expected) {
		return new IsEqualToCompetition(expected);
	}

}
