/*
 * Builds fixed Competition and User fixtures for tests. competitions() constructs three
 * competitions that share one owner User. The three lookup methods each rebuild that array and
 * pick one entry by exact name, so every call returns new objects rather than a shared instance.
 * newSimpleCompetition and newSimpleUser build standalone copies, and no method keeps state
 * between calls.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.entities;

import es.pelvefen.esei.dgss.teamB.ligaaas.domain.entities.Competition;
import es.pelvefen.esei.dgss.teamB.ligaaas.domain.entities.CompetitionType;
import es.pelvefen.esei.dgss.teamB.ligaaas.domain.entities.IdentificationType;
import es.pelvefen.esei.dgss.teamB.ligaaas.domain.entities.SportType;
import es.pelvefen.esei.dgss.teamB.ligaaas.domain.entities.User;

import java.util.Arrays;
import java.util.GregorianCalendar;

public class CompetitionsDataset {
	
	/**
	 * Every call constructs a new array and new objects. The three entries share the single user
	 * built below, so changing that owner through one competition is seen by the other two from
	 * the same call.
	 */
	public static Competition[] competitions() {
		// User 
		final GregorianCalendar calendar = new GregorianCalendar();
		final User user = new User("mylogin",
				"pass",
				"asdf@gmail.com",
				"administrator",
				"Rodriguez",
				((GregorianCalendar) GregorianCalendar.getInstance()),
				IdentificationType.DNI,
				"3558874544",
				"Vigo", "Vigo","Pontevedra","Portugal","677454251");

		return new Competition[] {
			new Competition("Vigo championship", "VCShip", "First championship of Vigo", SportType.FUTBOL11, CompetitionType.SimpleLeague, "Aníbal", "myMail@gmail.com", "http://www.liga1.com", "655458556",true,true, 10, 20,user),
			new Competition("Ourense championship", "OCShip", "First championship of Ourense", SportType.FUTBOL11, CompetitionType.SimpleLeague, "Manuel", "OCShip@gmail.com", "http://www.ligaOU.com", "655112233",true,true, 15, 30,user),
			new Competition("Videogames Competition", "VGC", "First Videogames Competition", SportType.VIDEOJUEGOS, CompetitionType.SimpleLeague, "Pedro", "pedro@gmail.com", "http://www.VGC.com", "644556677",true,false, 30, 50,user)
		};
	}
	
	/**
	 * Rebuilds competitions() and returns the entry named exactly "Vigo championship".
	 * IllegalArgumentException is thrown only if no entry has that name, which cannot happen while
	 * the array above keeps it.
	 */
	public static Competition competitionWithoutRelations() {
		return Arrays.stream(competitions())
			.filter(competition -> competition.getName().equals("Vigo championship"))
			.findFirst()
			.orElseThrow(IllegalArgumentException::new);
	}
	
	public static Competition newCompetition() {
		return Arrays.stream(competitions())
			.filter(competition -> competition.getName().equals("Ourense championship"))
			.findFirst()
			.orElseThrow(IllegalArgumentException::new);
	}
	
	public static Competition competitionToDelete() {
		return Arrays.stream(competitions())
			.filter(competition -> competition.getName().equals("Videogames Competition"))
			.findFirst()
			.orElseThrow(IllegalArgumentException::new);
	}
	
	public static Competition newSimpleCompetition() {
		
		final User user = new User("asdfLogin",
				"asdfPassword",
				"asdf@gmail.com",
				"administrator",
				"Rodriguez",
				((GregorianCalendar) GregorianCalendar.getInstance()),
				IdentificationType.DNI,
				"3558874544",
				"Vigo", "Vigo","Pontevedra","Portugal","677454251");
		
		// Same values as the Vigo entry of competitions(), but with a separately built owner that
		// has a different login.
		return new Competition("Vigo championship", "VCShip", "First championship of Vigo", SportType.FUTBOL11, CompetitionType.SimpleLeague, "Aníbal", "myMail@gmail.com", "http://www.liga1.com", "655458556",true,true, 10, 20,user);
	}
	
	public static User newSimpleUser() {
		return new User("asdf",
						"pass",
						"asdf@gmail.com",
						"administrator",
						"Rodriguez",
						((GregorianCalendar) GregorianCalendar.getInstance()),
						IdentificationType.DNI,
						"3558874544",
						"Vigo", "Vigo","Pontevedra","Portugal","677454251");
	}
}
