/*
 * Integration tests that deploy StoryService into a container, inject it and check its queries
 * against DBUnit seed data. Before each test the class-level stories.xml dataset is loaded unless
 * a method-level @UsingDataSet replaces it, and the two cleanup scripts run afterwards. Each
 * result is compared with the expected stories built by StoriesDataset, using the IsEqualToStory
 * matchers. @ShouldMatchDataSet checks that the table contents still equal the seed after the
 * call, so every tested method must be read-only. Rejected arguments are expected to reach the
 * caller as EJBTransactionRolledbackException rather than as the raw exception.
 */
package es.pelvefen.esei.dgss.teamc.microstories.service;

import static org.hamcrest.CoreMatchers.equalTo;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.nullValue;
import static org.junit.Assert.assertThat;

import es.pelvefen.esei.dgss.teamc.microstories.entities.Genre;
import es.pelvefen.esei.dgss.teamc.microstories.entities.IsEqualToStory;
import es.pelvefen.esei.dgss.teamc.microstories.entities.StoriesDataset;
import es.pelvefen.esei.dgss.teamc.microstories.entities.Story;
import es.pelvefen.esei.dgss.teamc.microstories.entities.Theme;
import es.pelvefen.esei.dgss.teamc.microstories.service.util.security.TestPrincipal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.ejb.EJBTransactionRolledbackException;
import javax.inject.Inject;

import org.hamcrest.Matchers;
import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.arquillian.persistence.CleanupUsingScript;
import org.jboss.arquillian.persistence.ShouldMatchDataSet;
import org.jboss.arquillian.persistence.UsingDataSet;
import org.jboss.shrinkwrap.api.Archive;
import org.jboss.shrinkwrap.api.ShrinkWrap;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Arquillian.class)

@UsingDataSet("stories.xml")
@CleanupUsingScript(value = { "cleanup.sql", "cleanup-autoincrement.sql" })

public class StoryServiceIntegrationTest {
	// Injected by the container from the test WAR, so calls go through the EJB layer with its
	// transaction handling.
	@Inject
	private StoryService facade;

	// These four fields are reassigned by setUp before every test, so a test may change them
	// without affecting the others.
	private String textSearch;
	private int noOfStories;
	private int pageIndex;
	private Date today;

	// The tests assume the search data has too few matches to fill a second page of six, so index
	// 1 must be rejected as out of range.
	private static final int PAGE_INDEX_OUT_OF_RANGE = 1;
	private static final int PAGE_INDEX = 0;
	private static final int PAGE_SIZE = 6;

	/*
	 * Pre-test setup
	 */
	@Before
	public void setUp() throws ParseException {

		pageIndex = PAGE_INDEX;
		textSearch = "History";
		noOfStories = PAGE_SIZE;
		// A fixed reference date keeps date-range filters such as THIS_MONTH reproducible whatever
		// day the tests run.
		today = new SimpleDateFormat("yyyy-MM-dd").parse("2021-11-04");
	}

	@Deployment
	public static Archive<?> createDeployment() {

		// Only the listed classes and the entity package are deployed, so any new helper the tests
		// use must be added here. The test persistence file is packaged as
		// META-INF/persistence.xml in place of the production one.
		return ShrinkWrap.create(WebArchive.class, "test.war")
				// Classes under test and helpers
				 .addClasses(StoryService.class, StoriesDataset.class, TestPrincipal.class, DateRange.class)
				// Required classes pertaining to other JARs
				.addPackage(Story.class.getPackage())
				// Resources
				// Persistence settings & JNDI
				.addAsResource("test-persistence.xml", "META-INF/persistence.xml")
				.addAsWebInfResource("jboss-web.xml")
				// Test settings
				.addAsResource("arquillian.extension.persistence.properties")
				.addAsResource("arquillian.extension.persistence.dbunit.properties")
				// beans.xml
				.addAsWebInfResource("beans.xml", "beans.xml");
	}

	/*
	 * GET RECENT STORIES
	 */

	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testListRecent() {

		// Uses the class-level stories.xml seed and expects the stories in the exact order given
		// by storiesRecent.
		List<Story> actualStories = facade.listRecent();

		assertThat(actualStories,
				IsEqualToStory.containsStoriesInOrder(StoriesDataset.storiesRecent()));
	}

	@Test
	@UsingDataSet("stories-empty.xml")
	public void testListRecentEmpty() {

		List<Story> actualStories = facade.listRecent();

		// An empty table must give an empty list, not null.
		assertThat(actualStories, is(Matchers.empty()));
	}

	@Test
	@UsingDataSet("stories-less-than-six.xml")
	public void testListRecentLessThanSix() {

		List<Story> actualStories = facade.listRecent();

		// With fewer stories than a full list, all of them are expected in order.
		assertThat(actualStories,
				IsEqualToStory.containsStoriesInOrder(StoriesDataset.storiesRecentLessThanSix()));
	}

	/*
	 * GET STORIES BY TEXT
	 */

	@Test
	@UsingDataSet("stories-search.xml")
	@ShouldMatchDataSet("stories-search.xml")
	public void testGetStoriesByText() {

		// Searches for "History" and asks for page 0 of size 6, as set in setUp.
		List<Story> actualStories = facade.getStoriesByText(textSearch, noOfStories, pageIndex);

		assertThat(actualStories,
				IsEqualToStory.containsStoriesInOrder(StoriesDataset.storiesByText()));
	}

	@Test
	@UsingDataSet("stories-search.xml")
	@ShouldMatchDataSet("stories-search.xml")
	public void testGetNumberStoriesByText() {

		// The count is returned boxed, so the expected value from StoriesDataset must also be a
		// Long for equalTo to match.
		Long numberStories = facade.getNumberStoriesByText(textSearch);

		assertThat(numberStories, is(equalTo(StoriesDataset.numberStoriesByText())));
	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@UsingDataSet("stories-search.xml")
	@ShouldMatchDataSet("stories-search.xml")
	public void testGetStoriesByTextTextNull() {

		// A null search text is expected to be rejected instead of matching everything.
		facade.getStoriesByText(null, noOfStories, pageIndex);
	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@UsingDataSet("stories-search.xml")
	@ShouldMatchDataSet("stories-search.xml")
	public void testGetStoriesByTextPageOutOfRange() {

		// Same text and page size as the passing search test; only the page index changes.
		facade.getStoriesByText(textSearch, noOfStories, PAGE_INDEX_OUT_OF_RANGE);
	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@UsingDataSet("stories-search.xml")
	@ShouldMatchDataSet("stories-search.xml")
	public void testGetStoriesByTextNegativePageIndex() {

		// A negative page index is expected to be rejected.
		facade.getStoriesByText(textSearch, noOfStories, -1);
	}

	/*
	 * GET
	 */

	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testGet() {
		final Story existentStory = StoriesDataset.existentStory();

		// The lookup uses the id of the known existing story.
		final Story actualStory = facade.get(existentStory.getId());

		// Relations are left out of the comparison, so only the story's own fields are checked.
		assertThat(actualStory,
				IsEqualToStory.equalToStoryWithoutRelations(
						StoriesDataset.storyWithId(StoriesDataset.existentStoryId())));
	}

	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testGetBadId() {
		// An unknown id yields null rather than an exception.
		final Story actualStory = facade.get(StoriesDataset.nonExistentStoryId());

		assertThat(actualStory, is(nullValue()));
	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("stories.xml")
	public void testGetNullId() {
		// Unlike an unknown id, a null id is expected to fail.
		facade.get(null);
	}

	/*
	 * Test methods for Story Explorer
	 */

	@Test
	@UsingDataSet("stories-search.xml")
	@ShouldMatchDataSet("stories-search.xml")
	public void testExploreStories() {

		// Combines all three filters, with THIS_MONTH measured from the fixed date of 2021-11-04.
		final List<Story> actualStories = facade.exploreStories(
				Genre.NANOSTORY, Theme.TERROR, today, DateRange.THIS_MONTH, PAGE_SIZE, PAGE_INDEX);

		assertThat(actualStories,
				IsEqualToStory.containsStoriesInOrder(StoriesDataset.storiesExplorer()));

	}

	@Test
	@UsingDataSet("stories-search.xml")
	@ShouldMatchDataSet("stories-search.xml")
	public void testExploreStoriesNullGenre() {

		// A null genre is an accepted value here, and the result must equal
		// storiesExplorerNullGenre.
		final List<Story> actualStories = facade.exploreStories(
				null, Theme.SCIFI, today, DateRange.ANY_MOMENT, PAGE_SIZE, PAGE_INDEX);

		assertThat(actualStories,
				IsEqualToStory.containsStoriesInOrder(StoriesDataset.storiesExplorerNullGenre()));

	}

	@Test
	@UsingDataSet("stories-search.xml")
	@ShouldMatchDataSet("stories-search.xml")
	public void testExploreStoriesNullTheme() {

		// A null theme is accepted in the same way as a null genre.
		final List<Story> actualStories = facade.exploreStories(
				Genre.NANOSTORY, null, today, DateRange.ANY_MOMENT, PAGE_SIZE, PAGE_INDEX);

		assertThat(actualStories,
				IsEqualToStory.containsStoriesInOrder(StoriesDataset.storiesExplorerNullTheme()));

	}

	@Test
	@UsingDataSet("stories-search.xml")
	@ShouldMatchDataSet("stories-search.xml")
	public void testExploreStoriesNullGenreNullTheme() {

		// Both filters are null, so the date range is the only filter given.
		final List<Story> actualStories = facade.exploreStories(
				null, null, today, DateRange.ANY_MOMENT, PAGE_SIZE, PAGE_INDEX);

		assertThat(actualStories,
				IsEqualToStory
						.containsStoriesInOrder(StoriesDataset.storiesExplorerNullThemeNullGenre()));

	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@UsingDataSet("stories-search.xml")
	@ShouldMatchDataSet("stories-search.xml")
	public void testExploreStoriesDateRangeNull() {

		// Genre and theme may be null, but a null DateRange is expected to be rejected.
		facade.exploreStories(
				null, null, today, null, PAGE_SIZE, PAGE_INDEX);

	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@UsingDataSet("stories-search.xml")
	@ShouldMatchDataSet("stories-search.xml")
	public void testExploreStoriesNegativePageSize() {

		// Page size -1 is expected to fail; see the zero case below.
		facade.exploreStories(
				null, null, today, DateRange.ANY_MOMENT, -1, PAGE_INDEX);

	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@UsingDataSet("stories-search.xml")
	@ShouldMatchDataSet("stories-search.xml")
	public void testExploreStoriesNegativePageIndex() {

		// A negative page index is rejected here just as it is in the text search.
		facade.exploreStories(
				null, null, today, DateRange.ANY_MOMENT, PAGE_SIZE, -1);

	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@UsingDataSet("stories-search.xml")
	@ShouldMatchDataSet("stories-search.xml")
	public void testExploreStoriesPageSizeZero() {

		// A page size of zero is rejected as well, so the size must be at least 1.
		facade.exploreStories(
				null, null, today, DateRange.ANY_MOMENT, 0, PAGE_INDEX);

	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@UsingDataSet("stories-search.xml")
	@ShouldMatchDataSet("stories-search.xml")
	public void testExploreStoriesPageIndexOutOfRange() {

		// Page 1 of size 6 with NANOSTORY, TERROR and ANY_MOMENT is expected to lie past the end
		// of the results.
		facade.exploreStories(
				Genre.NANOSTORY, Theme.TERROR, today, DateRange.ANY_MOMENT, PAGE_SIZE,
				PAGE_INDEX_OUT_OF_RANGE);

	}

	/*
	 * Number of stories in Exploration
	 */

	@Test
	@UsingDataSet("stories-search.xml")
	@ShouldMatchDataSet("stories-search.xml")
	public void testCountExploreStories() {

		// Uses the same filter arguments as testExploreStories, but without paging, so it counts
		// every match.
		long actualStories = facade.countExploreStories(
				Genre.NANOSTORY, Theme.TERROR, today, DateRange.THIS_MONTH);

		assertThat(actualStories, is(equalTo(StoriesDataset.countStoriesExplorer())));

	}

	@Test
	@UsingDataSet("stories-search.xml")
	@ShouldMatchDataSet("stories-search.xml")
	public void testCountExploreStoriesNullGenre() {

		long actualStories = facade.countExploreStories(
				null, Theme.SCIFI, today, DateRange.ANY_MOMENT);

		// Each count test mirrors an explore test and expects the matching count from
		// StoriesDataset.
		assertThat(actualStories, is(equalTo(StoriesDataset.countStoriesExplorerNullGenre())));

	}

	@Test
	@UsingDataSet("stories-search.xml")
	@ShouldMatchDataSet("stories-search.xml")
	public void testCountExploreStoriesNullTheme() {

		long actualStories = facade.countExploreStories(
				Genre.NANOSTORY, null, today, DateRange.ANY_MOMENT);

		assertThat(actualStories, is(equalTo(StoriesDataset.countStoriesExplorerNullTheme())));

	}

	@Test
	@UsingDataSet("stories-search.xml")
	@ShouldMatchDataSet("stories-search.xml")
	public void testCountExploreStoriesNullGenreNullTheme() {

		long actualStories = facade.countExploreStories(
				null, null, today, DateRange.ANY_MOMENT);

		assertThat(actualStories,
				is(equalTo(StoriesDataset.countStoriesExplorerNullThemeNullGenre())));

	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@UsingDataSet("stories-search.xml")
	@ShouldMatchDataSet("stories-search.xml")
	public void testCountExploreStoriesDateRangeNull() {

		// The count must reject a null DateRange in the same way the paged explore does.
		facade.countExploreStories(
				null, null, today, null);

	}

	/*
	 * Hottest stories
	 */

	@Test
	@Ignore
	@UsingDataSet("stories.xml")
	@ShouldMatchDataSet("stories.xml")
	public void testListHottest() {

		// Order is not checked here, only the set of stories.
		final List<Story> actualStories = facade.listHottest();

		assertThat(actualStories,
				IsEqualToStory.containsStoriesInAnyOrder(StoriesDataset.storiesHottest()));
	}

	@Test
	@Ignore
	@UsingDataSet("stories-empty.xml")
	@ShouldMatchDataSet("stories-empty.xml")
	public void testListHottestEmpty() {

		// An empty table is expected to give an empty list.
		final List<Story> actualStories = facade.listHottest();

		assertThat(actualStories, is(Matchers.empty()));
	}

}
