/*
 * Exercises the competition service inside an Arquillian-managed container. The Arquillian
 * Persistence extension seeds each test from an XML data set. Where a test has
 * @ShouldMatchDataSet, the database left after the test is compared with another data set. Most
 * tests first set a login on the injected test principal, then pass the service call as a lambda
 * to the RoleCaller bean. Returned entities are compared with matchers built from
 * CompetitionsDataset. Negative cases use JUnit's expected attribute, so they pass only when an
 * EJBTransactionRolledbackException escapes. Both cleanup scripts run after every test.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs;

import static es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.IsEqualToCompetition.containsCompetitionsInAnyOrder;
import static es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.IsEqualToCompetition.equalToCompetitionWithoutRelations;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Competition;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.CompetitionsDataset;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.SportType;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Team;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.User;
import es.pelvefen.esei.dgss.teamb.ligaaas.service.util.security.RoleCaller;
import es.pelvefen.esei.dgss.teamb.ligaaas.service.util.security.TestPrincipal;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.EJBTransactionRolledbackException;
import javax.inject.Inject;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.arquillian.persistence.CleanupUsingScript;
import org.jboss.arquillian.persistence.ShouldMatchDataSet;
import org.jboss.arquillian.persistence.UsingDataSet;
import org.jboss.shrinkwrap.api.Archive;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Arquillian.class)
@UsingDataSet("competitions.xml")
@CleanupUsingScript({
	"cleanupCompetitionTests.sql",
	"cleanup-autoincrement.sql"
})
public class CompetitionServiceIntegrationTest {

	@Inject
	private CompetitionService competitionService;

	@Inject
	private TeamService teamService;

	// Injected by bean name, so this string must match the name the RoleCaller implementation is
	// deployed under; call is used where the lambda returns a value and run for void operations.
	@EJB(beanName = "user-caller")
	private RoleCaller asUser;

	// Tests set its name before the guarded service call; which login is set decides the expected
	// outcome, e.g. "notAllowed" must end in a rollback.
	@Inject
	private TestPrincipal principal;

	// The archive gets the whole service package and the whole entity package, which also carries
	// CompetitionsDataset and the IsEqualToCompetition matchers used here.
	@Deployment
	public static Archive<?> createDeployment() {
		return Deployments.createDefaultDeployment()
			.addPackage(CompetitionService.class.getPackage())
			.addPackage(Competition.class.getPackage());
	}

	@Test
	@ShouldMatchDataSet("competition-create.xml")
	public void testCreate() {
		// Logs in as the new competition's admin; the result is checked only by the database
		// comparison with competition-create.xml.
		final Competition newCompetition = CompetitionsDataset.newCompetition();
		principal.setName(newCompetition.getAdmin().getLogin());
		
		final Competition actualCompetition = asUser.call(() -> this.competitionService.create(newCompetition));
	}

	@Test
	@ShouldMatchDataSet("competitions.xml")
	public void testGet() {
		// The principal is the seeded competition's admin; the lookup is by id and the comparison
		// ignores relations.
		final Competition existentCompetition = CompetitionsDataset.competitionWithoutRelations();
		principal.setName(existentCompetition.getAdmin().getLogin());
		
		final Competition actualCompetition = asUser.call(() -> this.competitionService.getCompetition(CompetitionsDataset.competitionWithoutRelationsID()));
		
		assertThat(actualCompetition, equalToCompetitionWithoutRelations(existentCompetition));
	}

	@Test
	@ShouldMatchDataSet("competitions-update.xml")
	public void testUpdate() {
		final Competition existentCompetition = CompetitionsDataset.competitionWithoutRelations();
		// Only the sport is changed, so the comparison with competitions-update.xml checks that
		// this change was written by update.
		existentCompetition.setSport(SportType.VIDEOGAMES);
		principal.setName(existentCompetition.getAdmin().getLogin());
		
		final Competition updatedCompetition = asUser.call(() -> this.competitionService.update(existentCompetition));
	}
	
	@Test
	@ShouldMatchDataSet("competitions-delete.xml")
	public void testRemove() {
		final Competition existentCompetition = CompetitionsDataset.competitionToDelete();
		principal.setName(existentCompetition.getAdmin().getLogin());
		
		// Removal is by id, while the principal comes from the competitionToDelete entity; both
		// must refer to the same seeded competition.
		asUser.run(() -> this.competitionService.remove(CompetitionsDataset.competitionToDeleteID()));
	}

	@Test
	@ShouldMatchDataSet("competitions.xml")
	@SuppressWarnings({ "deprecation", "null" })
	public void testFindByNameDescription() {
		final Competition existentCompetition = CompetitionsDataset.competitionWithoutRelations();
		
		// Both name and description are passed, and no principal is set for this lookup.
		final Competition actualCompetition = asUser.call(() -> this.competitionService.findByNameDescription(existentCompetition.getName(),
				existentCompetition.getDescription()));
		
		assertThat(actualCompetition, equalToCompetitionWithoutRelations(existentCompetition));
	
	}

	@Test
	@ShouldMatchDataSet("competitions.xml")
	public void testFindByAdmin() {
		final User user = CompetitionsDataset.newSimpleUser();
		// findByAdmin is called twice inside the same lambda, once to size the array and once to
		// fill it.
		final Competition retrievedCompetitions[]= asUser.call(()-> this.competitionService.findByAdmin(user).toArray(new Competition[this.competitionService.findByAdmin(user).size()]));

		final List<Competition> userCompetitions = CompetitionsDataset.usersCompetitions();
		// Sizes are compared first so a missing or extra result fails before the unordered content
		// match.
		assertThat(userCompetitions.size(), is(equalTo(retrievedCompetitions.length)));
		assertThat(userCompetitions, containsCompetitionsInAnyOrder(retrievedCompetitions));
	}

	@Test
	@ShouldMatchDataSet("competitions.xml")
	public void testFindBySport() {
		final SportType sport = SportType.SOCCER11;
		// Same two-call pattern as the admin lookup: one call sizes the array, the other fills it.
		final Competition retrievedCompetitions[]= asUser.call(()-> this.competitionService.findBySport(sport).toArray(new Competition[this.competitionService.findBySport(sport).size()]));

		final List<Competition> sportCompetitions = CompetitionsDataset.competitionSoccer11();
		assertThat(sportCompetitions.size(), is(equalTo(retrievedCompetitions.length)));
		assertThat(sportCompetitions, containsCompetitionsInAnyOrder(retrievedCompetitions));
	}

	@Test
	@UsingDataSet("competitionBeforeInviteTeam.xml")
	@ShouldMatchDataSet("competitionAfterInviteTeam.xml")
	public void testInviteTeam() {
		// The invitation is added to the entity after asUser.call has returned; the comparison
		// with competitionAfterInviteTeam.xml decides whether the test passes.
		principal.setName("mylogin");
		final Competition competition = asUser.call(()-> this.competitionService.getCompetition(1));
		final Team team = asUser.call(()-> this.teamService.get("Equipo Basket"));
		competition.addInvitation(team);
	}
	
	// Passes only if some step throws EJBTransactionRolledbackException; fetching the team with a
	// null name is the step under test.
	@Test (expected = EJBTransactionRolledbackException.class)
	@UsingDataSet("competitionBeforeInviteTeam.xml")
	public void testInviteTeamNull() {
		final Competition competition = asUser.call(()-> this.competitionService.getCompetition(1));
		final Team team = asUser.call(()-> this.teamService.get(null));
		competition.addInvitation(team);
	}
	
	// Reverse of the invite test: it seeds the after-invite state and expects the before-invite
	// state once the invitation is removed.
	@Test
	@UsingDataSet("competitionAfterInviteTeam.xml")
	@ShouldMatchDataSet("competitionBeforeInviteTeam.xml")
	public void testDeleteInvitation() {
		final Competition competition = asUser.call(()-> this.competitionService.getCompetition(1));
		final Team team = asUser.call(()-> this.teamService.get("Equipo Basket"));
		competition.removeInvitation(team);
	}
	
	@Test (expected = EJBTransactionRolledbackException.class)
	@UsingDataSet("competitionAfterInviteTeam.xml")
	public void testDeleteInvitationNull() {
		final Competition competition = asUser.call(()-> this.competitionService.getCompetition(1));
		final Team team = asUser.call(()-> this.teamService.get(null));
		competition.removeInvitation(team);
	}
	
	@Test (expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("competitions.xml")
	public void testCreateNotAllowed() {
		// The principal is set to a login other than the admin's, so create must roll back and the
		// database must still match the seed data.
		principal.setName("notAllowed");
		final Competition newCompetition = CompetitionsDataset.newCompetition();
		final Competition actualCompetition = asUser.call(() -> this.competitionService.create(newCompetition));
	}
	
	@Test
	@ShouldMatchDataSet("competitions.xml")
	public void testFindPublicCompetitions() {
		// The expected count of 1 is tied to competitions.xml; changing which seeded competitions
		// are public changes this number.
		final List<Competition> competitions = asUser.call(() -> this.competitionService.findPublicCompetitions());
		
		assertThat(competitions.size(), is(equalTo(1)));
		
	}
	
	@Test
	@ShouldMatchDataSet("competitions.xml")
	public void testFindPublicCompetitionsBySport() {
		// The count of 1 likewise depends on how many seeded public competitions are SOCCER11.
		SportType sport = SportType.SOCCER11;
		
		final List<Competition> competitions = asUser.call(() -> this.competitionService.findPublicCompetitionsBySport(sport));
		
		assertThat(competitions.size(), is(equalTo(1)));
		
	}
}
