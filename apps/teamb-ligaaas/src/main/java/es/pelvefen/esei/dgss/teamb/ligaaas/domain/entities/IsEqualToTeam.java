/*
 * Hamcrest matcher that compares a Team with an expected one, field by field, for test assertions.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities;

import org.hamcrest.Factory;

public class IsEqualToTeam extends IsEqualToEntity<Team> {

	public IsEqualToTeam(Team expected) {
		super(expected);
	}

	@Override
	protected boolean matchesSafely(Team actual) {
		// Drops the description left by any earlier match, so only this run's mismatch is
		// reported.
		clearDescribeTo();

		// A null actual fails at once instead of reaching the getters below.
		if (actual == null) {
			addTemplatedDescription("actual", expected.toString());
			return false;
		} else {
			// The && chain stops at the first attribute that differs. Getters not listed here,
			// such as getUser, are never compared, so teams with different owners can still match.
			return checkAttribute("nameTeam", Team::getNameTeam, actual)
					&& checkAttribute("nickTeam", Team::getNickTeam, actual)
					&& checkAttribute("descriptionTeam", Team::getDescriptionTeam, actual)
					&& checkAttribute("sportType", Team::getSportType, actual)
					&& checkAttribute("contactPerson", Team::getContactPerson, actual)
					&& checkAttribute("email", Team::getEmail, actual)
					&& checkAttribute("web", Team::getWeb, actual)
					&& checkAttribute("phone", Team::getPhone, actual)
					&& checkAttribute("facebook", Team::getFacebook, actual)
					&& checkAttribute("twitter", Team::getTwitter, actual)
					&& checkAttribute("instagram", Team::getInstagram, actual)
					&& checkAttribute("openToInscription", Team::isOpenToInscription, actual)
					&& checkAttribute("minPlayers", Team::getMinPlayers, actual)
					&& checkAttribute("maxPlayers", Team::getMaxPlayers, actual)
					&& checkAttribute("isVisible", Team::isVisible, actual)
					&& checkAttribute("isRemover", Team::isRemoved, actual);
		}
	}

	@Factory
	public static IsEqualToTeam equalToTeam(Team expected) {
		// Plain factory so tests can statically import equalToTeam.
		return new IsEqualToTeam(expected);
	}

}
