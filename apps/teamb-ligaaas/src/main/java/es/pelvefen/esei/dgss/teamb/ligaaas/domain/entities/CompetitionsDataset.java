/*
 * Builds fresh Competition and User fixtures on every call, so a test can change what it gets
 * without affecting later calls. The two fixed competitions share one owner built by user(). The
 * lookup methods pick a competition back out of competitions() by name and throw
 * IllegalArgumentException when no name matches. newCompetition passes no id, while the fixed
 * competitions are built with EXISTENT_ID and DELETE_ID.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Sample datasets for use at tests.
 */
public class CompetitionsDataset {

	public final static int EXISTENT_ID = 1;
	public final static int DELETE_ID = 2;

	/**
	 * Returns the preloaded competitions with ID 1 and 2, both owned by the same user.
	 */
	public static Competition[] competitions() {
		// Both competitions of a single call share this one User instance; separate calls get
		// separate users.
		User user = user();
		return new Competition[] {
			new Competition(
				EXISTENT_ID, "Vigo championship", "VCShip", "First championship of Vigo", SportType.SOCCER11,
				CompetitionType.SimpleLeague, "Aníbal", "myMail@gmail.com", "http://www.liga1.com", "655458556",
				true, true, 10, 20, user
			), new Competition(
					DELETE_ID, "Futbol 11 Competition", "VGC", "First Futbol 11 Competition", SportType.SOCCER11,
					CompetitionType.SimpleLeague, "Pedro", "pedro@gmail.com", "http://www.VGC.com", "644556677",
					true, false, 30, 50, user
				)
		};

	}

	private static User user(){
		// The birth date comes from the clock at call time, so users from separate calls carry
		// different instants.
		return new User(
				"mylogin", "pass", "asdf@gmail.com", "administrator",
				"Rodriguez", (GregorianCalendar) GregorianCalendar.getInstance(), IdentificationType.DNI, "3558874544", "Vigo", "Vigo",
				"Pontevedra", "Portugal", "677454251");
	}

	public static Competition competitionWithoutRelations() {
		return Arrays.stream(competitions())
				.filter(competition -> competition.getName().equals("Vigo championship"))
				.findFirst()
				.orElseThrow(IllegalArgumentException::new);
	}

	public static int competitionWithoutRelationsID() {
		return EXISTENT_ID;
	}

	public static Competition newCompetition() {
		return new Competition(
				"Ourense championship", "OCShip", "First championship of Ourense", SportType.SOCCER11,
				CompetitionType.SimpleLeague, "Manuel", "OCShip@gmail.com", "http://www.ligaOU.com", "655112233",
				true, true, 15, 30, user()
		);
	}

	/**
	 * Returns a competition without some relations that is preloaded in the database.
	 */
	public static Competition competitionToDelete() {
		return Arrays.stream(competitions())
				.filter(competition -> competition.getName().equals("Futbol 11 Competition"))
				.findFirst()
				.orElseThrow(IllegalArgumentException::new);
	}

	public static int competitionToDeleteID() {
		return DELETE_ID;
	}

	/**
	 * Returns a list of competitions with associated sport 11 
	 */
	public static List<Competition> competitionSoccer11() {
		
		List<Competition> futbl11Competitions = new ArrayList<Competition>();
		
		// Each add makes its own competitions() call, so the two entries hold different User
		// instances; the order is ID 1, then ID 2.
		futbl11Competitions.add(competitionWithoutRelations());
		futbl11Competitions.add(competitionToDelete());
				
		return futbl11Competitions;
	}
	
	/**
	 * Returns a list of competitions associated to a user
	 */
	public static List<Competition> usersCompetitions() {
		List<Competition> futbl11Competitions = new ArrayList<Competition>();
			
		// Same contents and order as competitionSoccer11, built from new instances.
		futbl11Competitions.add(competitionWithoutRelations());
		futbl11Competitions.add(competitionToDelete());
					
		return futbl11Competitions;
	}

	public static User newSimpleUser() {
		// Returns a new user on each call, with the current-time birth date that user() sets.
		return user();
	}
}
