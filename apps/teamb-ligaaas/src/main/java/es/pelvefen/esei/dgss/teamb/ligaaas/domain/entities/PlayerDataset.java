/*
 * Builds Player and User fixtures anew on every call. Players are owned by the first user of
 * users(). The lookup helpers search players() by id and either return null or throw
 * IllegalArgumentException when nothing matches.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

public class PlayerDataset {
	public static Player newSimplePlayer() {

		// Calls users() twice, so the two user arguments are equal in value but are separate
		// objects.
		return new Player(
			"lola",
			"Lola R. G.",
			null,
			"description",
			new ArrayList<>(),
			new ArrayList<>(),
			true,
			users()[0],
			users()[0]
		);
	}

	public static User newSimpleUser() {
		return new User(
				"pepe",
				"A1S2D3F4F",
				"pepe@pepe.es",
				"Pepe",
				"Rodriguez Gonzalez",
				new GregorianCalendar(2010, 2, 10, 0, 0),
				IdentificationType.DNI,
				"23493823A",
				"Bravo Murillo 18",
				"Madrid",
				"Madrid",
				"España",
				"912384731"
		);
	}

	public static Player[] players() {
		return new Player[] {
			new Player("pepe", "Pepe R. G.", null, "description", new ArrayList<>(), new ArrayList<>(),
					true, users()[0], users()[0])
		};
	}

	public static User [] users(){
		return  new User[] {
				new User(
						"pepe",
						"A1S2D3F4F",
						"pepe@pepe.es",
						"Pepe",
						"Rodriguez Gonzalez",
						new GregorianCalendar(2010, 2, 10, 0, 0),
						IdentificationType.DNI,
						"23493823A",
						"Bravo Murillo 18",
						"Madrid",
						"Madrid",
						"España",
						"912384731"),
				new User(
						"lola",
						"A1S2D3F4F4G67H8",
						"test@test.es",
						"pedro",
						"Gonzalez Rodriguez",
						new GregorianCalendar(2000, 2, 1, 0, 0),
						IdentificationType.DNI,
						"88378223E",
						"Bravo Murillo 10",
						"Madrid",
						"Madrid",
						"España",
						"912345673")
		};
	}

	public static int playerId() {
		return players()[0].getId();
	}

	public static Player playerById(int id) {

        // Stays null when no player has the id; when several match, the last one wins.
        Player p = null;

        for(Player player : players()){
            if(player.getId() == id){
                p = player;
            }

        }

        return p;
    }

	public static Player playerWithId(int id) {
		// Unlike playerById, a missing id throws IllegalArgumentException instead of returning
		// null.
		return Arrays.stream(players())
			.filter(player -> player.getId() == id)
			.findFirst()
			.orElseThrow(IllegalArgumentException::new);
	}

	public static int existentId() {
		return playerId();
	}

	public static int nonExistentId() {
		// A fixed constant, not derived from players().
		return 100_000_000;
	}

	public static Player existentPlayer() {
		// existentId and playerWithId each build their own players() array, so the result is a new
		// instance found by id equality, not the one whose id was read.
		return playerWithId(existentId());
	}
}
