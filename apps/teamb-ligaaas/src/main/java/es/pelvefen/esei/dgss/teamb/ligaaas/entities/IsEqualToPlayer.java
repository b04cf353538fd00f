/*
 * Hamcrest matcher for Player that compares id, nick, interests description and complete name
 * through the inherited checkAttribute helper. It also offers factories for matching a single
 * player or a collection of players. The two single-player factories differ only in the
 * checkRelations flag they store.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.entities;

import es.pelvefen.esei.dgss.teamB.ligaaas.domain.entities.Player;

import org.hamcrest.Factory;
import org.hamcrest.Matcher;

public class IsEqualToPlayer extends IsEqualToEntity<Player>{
	private final boolean checkRelations;
	
	public IsEqualToPlayer(Player expected, boolean checkRelations) {
		super(expected);
		this.checkRelations = checkRelations;
	}

	@Override
	protected boolean matchesSafely(Player actual) {
		clearDescribeTo();
		
		if (actual == null) {
			addTemplatedDescription("actual", expected.toString());
			return false;
		}
		
		// Stops at the first differing attribute. Id is compared first, so two players with equal
		// data but different ids fail there.
		return checkAttribute("id", Player::getId, actual)
				&& checkAttribute("nick", Player::getNick, actual)
				&& checkAttribute("interestsDescription", Player::getInterestsDescription, actual)
				&& checkAttribute("completeName", Player::getCompleteName, actual);

	}
	
	@Factory
	public static IsEqualToPlayer equalToPlayerWithoutRelations(Player expected) {
		return new IsEqualToPlayer(expected, false);
	}
	
	@Factory
	public static IsEqualToPlayer equalToPlayer(Player expected) {
		return new IsEqualToPlayer(expected, true);
	}
	
	@Factory
	public static Matcher<Iterable<? extends Player>> containsPlayersInAnyOrder(Player... expected) {
		return containsEntityInAnyOrder(IsEqualToPlayer::equalToPlayerWithoutRelations, expected);
	}

}
