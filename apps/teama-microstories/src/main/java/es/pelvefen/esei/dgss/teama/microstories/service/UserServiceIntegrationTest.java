/*
 * Integration tests for the user service's favourites, run in a container by Arquillian against a
 * database seeded from stories.xml and cleaned with cleanup.sql. Each test first sets the injected
 * TestPrincipal's name to choose which seeded user the service acts for. Then it reads or changes
 * that user's favourites. ShouldMatchDataSet checks that the database matches stories.xml when
 * each test ends, so a test's changes must not outlive it.
 */
package es.pelvefen.esei.dgss.teama.microstories.service;

import es.pelvefen.esei.dgss.teama.microstories.domain.entities.StoriesDataset;
import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Story;
import es.pelvefen.esei.dgss.teama.microstories.domain.entities.User;
import es.pelvefen.esei.dgss.teama.microstories.service.util.security.TestPrincipal;

import java.util.List;

import javax.ejb.EJBTransactionRolledbackException;
import javax.inject.Inject;

import org.hamcrest.collection.IsCollectionWithSize;
import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.arquillian.persistence.CleanupUsingScript;
import org.jboss.arquillian.persistence.ShouldMatchDataSet;
import org.jboss.arquillian.persistence.UsingDataSet;
import org.jboss.shrinkwrap.api.Archive;
import org.jboss.shrinkwrap.api.ShrinkWrap;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;

@RunWith(Arquillian.class)
@UsingDataSet("stories.xml")
@CleanupUsingScript("cleanup.sql")
public class UserServiceIntegrationTest {

    @Deployment
    public static Archive<?> createDeployment() {
        // Packs the two services, the paging type, the settable principal and the entity packages
        // into a web archive. The test persistence unit goes in as META-INF/persistence.xml, and
        // beans.xml is added so that the fields below can be injected.
        return ShrinkWrap.create(WebArchive.class)
            .addClass(PaginatedResults.class)
            .addClass(StoryService.class)
            .addClass(UserService.class)
            .addClass(TestPrincipal.class)
            .addPackage(StoriesDataset.class.getPackage())
            .addPackage(Story.class.getPackage())
            .addAsResource("test-persistence.xml", "META-INF/persistence.xml")
            .addAsWebInfResource("jboss-web.xml")
            .addAsResource("arquillian.extension.persistence.properties")
            .addAsResource("arquillian.extension.persistence.dbunit.properties")
            .addAsWebInfResource("beans.xml", "beans.xml");
    }

    @Inject
    private UserService facade;

    @Inject
    private StoryService storyFacade;

    @Rule
    public ExpectedException thrown= ExpectedException.none();

    // It is necessary to inject an instance of a principal with a setter for the name property
    @Inject
    private TestPrincipal principal;

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testGetFavourites() {
        // The principal is forced to a name of the list of users
        principal.setName("user2");
        // The seed data gives user2 two favourites, and only reading them leaves the database as
        // stories.xml expects.
        Assert.assertThat(this.facade.getFavourites(), IsCollectionWithSize.hasSize(2));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testAddFavourite() {
        // The principal is forced to a name of the list of users
        principal.setName("user1");
        // The recent stories supply the story to add, and taking index 0 relies on the seed data
        // holding at least one story.
        final List<Story> stories = storyFacade.getRecentStories();
        Assert.assertThat(this.facade.getFavourites(), IsCollectionWithSize.hasSize(2));
        final User user = this.facade.addFavourite(stories.get(0));
        // The two seeded favourites plus the one just added give 3, and the returned user already
        // shows the addition.
        Assert.assertThat(user.getFavourites(), IsCollectionWithSize.hasSize(3));
        // Can be deleted as the database is restored for each run
        this.facade.removeFavourite(stories.get(0));
    }

    @Test(expected=EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet("stories.xml")
    public void testAddNullFavourite() {
        // The principal is forced to a name of the list of users
        principal.setName("user1");
        // A null story is expected to fail inside the service's transaction, which rolls back and
        // reaches the caller as EJBTransactionRolledbackException, so the data stays as in
        // stories.xml.
        this.facade.addFavourite(null);
    }
}
