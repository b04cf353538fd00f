/*
 * Integration tests for TeamService, run in a container through Arquillian against a database
 * seeded from teams.xml before each test and cleaned with cleanupTeamTests.sql afterwards. The
 * class builds its own web archive instead of using Deployments.createDefaultDeployment. Calls go
 * through the RoleCaller bean named user-caller. The create, delete and player-membership tests
 * first put the login of the team's user into TestPrincipal. Lookups compare results with
 * equalToTeam against TeamDataset objects, while writes are checked by comparing the tables with
 * the teamsAfter datasets.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs;

import static es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.IsEqualToTeam.equalToTeam;
import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.IsEqualToEntity;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Player;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.SportType;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Team;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.TeamDataset;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.User;
import es.pelvefen.esei.dgss.teamb.ligaaas.service.util.security.RoleCaller;
import es.pelvefen.esei.dgss.teamb.ligaaas.service.util.security.TestPrincipal;

import java.util.Collections;
import java.util.List;

import javax.ejb.EJB;
import javax.inject.Inject;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.arquillian.persistence.CleanupUsingScript;
import org.jboss.arquillian.persistence.ShouldMatchDataSet;
import org.jboss.arquillian.persistence.UsingDataSet;
import org.jboss.shrinkwrap.api.Archive;
import org.jboss.shrinkwrap.api.ShrinkWrap;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Arquillian.class)
@UsingDataSet("teams.xml")
@CleanupUsingScript("cleanupTeamTests.sql")
public class TeamServiceIntegrationTest {

    @Deployment
    public static Archive<?> createDeployment() {
        // The archive lists every class and resource the container needs. test-persistence.xml
        // becomes META-INF/persistence.xml, beans.xml enables CDI injection of the fields below,
        // and the two properties files configure the Arquillian persistence extension.
        return ShrinkWrap.create(WebArchive.class, "TeamTest.war")
                .addClasses(
                        TeamService.class,
                        TeamDataset.class,
                        Player.class,
                        PlayerService.class
                )
                .addPackage(RoleCaller.class.getPackage())
                .addPackage(Team.class.getPackage())
                .addPackage(Player.class.getPackage())
                .addPackage(IsEqualToEntity.class.getPackage())
                .addAsResource("test-persistence.xml", "META-INF/persistence.xml")
                .addAsWebInfResource("jboss-web.xml")
                .addAsResource("arquillian.extension.persistence.properties")
                .addAsResource("arquillian.extension.persistence.dbunit.properties")
                .addAsWebInfResource("beans.xml", "beans.xml");
    }

    @Inject
    private TeamService teamService;

    @EJB(beanName = "user-caller")
    private RoleCaller asUser;

    @Inject
    private TestPrincipal principal;

    @Test
    @ShouldMatchDataSet("teams.xml")
    public void testGet() {

        final Team existentTeam = TeamDataset.existentTeam();

        final Team actualTeam =
                asUser.call(() -> teamService.get(existentTeam.getNameTeam()));

        assertThat(actualTeam, equalToTeam(existentTeam));
    }

    @Test
    @ShouldMatchDataSet("teams.xml")
    public void testFindByNameDescription() {
        final Team existentTeam = TeamDataset.existentTeam();

        final Team actualTeam =
                asUser.call(() -> teamService.findByNameDescription(existentTeam.getNameTeam(),
                        existentTeam.getDescriptionTeam()));

        assertThat(actualTeam, equalToTeam(existentTeam));
    }

    @Test
    @ShouldMatchDataSet("teams.xml")
    public void testFindByAdmin() {
        final User user = TeamDataset.getUser1();

        final List<Team> retrievedTeams =
                asUser.call(() -> teamService.findByAdmin(user));

        final List<Team> userTeams = TeamDataset.user1Teams();

        assertThat(userTeams.size(), is(retrievedTeams.size()));

        // Sort both teams
        Collections.sort(userTeams, (o1, o2) -> o1.getNameTeam().compareTo(o2.getNameTeam()));
        // Both lists are sorted by team name so matching by position works whatever order
        // findByAdmin returns; if it returns [T2, T1] and the dataset lists [T1, T2], both become
        // [T1, T2]. The size check just above keeps the loop index in bounds for both lists.
        Collections.sort(retrievedTeams, (o1, o2) -> o1.getNameTeam().compareTo(o2.getNameTeam()));

        for (int i = 0; i < userTeams.size(); i++) {
            assertThat(userTeams.get(i), equalToTeam(retrievedTeams.get(i)));
        }
    }

    @Test
    @ShouldMatchDataSet("teams.xml")
    public void testFindBySport() {
        final SportType sport = TeamDataset.getFutbol7Sport();
        final List<Team> retrievedTeams =
                asUser.call(() -> teamService.findBySport(sport));
        // Same size-then-sort comparison, against the teams that TeamDataset lists for its futbol
        // 7 sport value.
        final List<Team> sportTeams = TeamDataset.futbol7Teams();

        assertThat(sportTeams.size(), is(retrievedTeams.size()));

        // Sort both teams
        Collections.sort(sportTeams, (o1, o2) -> o1.getNameTeam().compareTo(o2.getNameTeam()));
        Collections.sort(retrievedTeams, (o1, o2) -> o1.getNameTeam().compareTo(o2.getNameTeam()));

        for (int i = 0; i < sportTeams.size(); i++) {
            assertThat(sportTeams.get(i), equalToTeam(retrievedTeams.get(i)));
        }
    }

    @Test
    @ShouldMatchDataSet("teamsAfterCreate.xml")
    public void testCreate() {
        final Team nonExistentTeam = TeamDataset.nonExistentTeam();

        // The principal is set to the new team's user login before create, so that login is
        // present during the call; the inserted row is verified only by teamsAfterCreate.xml.
        principal.setName(nonExistentTeam.getUser().getLogin());

        asUser.call(() -> teamService.create(nonExistentTeam));
    }

    @Test
    @ShouldMatchDataSet("teamsAfterDelete.xml")
    public void testDelete() {
        final Team existentTeam = TeamDataset.existentTeam();

        principal.setName(existentTeam.getUser().getLogin());

        // Delete takes the team name rather than the entity; the outcome is verified only by
        // teamsAfterDelete.xml.
        asUser.run(() -> teamService.delete(existentTeam.getNameTeam()));
    }

    @Test
    @ShouldMatchDataSet("teamsAfterUpdate.xml")
    public void testUpdate() {
        final Team existentTeam = TeamDataset.existentTeam();

        // Only the sport type changes. After update the team is fetched again by name, so the
        // assertion compares against what the service returns rather than the local copy, while
        // teamsAfterUpdate.xml checks the stored row.
        existentTeam.setSportType(SportType.VIDEOJUEGOS);

        asUser.call(() -> teamService.update(existentTeam));

        final Team actualTeam =
                asUser.call(() -> teamService.get(existentTeam.getNameTeam()));

        assertThat(existentTeam, equalToTeam(actualTeam));
    }

    @Test
    @ShouldMatchDataSet("teamsAfterAddPlayer.xml")
    public void testAddPlayer() {
        final Team existentTeam = TeamDataset.existentTeam();

        principal.setName(existentTeam.getUser().getLogin());

        // addPlayer takes the team name and a second argument of 0; testRemovePlayer passes the
        // same pair, so the two tests reverse each other's effect on the tables.
        asUser.run(
                () -> teamService.addPlayer(existentTeam.getNameTeam(), 0));
    }

    /**
     * This method-level dataset replaces the class-level teams.xml for this test only, so removal
     * starts from the state that addPlayer is expected to produce.
     */
    @Test
    @UsingDataSet("teamsAfterAddPlayer.xml") // Here we add an extra player that is being tested
    @ShouldMatchDataSet("teams.xml") // Here the player has been removed
    public void testRemovePlayer() {
        final Team existentTeam = TeamDataset.existentTeam();

        principal.setName(existentTeam.getUser().getLogin());

        asUser.run(
                () -> teamService.removePlayer(existentTeam.getNameTeam(), 0));
    }
}
