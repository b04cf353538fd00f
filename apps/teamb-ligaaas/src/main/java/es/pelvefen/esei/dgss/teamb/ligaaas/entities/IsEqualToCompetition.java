/*
 * Hamcrest matcher that compares a Competition field by field with an expected one. It runs the
 * inherited checkAttribute helper on each of thirteen getters, and the owner is not compared. The
 * checkRelations flag is stored at construction, and the single factory sets it to false.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.entities;

import es.pelvefen.esei.dgss.teamB.ligaaas.domain.entities.Competition;

import org.hamcrest.Factory;

public class IsEqualToCompetition extends IsEqualToEntity<Competition> {
	private final boolean checkRelations;
	
	public IsEqualToCompetition(Competition expected, boolean checkRelations) {
		super(expected);
		
		this.checkRelations = checkRelations;
	}

	@Override
	protected boolean matchesSafely(Competition actual) {
		clearDescribeTo();

		// A null actual fails at once, with a description built from the expected competition's
		// toString.
		if (actual == null) {
			this.addTemplatedDescription("actual", expected.toString());
			return false;
		}else {	
			// The && chain short-circuits, so the first attribute that differs ends the comparison
			// and the later getters are never called on actual.
			return checkAttribute("name", Competition::getName, actual)
				&& checkAttribute("abbreviation", Competition::getAbbreviation, actual)
				&& checkAttribute("description", Competition::getDescription, actual)
				&& checkAttribute("sport", Competition::getSport, actual)
				&& checkAttribute("type", Competition::getType, actual)
				&& checkAttribute("contactPerson", Competition::getContactPerson, actual)
				&& checkAttribute("email", Competition::getEmail, actual)
				&& checkAttribute("web", Competition::getWeb, actual)
				&& checkAttribute("telephone", Competition::getTelephone, actual)
				&& checkAttribute("openToInscription", Competition::getOpenToInscription, actual)
				&& checkAttribute("publicVisibility", Competition::getPublicVisibility, actual)
				&& checkAttribute("minTeams", Competition::getMinTeams, actual)
				&& checkAttribute("maxTeams", Competition::getMaxTeams, actual);
		}
	}
	
	@Factory
	public static IsEqualToCompetition equalToCompetitionWithoutRelations(Competition expected) {
		return new IsEqualToCompetition(expected, false);
	}
}
