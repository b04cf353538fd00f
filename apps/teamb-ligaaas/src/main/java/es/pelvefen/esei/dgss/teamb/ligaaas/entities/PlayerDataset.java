/*
 * Builds Player and User fixtures and id lookups for tests. Each method constructs fresh objects,
 * and players() holds one player. So playerId, existentId and both lookups work against a newly
 * built copy of that player rather than a stored instance.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.entities;

import es.pelvefen.esei.dgss.teamB.ligaaas.domain.entities.IdentificationType;
import es.pelvefen.esei.dgss.teamB.ligaaas.domain.entities.Player;
import es.pelvefen.esei.dgss.teamB.ligaaas.domain.entities.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

public class PlayerDataset {

	public static Player newSimplePlayer() {
		// The two users()[0] arguments come from two separate calls, so they are equal in content
		// but are different objects.
		return new Player("lola", "Lola R. G.", null,
							"description", new ArrayList<>(), new ArrayList<>(), true,users()[0], users()[0]);
	}
	
	public static User newSimpleUser() {
		return new User("pepe","A1S2D3F4F", "pepe@pepe.es", "Pepe", "Rodriguez Gonzalez",	new GregorianCalendar(2010, 2, 10, 0, 0),
				IdentificationType.DNI, "23493823A", "Bravo Murillo 18", "Madrid", "Madrid", "España", "912384731");
	}
	
	public static Player[] players() {
		return new Player[] {
			new Player("pepe", "Pepe R. G.", null, "description", new ArrayList<>(),
				new ArrayList<>(), true,users()[0], users()[0])
		};
	}

	public static User[] users() {
		return new User[] {		
				new User("pepe","A1S2D3F4F", "pepe@pepe.es", "Pepe", "Rodriguez Gonzalez",
						new GregorianCalendar(2010, 2, 10, 0, 0), IdentificationType.DNI, "23493823A",
						"Bravo Murillo 18", "Madrid", "Madrid", "España", "912384731"),
				new User("lola","A1S2D3F4F4G67H8", "test@test.es", "pedro", "Gonzalez Rodriguez",
						new GregorianCalendar(2000, 2, 1, 0, 0), IdentificationType.DNI, "88378223E",
						"Bravo Murillo 10", "Madrid", "Madrid", "España", "912345673")
		};
	}
	
	public static int playerId() {
		return players()[0].getId();
	}
	
	/**
	 * Keeps scanning after a match, so the last player with the id wins, and returns null when
	 * none matches. playerWithId instead returns the first match and throws
	 * IllegalArgumentException when there is none.
	 */
	public static Player playerById(int id) {
		Player p = null;
		
		for(Player player: players()) {
			if (player.getId() == id)
				p= player;
		}
		return p;
	}
	
	public static Player playerWithId(int id) {
		return Arrays.stream(players())
				.filter(player -> player.getId() == id)
				.findFirst()
				.orElseThrow(IllegalArgumentException::new);
	}

	public static int existentId() {
		return playerId();
	}
	
	/**
	 * A fixed constant; nothing here checks that it differs from the ids of players().
	 */
	public static int nonExistentId() {
		return 100000000;
	}
	
	public static Player existentPlayer() {
		return playerWithId(existentId());	
	}
}
