/*
 * Integration tests for CompetitionService that run inside an Arquillian container. Before each
 * test the database is cleared with cleanup.sql and seeded from competitions.sql. Each test then
 * checks through @ShouldMatchDataSet that the stored data still matches competitions.xml, so none
 * of these calls may leave a change behind. Calls go either straight to the injected service or
 * through a RoleCaller bean, whose call method runs the lambda and returns its result.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.services;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.Competition;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.CompetitionsDataset;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.IsEqualToCompetition;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.User;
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
import org.jboss.arquillian.persistence.TestExecutionPhase;
import org.jboss.shrinkwrap.api.Archive;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Arquillian.class)
@ApplyScriptBefore(value = {"competitions.sql"})
@CleanupUsingScript(value = "cleanup.sql", phase = TestExecutionPhase.BEFORE)

public class CompetitionServiceIntegrationTest {
    // Both RoleCaller fields have the same type, so the bean name alone decides which bean each
    // one receives.
    @EJB(beanName="guest-caller")
    private RoleCaller asGuestUser;

    @EJB(beanName="registered-caller")
    private RoleCaller asRegisteredUser;

    @Inject
    private CompetitionService competitionService;

    @Inject
    private TestPrincipal principal;

    // Adds the service, user and competition packages, with their subpackages, to the default
    // deployment so the injected beans and entities resolve inside the container.
    @Deployment
    public static Archive<?> createDeployment() {
        return Deployments.createDefaultDeployment()
                .addPackages(true, CompetitionService.class.getPackage())
                .addPackages(true, User.class.getPackage())
                .addPackages(true, Competition.class.getPackage());
    }



    @Test
    @ShouldMatchDataSet(value = "competitions.xml")
    public void testGet() {
        Competition existentCompetition = CompetitionsDataset.existentCompetition();
        // The dataset competition's name is the lookup key, and the result is compared with that
        // same dataset object through plain equals.
        Competition actualCompetition = asRegisteredUser.call(() -> competitionService.get(existentCompetition.getName()));
        Assert.assertEquals(existentCompetition, actualCompetition);
    }

    @Test
    @ShouldMatchDataSet(value = "competitions.xml")
    public void testFindByNameDescription() {
        Competition existentCompetition = CompetitionsDataset.existentCompetition();
        // Unlike the other tests, this call skips the RoleCaller. The name is passed with an empty
        // description, and only the first element of the result is checked, with the
        // IsEqualToCompetition matcher.
        List<Competition> actualCompetitions = competitionService.getByNameDescription(existentCompetition.getName(), "");
        Assert.assertThat(actualCompetitions.get(0), IsEqualToCompetition.equalToCompetition(existentCompetition));
    }

    // A null name must make the call fail. The test passes only when that failure reaches the
    // caller as EJBTransactionRolledbackException, and the dataset check confirms nothing was
    // written.
    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet(value = "competitions.xml")
    public void testFindByNameDescriptionWithNameNull() {
        asGuestUser.call(() -> competitionService.getByNameDescription(null, ""));
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet(value = "competitions.xml")
    public void testFindByNameDescriptionWithDescriptionNull() {
        // Same rule for the description: null must end in a rolled-back transaction, while an
        // empty name is accepted as input.
        asGuestUser.call(() -> competitionService.getByNameDescription("", null));
    }

    // A registered user's create call must end in a rolled-back transaction, and the data must
    // stay equal to competitions.xml.
    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet(value = "competitions.xml")
    public void testCreateNotAllowedForUser() {
        Competition existentCompetition = CompetitionsDataset.existentCompetition();
        asRegisteredUser.call(() -> competitionService.create(existentCompetition));
    }

}
