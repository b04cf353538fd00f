/*
 * Supplies Team and User fixtures for tests and rebuilds them on every call. teams() creates three
 * teams: the first two are SOCCER7 and owned by users()[0], and the third is BASKET and owned by
 * users()[1]. Every selector filters a fresh teams() array, so the teams it returns are new
 * objects each time. Index-based helpers such as user1Teams and soccer7Teams depend on that fixed
 * order.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class TeamDataset {
    /**
     * Must equal the name of teams()[0] for existentTeam to find it.
     */
    public static final String EXISTENT_TEAM = "Equipo1";
    public static final String NON_EXISTENT_TEAM = "EquipoFalso";

    public static Team [] teams(){
        Team team1 = new Team("Equipo1", "ET", "description1", SportType.SOCCER7, null, "contacto", "barcelonafutbito@hotmail.com", "www.barcelonafutbito.es", "686253334", "Facebook", "Twitter", "Instagram", true, 7, 12, true, users()[0], new Player[0]);
        Team team2 = new Team("Barcalona Futbito", "BFC", "description2", SportType.SOCCER7, null, "contacto", "barcelonafutbito@hotmail.com", "www.barcelonafutbito.es", "686253334", "Facebook", "Twitter", "Instagram", true, 7, 12, true, users()[0], new Player[0]);
        Team team3 = new Team("Equipo Basket", "EB", "description3", SportType.BASKET, null, "contacto", "barcelonafutbito@hotmail.com", "www.barcelonafutbito.es", "686253334", "Facebook", "Twitter", "Instagram", true, 7, 12, true, users()[1], new Player[0]);

        // Removal is set explicitly on each team, so the isRemoved value the matcher compares is
        // false for all three samples.
        team1.setRemoved(false);
        team2.setRemoved(false);
        team3.setRemoved(false);

        return new Team[]{
                team1,
                team2,
                team3
        };
    }

    public static User [] users(){
        // Birth dates come from the clock at call time, so each call yields users with different
        // instants.
        User user1 = new User("mario", "F45D67F67", "mario@gmail.com", "Mario", "Perez", (GregorianCalendar) GregorianCalendar.getInstance(), IdentificationType.DNI, "12345678Q", "carretera falsa 1", "Ourense", "Ourense", "España", "123456789");
        User user2 = new User("andrea", "F45D67F67", "andrea@gmail.com", "Andrea", "Alvarez", (GregorianCalendar) GregorianCalendar.getInstance(), IdentificationType.DNI, "87654321Q", "carretera falsa 1", "Ourense", "Ourense", "España", "987654321");

        return new User[]{
                user1,
                user2
        };
    }

    public static Team [] teams(String... names){
        // Unknown names are ignored and duplicates collapse; results follow teams() order, so
        // teams("Equipo Basket", "Equipo1") returns Equipo1 then Equipo Basket.
        Set<String> nameSet = Arrays.stream(names).collect(Collectors.toSet());

        return Arrays.stream(teams())
                .filter(team -> nameSet.contains(team.getNameTeam()))
                .toArray(Team[]::new);

    }

    public static Team teamWithName(String name) {
        return Arrays.stream(TeamDataset.teams())
                .filter(team -> team.getNameTeam().equals(name))
                .findFirst()
                .orElseThrow(IllegalArgumentException::new);
    }

    public static Team[] teamsByUser(User user){

        // teams() builds new users on each call, so this match relies on User.equals rather than
        // on identity.
        return Arrays.stream(TeamDataset.teams())
                .filter(team -> team.getUser().equals(user))
                .toArray(Team[]::new);

    }

    public static Team[] teamsBySport(SportType sportType){

        return Arrays.stream(TeamDataset.teams())
                .filter(team -> team.getSportType().equals(sportType))
                .toArray(Team[]::new);

    }

    public static Team[] teamsByNameDescription(String name, String description){

        // Either field may match: the name "Equipo1" with the description "description3" returns
        // Equipo1 and Equipo Basket.
        return Arrays.stream(TeamDataset.teams())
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
        // Built with the same name as NON_EXISTENT_TEAM and never added to teams().
        return new Team("EquipoFalso", "EF", "descriptionFalsa", SportType.BASKET, null, "contacto", "barcelonafutbito@hotmail.com", "www.barcelonafutbito.es", "686253334", "Facebook", "Twitter", "Instagram", true, 7, 12, true, users()[0], new Player[0]);


    }

	public static User getUser1() {
		return users()[0];
	}

    public static List<Team> user1Teams() {

        List<Team> userTeams = new ArrayList<Team>();

        // Each teams() call makes new objects, so the two entries come from separate arrays; they
        // are the two teams owned by users()[0].
        userTeams.add(teams()[0]);
        userTeams.add(teams()[1]);

		return userTeams;
	}
	
	public static List<Team> soccer7Teams() {

		List<Team> futbl7Teams = new ArrayList<Team>();

		// Indices 0 and 1 are the two SOCCER7 teams in teams().
		futbl7Teams.add(teams()[0]);
		futbl7Teams.add(teams()[1]);

		return futbl7Teams;
	}
	
	public static SportType getSoccer7Sport() {
		return SportType.SOCCER7;
	}

	public static String teamNameExistent() {
		// Same value as EXISTENT_TEAM.
		return "Equipo1";
	}
}
