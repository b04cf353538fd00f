/*
 * Hamcrest matcher that compares a Team with an expected one through the inherited checkAttribute
 * helper. It checks fourteen attributes, from names and contact data to player limits and the
 * visible and removed flags. The owning user and the player list are not compared, and the only
 * factory stores checkRelations as true.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.entities;

import es.pelvefen.esei.dgss.teamB.ligaaas.domain.entities.Team;

import org.hamcrest.Factory;

public class IsEqualToTeam extends IsEqualToEntity<Team> {
	private final boolean checkRelations;
	
	public IsEqualToTeam(Team expected, boolean checkRelations) {
		super(expected);
		
		this.checkRelations = checkRelations;
	}

	@Override
	protected boolean matchesSafely(Team actual) {
		clearDescribeTo();

		if (actual == null) {
			this.addTemplatedDescription("actual", expected.toString());
			return false;
		}else {	
			// Boolean attributes are read through the is-getters. Evaluation stops at the first
			// mismatch, so a team that differs in both name and phone fails on name.
			return checkAttribute("nameTeam", Team::getNameTeam, actual)
				&& checkAttribute("nickTeam", Team::getNickTeam, actual)
				&& checkAttribute("descriptionTeam", Team::getDescriptionTeam, actual)
				&& checkAttribute("sportType", Team::getSportType, actual)
				&& checkAttribute("contactPerson", Team::getContactPerson, actual)
				&& checkAttribute("email", Team::getEmail, actual)
				&& checkAttribute("web", Team::getWeb, actual)
				&& checkAttribute("phone", Team::getPhone, actual)
				&& checkAttribute("socialMedia", Team::getSocialMedia, actual)
				&& checkAttribute("openToInscription", Team::isOpenToInscription, actual)
				&& checkAttribute("minPlayers", Team::getMinPlayers, actual)
				&& checkAttribute("maxPlayers", Team::getMaxPlayers, actual)
				&& checkAttribute("isVisible", Team::isVisible, actual)
				&& checkAttribute("isRemover", Team::isRemoved, actual);
		}
	}
	
	@Factory
	public static IsEqualToTeam equalToTeam(Team expected) {
		return new IsEqualToTeam(expected, true);
	}

}
