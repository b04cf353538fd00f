/*
 * Builds Team and User fixtures and filtered views of them for tests. teams() constructs three
 * teams: two FUTBOL7 ones owned by the first user and a BASKET one owned by the second. Every
 * query method rebuilds that array and filters it, so results are new objects on each call.
 * EXISTENT_TEAM names the first team, while NON_EXISTENT_TEAM and nonExistentTeam() use a name
 * that none of them has.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.entities;

import es.pelvefen.esei.dgss.teamB.ligaaas.domain.entities.IdentificationType;
import es.pelvefen.esei.dgss.teamB.ligaaas.domain.entities.Player;
import es.pelvefen.esei.dgss.teamB.ligaaas.domain.entities.SportType;
import es.pelvefen.esei.dgss.teamB.ligaaas.domain.entities.Team;
import es.pelvefen.esei.dgss.teamB.ligaaas.domain.entities.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class TeamDataset {
	
	public static final String EXISTENT_TEAM = "Equipo1";
	public static final String NON_EXISTENT_TEAM = "EquipoFalso";
	
	/**
	 * Each team calls users() anew, so no two teams share a User instance even when their owners
	 * have equal data. Removed is set to false after construction for all three.
	 */
	public static Team[] teams() {
		
		Team team1 = new Team("Equipo1", "ET", "description1", SportType.FUTBOL7, null, "contacto",
				"barcelonafutbito@hotmail.com", "www.barcelonafutbito.es", "686253334", "Facebook", true, 7, 12, true,
				users()[0], new Player[]{});
		
		Team team2 = new Team("Barcalona Futbito", "BFC", "description2", SportType.FUTBOL7, null, "contacto",
				"barcelonafutbito@hotmail.com", "www.barcelonafutbito.es", "686253334", "Facebook", true, 7, 12, true,
				users()[0],new Player[]{});
		
		Team team3 = new Team("Equipo Basket", "EB", "description3", SportType.BASKET, null, "contacto",
				"barcelonafutbito@hotmail.com", "www.barcelonafutbito.es", "686253334", "Facebook", true, 7, 12, true,
				users()[1],new Player[]{});
		
		team1.setRemoved(false);
		team2.setRemoved(false);
		team3.setRemoved(false);
		
		return new Team[] { 
			    team1,
				team2,
				team3
		};
	}
	
	public static User[] users() {
		
		User user1 = new User("mario",
				"F45D67F67",
				"mario@gmail.com",
				"Mario",
				"Perez",
				((GregorianCalendar) GregorianCalendar.getInstance()),
				IdentificationType.DNI,
				"12345678Q",
				"carretera falsa 1",
				"Ourense", "Ourense","España","123456789");
		
		User user2 = new User("andrea",
				"F45D67F67",
				"andrea@gmail.com",
				"Andrea",
				"Alvarez",
				((GregorianCalendar) GregorianCalendar.getInstance()),
				IdentificationType.DNI,
				"87654321Q",
				"carretera falsa 1",
				"Ourense", "Ourense","España","987654321");
		
		
		return new User[] { user1, user2 };
	}
	
	/**
	 * Duplicate and unknown names are dropped by the set, and results follow teams() order, not
	 * argument order. For example, teams("Equipo Basket", "Equipo1") returns Equipo1 then Equipo
	 * Basket.
	 */
	public static Team[] teams(String... names) {
		final Set<String> nameSet = Arrays.stream(names).collect(Collectors.toSet());
		
		return Arrays.stream(teams())
				.filter(team -> nameSet.contains(team.getNameTeam()))
				.toArray(Team[]::new);
	}

	public static Team teamWithName(String name) {
		return Arrays.stream(teams())
				.filter(team -> team.getNameTeam().equals(name))
				.findFirst()
				.orElseThrow(IllegalArgumentException::new);
	}

	/**
	 * Matching relies on User.equals, because the teams carry their own User objects built inside
	 * teams(), never the caller's instance.
	 */
	public static Team[] teamsByUser(User user) {
		return Arrays.stream(teams())
				.filter(team -> team.getUser().equals(user))
				.toArray(Team[]::new);
	}

	public static Team[] teamsBySport(SportType sportType) {
		return Arrays.stream(teams())
				.filter(team -> team.getSportType().equals(sportType))
				.toArray(Team[]::new);
	}

	/**
	 * Either condition selects a team, so ("Equipo1", "description3") returns Equipo1 and Equipo
	 * Basket.
	 */
	public static Team[] teamsByNameDescription(String name, String description) {
		return Arrays.stream(teams())
				.filter(team -> team.getNameTeam().equals(name) || team.getDescriptionTeam().equals(description))
				.toArray(Team[]::new);
	}

	public static Team existentTeam() {
		return Arrays.stream(teams())
				.filter(team -> team.getNameTeam().equals(EXISTENT_TEAM))
				.findFirst()
				.orElseThrow(IllegalArgumentException::new);
	}

	public static Team nonExistentTeam() {
		final Team newTeam = new Team(NON_EXISTENT_TEAM, "EF", "descriptionFalsa", SportType.BASKET, null, 
				"contacto" , "barcelonafutbito@hotmail.com", "www.barcelonafutbito.es", "686253334", "Facebook", true, 7, 12, true, 
				users()[0],new Player[]{});
		
		return newTeam;
	}
	
	public static User getUser1() {
		return users()[0];
	}
	
	/**
	 * Indexes 0 and 1 are the two teams owned by users()[0]. Each teams() call builds a separate
	 * array, so the two elements come from different builds.
	 */
	public static List<Team> user1Teams(){
		final List<Team> userTeams = new ArrayList<>();
		userTeams.add(teams()[0]);
		userTeams.add(teams()[1]);		
		return userTeams;
	}
	
	/**
	 * Same two entries as user1Teams, which are also the only FUTBOL7 teams in teams().
	 */
	public static List<Team> futbol7Teams(){
		final List<Team> futbl7Teams = new ArrayList<>();
		futbl7Teams.add(teams()[0]);
		futbl7Teams.add(teams()[1]);		
		return futbl7Teams;
	}
	
	public static SportType getFutbol7Sport() {
		return SportType.FUTBOL7;
	}

	public static String teamNameExistent() {
		return "Equipo1";
	}
	

}
