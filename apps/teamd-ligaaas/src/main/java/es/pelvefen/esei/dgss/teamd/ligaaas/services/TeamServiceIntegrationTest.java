/*
 * Arquillian integration tests for TeamService, run against teams loaded by teams.sql and cleared
 * with cleanup.sql. Each test takes the existing team from TeamsDataset and calls the service
 * either directly or through a guest or registered RoleCaller. The database must still match
 * teams.xml afterwards. The tests cover lookup by name and description, rejection of null search
 * arguments and refusal of team creation to a registered user. Refusals reach the test as
 * EJBTransactionRolledbackException, and the equalToTeam matcher compares found teams with the
 * expected one.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.services;

import static es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.IsEqualToTeam.equalToTeam;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.IsEqualToTeam;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.Team;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.TeamsDataset;
import es.pelvefen.esei.dgss.teamd.ligaaas.service.util.security.RoleCaller;
import es.pelvefen.esei.dgss.teamd.ligaaas.service.util.security.TestPrincipal;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.EJBTransactionRolledbackException;
import javax.inject.Inject;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.arquillian.persistence.ApplyScriptBefore;
import org.jboss.arquillian.persistence.CleanupUsingScript;
import org.jboss.arquillian.persistence.ShouldMatchDataSet;
import org.jboss.shrinkwrap.api.Archive;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Integration tests for {@link TeamService}
 */
@RunWith(Arquillian.class)
@ApplyScriptBefore("teams.sql")
@CleanupUsingScript("cleanup.sql")
public class TeamServiceIntegrationTest {

    /**
     * Adds only TeamService's package and the Team package, both non-recursively, to the default
     * deployment; TeamsDataset and IsEqualToTeam come along from the entity package.
     */
    @Deployment
    public static Archive<?> createDeployment() {
        return ((WebArchive) Deployments
                .createDefaultDeployment()
                .addPackage(TeamService.class.getPackage()))
                .addPackage(Team.class.getPackage());
    }

    @Inject
    private TeamService teamService;

    @EJB(beanName = "guest-caller")
    private RoleCaller asGuestUser;
    @EJB(beanName = "registered-caller")
    private RoleCaller asRegisteredUser;

    @Inject
    private TestPrincipal principal;

    IsEqualToTeam equal;

    /**
     * Looks the dataset team up by its name as a registered user and compares the result through
     * Team.equals.
     */
    @Ignore
    @Test
    @ShouldMatchDataSet("teams.xml")
    public void testGet() {
        final Team existentTeam = TeamsDataset.existentTeam();

        final Team actualTeam = asRegisteredUser.call(() -> this.teamService.get(existentTeam.getTeamName()));
        assertEquals(existentTeam, actualTeam);
    }

    /**
     * This call is made directly, without a RoleCaller; searching with the full team name and an
     * empty description must return the existing team as the first result.
     */
    @Test
    @ShouldMatchDataSet("teams.xml")
    public void testFindByNameDescription() {
        final Team existentTeam = TeamsDataset.existentTeam();

        final List<Team> actualTeams = this.teamService.getByNameDescription(existentTeam.getTeamName(), "");
        assertThat(actualTeams.get(0), equalToTeam(existentTeam));
    }

    /**
     * A null name must be rejected; the failure reaches the test as
     * EJBTransactionRolledbackException, and teams.xml confirms nothing changed.
     */
    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet("teams.xml")
    public void testFindByNameDescriptionWithNameNull() {
        asGuestUser.call(() -> this.teamService.getByNameDescription(null, ""));
    }

    /**
     * Same as above, but with the description null instead of the name.
     */
    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet("teams.xml")
    public void testFindByNameDescriptionWithDescriptionNull() {
        asGuestUser.call(() -> this.teamService.getByNameDescription("", null));
    }

    /**
     * Creating a team as a registered user must fail with a rollback and leave the data as in
     * teams.xml.
     */
    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet("teams.xml")
    public void testCreateNotAllowedForUser() {
        final Team existentTeam = TeamsDataset.existentTeam();

        asRegisteredUser.call(() -> this.teamService.create(existentTeam));
    }

    @Ignore
    @Test
    @ShouldMatchDataSet("teams.xml")
    public void testcreate() {
        final Team existentTeam = TeamsDataset.existentTeam();

        asRegisteredUser.call(() -> this.teamService.create(existentTeam));
        final List<Team> actualTeams = this.teamService.getByNameDescription(existentTeam.getTeamName(), "");
        assertThat(existentTeam, equalToTeam(actualTeams.get(0)));

    }
}
