/*
 * Arquillian integration tests for adding a favourite story through the user service. Each test
 * runs inside a deployed web archive against the stories.xml dataset, and cleanup.sql runs
 * afterwards. A test first sets the name on the injected TestPrincipal, then calls the services.
 * @ShouldMatchDataSet then checks that the database still matches stories.xml.
 */
package es.pelvefen.esei.dgss.teama.microstories.service.test;

import es.pelvefen.esei.dgss.teama.microstories.domain.Story;
import es.pelvefen.esei.dgss.teama.microstories.domain.User;
import es.pelvefen.esei.dgss.teama.microstories.entities.StoriesDataset;
import es.pelvefen.esei.dgss.teama.microstories.service.PaginatedResults;
import es.pelvefen.esei.dgss.teama.microstories.service.StoryService;
import es.pelvefen.esei.dgss.teama.microstories.service.UserService;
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
    
    /**
     * ExpectedException.none() expects no exception until a test narrows it.
     */
    @Rule
    public ExpectedException thrown = ExpectedException.none();
    
    @Inject
    private TestPrincipal principal;

	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testAddFavourite() {
	    // The name is set before any service call, so both calls see user1 on the principal.
	    this.principal.setName("user1");
		List<Story> stories = this.storyFacade.getRecentStories();
		// This relies on the dataset giving at least one recent story, because get(0) on an empty
		// list throws IndexOutOfBoundsException.
		User user = this.facade.addFavourite(stories.get(0));
		// The assertion expects exactly one favourite on the returned user after this single add.
		Assert.assertThat(user.getFavourites(), IsCollectionWithSize.hasSize(1));
	}

	/**
	 * A null story must fail inside the container transaction. The failure then reaches the test
	 * as a rolled-back EJB exception, and the dataset check expects no change.
	 */
	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("stories.xml")
	public void testAddNullFavourite() {
		this.principal.setName("user1");
		
		this.facade.addFavourite(null);
	}
}
