/*
 * Hamcrest matcher that compares Player objects by id, nick, interests description and complete
 * name, together with a factory that matches a collection of players.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities;

import org.hamcrest.Factory;
import org.hamcrest.Matcher;

public class IsEqualToPlayer extends IsEqualToEntity<Player> {

	public IsEqualToPlayer(Player expected) {
		super(expected);
	}

	@Override
	protected boolean matchesSafely(Player examined) {
		clearDescribeTo();

		if (examined == null) {
			addTemplatedDescription("actual", expected.toString());
			return false;
		}

		// Unlike the Competition and User matchers, the id is part of this comparison.
		return 
			checkAttribute("id", Player::getId, examined)
			&& checkAttribute("nick", Player::getNick, examined)
			&& checkAttribute("interestsDescription", Player::getInterestsDescription, examined)
			&& checkAttribute("completeName", Player::getCompleteName, examined);
	}

	@Factory
	public static IsEqualToPlayer equalToPlayerWithoutRelations(Player expected) {
		return new IsEqualToPlayer(expected);
	}

	/**
	 * Builds exactly the same matcher as equalToPlayerWithoutRelations.
	 */
	@Factory
	public static IsEqualToPlayer equalToPlayer(Player expected) {
		return new IsEqualToPlayer(expected);
	}

	/**
	 * Each expected player is turned into a matcher by equalToPlayerWithoutRelations before being
	 * handed to containsEntityInAnyOrder.
	 */
	@Factory
	public static Matcher<Iterable<? extends Player>> containsPlayersInAnyOrder(Player... expected) {
		return containsEntityInAnyOrder(IsEqualToPlayer::equalToPlayerWithoutRelations, expected);
	}
}
