/*
 * Runs StoryService inside a deployed container against a database seeded from stories.xml before
 * each test method and cleared by cleanup.sql afterwards. Each test calls one facade method and
 * compares the result with expectations built by StoriesDataset. Most tests also require the
 * tables to equal a named dataset when the test ends, so queries must leave data untouched and
 * writes must produce exactly the rows of the extra dataset. Before a call that acts for a user,
 * the injected TestPrincipal is given a login, an empty string or null. Failure cases expect the
 * service error to arrive as EJBTransactionRolledbackException, and some also check its message.
 */
package es.pelvefen.esei.dgss.teama.microstories.service;

import static es.pelvefen.esei.dgss.teama.microstories.domain.entities.IsEqualToStory.containsStoriesInAnyOrder;
import static es.pelvefen.esei.dgss.teama.microstories.domain.entities.IsEqualToStory.containsStoriesInOrder;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.collection.IsCollectionWithSize.hasSize;
import static org.junit.Assert.assertThat;

import es.pelvefen.esei.dgss.teama.microstories.domain.entities.StoriesDataset;
import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Story;
import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Topic;
import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Type;
import es.pelvefen.esei.dgss.teama.microstories.domain.entities.User;
import es.pelvefen.esei.dgss.teama.microstories.service.util.security.TestPrincipal;

import java.util.Date;
import java.util.List;

import javax.ejb.EJBTransactionRolledbackException;
import javax.inject.Inject;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.arquillian.persistence.CleanupUsingScript;
import org.jboss.arquillian.persistence.ShouldMatchDataSet;
import org.jboss.arquillian.persistence.UsingDataSet;
import org.jboss.shrinkwrap.api.Archive;
import org.jboss.shrinkwrap.api.ShrinkWrap;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Ignore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;

/**
 * Arquillian runs every test method inside the deployment built below. The class-level dataset is
 * loaded before each method and the cleanup script runs after it, so every method starts from the
 * same seeded rows. The deprecation suppression covers the org.junit.Assert.assertThat calls.
 */
@RunWith(Arquillian.class)
@UsingDataSet("stories.xml")
@CleanupUsingScript("cleanup.sql")
@SuppressWarnings("deprecation")
public class StoryServiceIntegrationTest {

	/**
	 * The service is injected by the container, so every call passes through it. The container's
	 * transaction handling and exception wrapping therefore shape what the tests observe,
	 * including the EJBTransactionRolledbackException expected in the failure cases.
	 */
	@Inject
	private StoryService facade;
	
	/**
	 * Starts out expecting nothing. Tests that call expect and expectMessage must do so before the
	 * call that throws, because statements after that call never run. The rule then checks the
	 * caught exception's type, and checks that its message contains the given text.
	 */
	@Rule
    public ExpectedException thrown = ExpectedException.none();
	
	/**
	 * Tests set its name before calling user-specific methods, and the name in effect at each call
	 * decides which login the test acts as. testUpdateStoryNotSameAuthor relies on this by
	 * switching the name between two calls.
	 */
	@Inject
	private TestPrincipal principal;

	/**
	 * Builds the web archive deployed for the run. Only the classes and packages added here exist
	 * inside it, so a new type the service or the tests need must also be added here.
	 */
	@Deployment
	public static Archive<?> createDeployment() {
		// The test persistence descriptor is copied under the name META-INF/persistence.xml so JPA
		// finds it. The two properties files configure the persistence extension and its DbUnit
		// layer. beans.xml in WEB-INF turns on CDI so the @Inject fields resolve.
		return ShrinkWrap.create(WebArchive.class)
				.addClass(PaginatedResults.class)
		        .addClass(StoryService.class)
		        .addClass(TestPrincipal.class)
		        .addPackage(StoriesDataset.class.getPackage())
		        .addPackage(Story.class.getPackage())
		        .addAsResource("test-persistence.xml", "META-INF/persistence.xml")
		        .addAsWebInfResource("jboss-web.xml")
		        .addAsResource("arquillian.extension.persistence.properties")
		        .addAsResource("arquillian.extension.persistence.dbunit.properties")
		        .addAsWebInfResource("beans.xml", "beans.xml");
	}

	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testGetRecentSize() {
		final List<Story> stories = this.facade.getRecentStories();
		
		assertThat(stories, hasSize(6));
	}

	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testGetRecentStoriesPublishedAndInOrder() {
		final List<Story> stories = this.facade.getRecentStories();		
		
		// Order matters here: containsStoriesInOrder compares position by position with the array
		// from lastSixStoriesPublished. Both the filtering and the sorting must therefore agree
		// with that helper.
		assertThat(stories, containsStoriesInOrder(StoriesDataset.lastSixStoriesPublished()));
	}
	

	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testGetStoriesByTextDefaultPagination() {

		// Page 0 and size 0 are passed to get the defaults. The expectation is built by the helper
		// with the same arguments, so both sides must resolve 0 the same way. The paginated
		// variant below pins this down as page 1 with 10 items.
		final List<Story> stories = this.facade.getStoriesByText(StoriesDataset.existentContainsContent1StoryPublished(),0,0);
		
		//debemos pedir con dafault
		assertThat(stories, containsStoriesInOrder(StoriesDataset.storiesPublishedContains(StoriesDataset.existentContainsContent1StoryPublished(),0,0)));
	}

	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testGetStoriesByText2Pages3MaxItems() {

		// Asks for the second page of three items. Pages count from 1, as the paginated twin
		// reports, so page 2 holds the fourth to sixth matches in the helper's order, and the list
		// must contain exactly three stories.
		final List<Story> stories = this.facade.getStoriesByText(StoriesDataset.existentContainsTitle8StoriesPublished(),2,3);
		
		assertThat(stories, hasSize(3));
		assertThat(stories, containsStoriesInOrder(StoriesDataset.storiesPublishedContains(StoriesDataset.existentContainsTitle8StoriesPublished(), 2, 3)));
	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testGetStoriesByTextNoContains() {

		// A search text with no matches must give an empty list rather than an error, even with
		// default paging.
		final List<Story> stories = this.facade.getStoriesByText(StoriesDataset.existentNoContainsContent(),0,0);
		
		//debemos pedir con dafault
		assertThat(stories, hasSize(0));
		assertThat(stories, is(empty()));
	}

	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testGetStoriesByTextDefaultPaginationPaginatedResults() {
		// The paginated form reports how the zero arguments were resolved: currentPage 1 and
		// maxItems 10. totalResults counts every published match, not only those on the page,
		// which is why it is compared with the size of the unpaged helper's result.
		final PaginatedResults<Story> storiesPaginatedResults = this.facade.getStoriesByTextPaginatedResults(StoriesDataset.existentContainsContent1StoryPublished(),0,0);
		
		//debemos pedir con dafault
		assertThat(storiesPaginatedResults.getCurrentPage(), is(1));
		assertThat(storiesPaginatedResults.getMaxItems(), is(10));
		assertThat(storiesPaginatedResults.getPageResults(), containsStoriesInOrder(StoriesDataset.storiesPublishedContains(StoriesDataset.existentContainsContent1StoryPublished(),0,0)));
		assertThat(storiesPaginatedResults.getTotalResults(), is(StoriesDataset.storiesPublishedContains(StoriesDataset.existentContainsContent1StoryPublished()).size()));
	}

	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testGetStoriesByText2Pages3MaxItemsPaginatedResults() {

		// Here the requested values pass through unchanged: page 2, size 3. totalResults still
		// covers matches across all pages. For example, with eight matches it would be 8 while the
		// page holds 3.
		final PaginatedResults<Story> storiesPaginatedResults = this.facade.getStoriesByTextPaginatedResults(StoriesDataset.existentContainsTitle8StoriesPublished(),2,3);
		
		assertThat(storiesPaginatedResults.getCurrentPage(), is(2));
		assertThat(storiesPaginatedResults.getMaxItems(), is(3));
		assertThat(storiesPaginatedResults.getPageResults(), hasSize(3));
		assertThat(storiesPaginatedResults.getPageResults(), containsStoriesInOrder(StoriesDataset.storiesPublishedContains(StoriesDataset.existentContainsTitle8StoriesPublished(), 2, 3)));
		assertThat(storiesPaginatedResults.getTotalResults(), is(StoriesDataset.storiesPublishedContains(StoriesDataset.existentContainsTitle8StoriesPublished()).size()));
	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testGetStoriesByTextNoContainsPaginatedResults() {

		// Even when nothing is found, the defaults are still reported, and totalResults must be 0.
		final PaginatedResults<Story> storiesPaginatedResults = this.facade.getStoriesByTextPaginatedResults(StoriesDataset.existentNoContainsContent(),0,0);
		
		//debemos pedir con dafault
		assertThat(storiesPaginatedResults.getCurrentPage(), is(1));
		assertThat(storiesPaginatedResults.getMaxItems(), is(10));
		assertThat(storiesPaginatedResults.getPageResults(), hasSize(0));
		assertThat(storiesPaginatedResults.getPageResults(), is(empty()));
		assertThat(storiesPaginatedResults.getTotalResults(), is(0));
	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testFindStoriesByPaginationMaxItems() {
		// All three filters are null, so no type, topic or date filter applies and only paging is
		// in effect: page 2 with 2 items. Only membership is compared here, not order.
		final List<Story> stories = this.facade.findStoriesByTypeOrTopicOrPublicationDate(null, null, null, 2, 2);
				
		assertThat(stories, containsStoriesInAnyOrder(StoriesDataset.storySearchByPaginationMaxItems(2, 2)));
	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testFindStoriesByTopic() {

		// Only the topic is set. The expectation is built from the topic alone, so the null type
		// and null date must not narrow the result.
		final List<Story> stories = this.facade.findStoriesByTypeOrTopicOrPublicationDate(null, Topic.ADVENTURE, null, 2, 2);
				
		assertThat(stories, containsStoriesInAnyOrder(StoriesDataset.storySearchByTopic(Topic.ADVENTURE, 2, 2)));
	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testFindStoriesByType() {

		// Only the type is set. It is compared against the helper that filters by type, using the
		// same page 2 and size 2.
		final List<Story> stories = this.facade.findStoriesByTypeOrTopicOrPublicationDate(Type.NANORELATE, null, null, 2, 2);
						
		assertThat(stories, containsStoriesInAnyOrder(StoriesDataset.storySearchByType(Type.NANORELATE, 2, 2)));
	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testFindStoriesByTopicAndType() {

		// Type and topic are both set, and the expectation comes from the helper that takes both
		// values. The service must therefore narrow by both at once.
		final List<Story> stories = this.facade.findStoriesByTypeOrTopicOrPublicationDate(Type.NANORELATE, Topic.ADVENTURE, null, 2, 2);
		
		assertThat(stories, containsStoriesInAnyOrder(StoriesDataset.storySearchByTopicAndType(Topic.ADVENTURE,Type.NANORELATE,2,2)));
	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testFindStoriesByTopicAndTypeListEmpty() {

		// In the seed data, this type and topic pair yields nothing on page 2 with size 2, so the
		// list must be empty.
		final List<Story> stories = this.facade.findStoriesByTypeOrTopicOrPublicationDate(Type.STORY, Topic.CHILDRENS, null, 2, 2);
		
		assertThat(stories, is(empty()));
		
	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testFindStoriesPriorTo30days() {
		// Page 0 with size 2 is passed; the paginated twin below shows page 0 reported as page 1.
		// The call and the expectation use the same instant.
		final List<Story> stories = this.facade.findStoriesByTypeOrTopicOrPublicationDate(null, null, new Date(1604012400000l), 0, 2);
			
		assertThat(stories, containsStoriesInAnyOrder(StoriesDataset.storySearchByPublicationDate(new Date(1604012400000l), 0, 2)));
	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testFindStoriesPriorTo30daysEmpty() {
		// This instant is 2,678,400,001 ms (31 days plus one millisecond) after the one in the
		// non-empty date test. No seeded story qualifies for it, so the result must be empty.
		final List<Story> stories = this.facade.findStoriesByTypeOrTopicOrPublicationDate(null, null, new Date(1606690800001l), 0, 2);
		
		assertThat(stories, is(empty()));
	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testFindStoriesByTopicTypeAndPublicationDate() {
		// All three filters are set together. The helper applies the same topic, type and date, so
		// any difference in how the service combines them shows up as a membership mismatch.
		final List<Story> stories = this.facade.findStoriesByTypeOrTopicOrPublicationDate(Type.NANORELATE, Topic.HISTORY, new Date(1604012400000l), 0, 2);

		assertThat(stories, containsStoriesInAnyOrder(StoriesDataset.storySearchByTopicTypeAndPublicationDate(Topic.HISTORY, Type.NANORELATE, new Date(1604012400000l), 0, 2)));
	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testFindStoriesByPaginationMaxItemsPaginatedResults() {
		// With no filters, totalResults must equal the count of all published stories. The count
		// must therefore apply the same published-only condition as the page itself.
		final PaginatedResults<Story> storiesPaginatedResults = this.facade.findStoriesByTypeOrTopicOrPublicationDatePaginatedResults(null, null, null, 2, 2);
				
		assertThat(storiesPaginatedResults.getCurrentPage(), is(2));
		assertThat(storiesPaginatedResults.getMaxItems(), is(2));
		assertThat(storiesPaginatedResults.getPageResults(), containsStoriesInAnyOrder(StoriesDataset.storySearchByPaginationMaxItems(2, 2)));
		assertThat(storiesPaginatedResults.getTotalResults(),is(StoriesDataset.storiesPublished().size()));
	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testFindStoriesByTopicPaginatedResults() {

		final PaginatedResults<Story> storiesPaginatedResults= this.facade.findStoriesByTypeOrTopicOrPublicationDatePaginatedResults(null, Topic.ADVENTURE, null, 2, 2);
				
		// As with the plain list, page 2 and size 2 are echoed back unchanged. The total is the
		// size of the unpaged topic helper's result.
		assertThat(storiesPaginatedResults.getCurrentPage(), is(2));
		assertThat(storiesPaginatedResults.getMaxItems(), is(2));
		assertThat(storiesPaginatedResults.getPageResults(), containsStoriesInAnyOrder(StoriesDataset.storySearchByTopic(Topic.ADVENTURE, 2, 2)));
		assertThat(storiesPaginatedResults.getTotalResults(),is(StoriesDataset.storiesPublishedSearchByTopic(Topic.ADVENTURE).size()));
	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testFindStoriesByTypePaginatedResults() {

		final PaginatedResults<Story> storiesPaginatedResults = this.facade.findStoriesByTypeOrTopicOrPublicationDatePaginatedResults(Type.NANORELATE, null, null, 2, 2);
						
		// The total must equal the number of published stories of this type across all pages.
		assertThat(storiesPaginatedResults.getCurrentPage(), is(2));
		assertThat(storiesPaginatedResults.getMaxItems(), is(2));
		assertThat(storiesPaginatedResults.getPageResults(), containsStoriesInAnyOrder(StoriesDataset.storySearchByType(Type.NANORELATE, 2, 2)));
		assertThat(storiesPaginatedResults.getTotalResults(),is(StoriesDataset.storiesPublishedSearchByType(Type.NANORELATE).size()));

	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testFindStoriesByTopicAndTypePaginatedResults() {

		final PaginatedResults<Story> storiesPaginatedResults = this.facade.findStoriesByTypeOrTopicOrPublicationDatePaginatedResults(Type.NANORELATE, Topic.ADVENTURE, null, 2, 2);
		
		assertThat(storiesPaginatedResults.getCurrentPage(), is(2));
		assertThat(storiesPaginatedResults.getMaxItems(), is(2));
		assertThat(storiesPaginatedResults.getPageResults(), containsStoriesInAnyOrder(StoriesDataset.storySearchByTopicAndType(Topic.ADVENTURE,Type.NANORELATE,2,2)));
		// The total comes from the helper that takes both topic and type, so the count must
		// combine them the same way as the page does.
		assertThat(storiesPaginatedResults.getTotalResults(),is(StoriesDataset.storiesPublishedSearchByTopicByType(Topic.ADVENTURE, Type.NANORELATE).size()));
	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testFindStoriesByTopicAndTypeListEmptyPaginatedResults() {

		final PaginatedResults<Story> storiesPaginatedResults = this.facade.findStoriesByTypeOrTopicOrPublicationDatePaginatedResults(Type.STORY, Topic.CHILDRENS, null, 2, 2);
		
		// An empty result still echoes the requested page 2 and size 2 rather than resetting them,
		// and the total is 0.
		assertThat(storiesPaginatedResults.getCurrentPage(), is(2));
		assertThat(storiesPaginatedResults.getMaxItems(), is(2));
		assertThat(storiesPaginatedResults.getPageResults(), is(empty()));
		assertThat(storiesPaginatedResults.getTotalResults(), is(0));
		
	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testFindStoriesPriorTo30daysPaginatedResults() {
		final PaginatedResults<Story> storiesPaginatedResults = this.facade.findStoriesByTypeOrTopicOrPublicationDatePaginatedResults(null, null, new Date(1604012400000l), 0, 2);
			
		
		// Page 0 is reported as 1 while size 2 is kept, so only the zero page is replaced by a
		// default.
		assertThat(storiesPaginatedResults.getCurrentPage(), is(1));
		assertThat(storiesPaginatedResults.getMaxItems(), is(2));
		assertThat(storiesPaginatedResults.getPageResults(), containsStoriesInAnyOrder(StoriesDataset.storySearchByPublicationDate(new Date(1604012400000l), 0, 2)));
		assertThat(storiesPaginatedResults.getTotalResults(),is(StoriesDataset.storiesPublishedSearchByPublicationDate(new Date(1604012400000l)).size()));

	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testFindStoriesPriorTo30daysEmptyPaginatedResults() {
		final PaginatedResults<Story> storiesPaginatedResults = this.facade.findStoriesByTypeOrTopicOrPublicationDatePaginatedResults(null, null, new Date(1606690800001l), 0, 2);
		
		// Nothing matches this instant, yet page 1 and size 2 are still reported, with a total of
		// 0.
		assertThat(storiesPaginatedResults.getCurrentPage(), is(1));
		assertThat(storiesPaginatedResults.getMaxItems(), is(2));
		assertThat(storiesPaginatedResults.getPageResults(), is(empty()));
		assertThat(storiesPaginatedResults.getTotalResults(),is(0));

	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testFindStoriesByTopicTypeAndPublicationDatePaginatedResults() {
		final PaginatedResults<Story> storiesPaginatedResults = this.facade.findStoriesByTypeOrTopicOrPublicationDatePaginatedResults(Type.NANORELATE, Topic.HISTORY, new Date(1604012400000l), 0, 2);

		assertThat(storiesPaginatedResults.getCurrentPage(), is(1));
		assertThat(storiesPaginatedResults.getMaxItems(), is(2));
		assertThat(storiesPaginatedResults.getPageResults(), containsStoriesInAnyOrder(StoriesDataset.storySearchByTopicTypeAndPublicationDate(Topic.HISTORY, Type.NANORELATE, new Date(1604012400000l), 0, 2)));
		// The total uses the helper filtering by topic, type and date together, so the count must
		// combine all three like the page query.
		assertThat(storiesPaginatedResults.getTotalResults(),is(StoriesDataset.storiesPublishedSearchByTopicByTypeByPublicationDate(Topic.HISTORY, Type.NANORELATE, new Date(1604012400000l)).size()));

	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testGetMostReadedStories() {
		// The range bounds go straight to the service, and storiesMostReaded receives the same two
		// instants. The comparison is ordered, so the ranking must match the helper's, with five
		// stories in this window.
		Date initialDate = new Date(944006460000l);
		Date finalDate = new Date(946684870000l);
		final List<Story> stories = this.facade.getMostReadedStories(initialDate, finalDate);
		
		assertThat(stories, hasSize(5));
		assertThat(stories, containsStoriesInOrder(StoriesDataset.storiesMostReaded(initialDate, finalDate)));
	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testGetMostReadedStoriesDateRangeWithoutStories() {
		// This window holds no seeded stories. The service must return an empty list, and the
		// helper must agree by returning a zero-length array.
		Date initialDate = new Date(660009600000l);
		Date finalDate = new Date(662688000000l);
		final List<Story> stories = this.facade.getMostReadedStories(initialDate, finalDate);
		
		assertThat(stories, hasSize(0));
		assertThat(stories, hasSize(StoriesDataset.storiesMostReaded(initialDate, finalDate).length));
	}
	
	@Test(expected=EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("stories.xml")
	public void testGetEmptyStoriesWhenUserNotLoggedIn() {
		// An empty login counts as no logged-in user. The call is expected to fail, and the test
		// passes only if that exception reaches it.
		principal.setName("");
		final List<Story> stories = this.facade.getUserStories(0,10);
		assertThat(stories, hasSize(0));
	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testGetEmptyUserStories() {
		// A login that owns no seeded stories gets an empty list rather than an error.
		principal.setName("user12");
		final List<Story> stories = this.facade.getUserStories(0,10);
		assertThat(stories, hasSize(0));
	}

	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testGetUserStories() {
		// Six stories are expected for user1 with page 0 and size 10, so all of them fit on the
		// default first page.
		principal.setName("user1");
		final List<Story> stories = this.facade.getUserStories(0,10);
		assertThat(stories, hasSize(6));
	}
	
	@Test(expected=EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("stories.xml")
	public void testGetEmptyStoriesWhenUserNotLoggedInPaginatedResults() {
		principal.setName("");
		final PaginatedResults<Story> storiesPaginatedResults = this.facade.getUserStoriesPaginatedResults(0,10);
		assertThat(storiesPaginatedResults.getCurrentPage(), is(1));
		assertThat(storiesPaginatedResults.getMaxItems(), is(10));
		assertThat(storiesPaginatedResults.getPageResults(), hasSize(0));
		assertThat(storiesPaginatedResults.getTotalResults(), is(0));
	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testGetEmptyUserStoriesPaginatedResults() {
		// A login without stories still gets the defaults reported: page 1, size 10, and a total
		// of 0.
		principal.setName("user12");
		final PaginatedResults<Story> storiesPaginatedResults = this.facade.getUserStoriesPaginatedResults(0,10);
		assertThat(storiesPaginatedResults.getCurrentPage(), is(1));
		assertThat(storiesPaginatedResults.getMaxItems(), is(10));
		assertThat(storiesPaginatedResults.getPageResults(), hasSize(0));
		assertThat(storiesPaginatedResults.getTotalResults(), is(0));
	}

	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testGetUserStoriesPaginatedResults() {
		principal.setName("user1");
		final PaginatedResults<Story> storiesPaginatedResults = this.facade.getUserStoriesPaginatedResults(0,10);
		assertThat(storiesPaginatedResults.getCurrentPage(), is(1));
		assertThat(storiesPaginatedResults.getMaxItems(), is(10));
		assertThat(storiesPaginatedResults.getPageResults(), hasSize(6));
		// The total is compared with the length of the helper's array for user1. The count must
		// therefore use the same ownership filter as the page.
		assertThat(storiesPaginatedResults.getTotalResults(), is(StoriesDataset.userStories("user1").length));
	}
	
	
	@Test
    @ShouldMatchDataSet(value = "stories-remove.xml")
    public void testRemoveStory() {
		Story story = StoriesDataset.existentStory();
		// The principal is set to the story's own author before removal, so the caller is its
		// owner. The result is checked only through stories-remove.xml, which must equal the
		// tables afterwards.
		principal.setName(story.getAuthor().getLogin());
        this.facade.removeStory(story.getId());
    }

	@Test
    @ShouldMatchDataSet(value = {"stories.xml", "user-create-story.xml"})
    public void testCreate() {
		// Two datasets must match afterwards: the untouched seed rows, plus the new story owned by
		// a user who had none. createStory must add exactly that story and change nothing else.
		User userWithoutStories = StoriesDataset.userWithoutStories();
		principal.setName(userWithoutStories.getLogin());
		Story story = StoriesDataset.newStoryWithOwner(userWithoutStories);
		
        this.facade.createStory(story);
    }
	
	@Test
    public void testCreateStoryNotCreate() {
		
	  	// A null story with a valid login must be rejected with this message. There is no dataset
	  	// check, so the database state afterwards is not verified.
	  	thrown.expect(EJBTransactionRolledbackException.class);
	  	thrown.expectMessage("Story can't be null");
	  		
		User userWithoutStories = StoriesDataset.userWithoutStories();
		principal.setName(userWithoutStories.getLogin());
		
		this.facade.createStory(null);
    }
	
	@Test
    public void testCreateStoryNotLoginUser() {
		
	  	thrown.expect(EJBTransactionRolledbackException.class);
	  	thrown.expectMessage("There is not an user logged in");
	  		
		User userWithoutStories = StoriesDataset.userWithoutStories();
		
		Story story = StoriesDataset.newStoryWithOwner(userWithoutStories);
		// A null login with a valid story must fail with the not-logged-in message.
		principal.setName(null);
		
		
        this.facade.createStory(story);
    }
	
	@Test
    @ShouldMatchDataSet(value = {"stories.xml", "user-update-story.xml"})
    public void testUpdate() {
		User userWithoutStories = StoriesDataset.userWithoutStories();
		principal.setName(userWithoutStories.getLogin());
		
		Story story = StoriesDataset.newStoryWithOwner(userWithoutStories);
		
		// The story returned by createStory is reused, so the update acts on what the service
		// returned. The content change must appear as described in user-update-story.xml.
		story = this.facade.createStory(story);
		
		story.setContent("Nuevo contenido para la historia");
		
		this.facade.updateStory(story);
    }
	
	@Test
    public void testUpdateStoryNotCreate() {
		
	  	// A null story passed to updateStory is rejected with the same message that createStory
	  	// uses.
	  	thrown.expect(EJBTransactionRolledbackException.class);
	  	thrown.expectMessage("Story can't be null");
	  		
		User userWithoutStories = StoriesDataset.userWithoutStories();
		principal.setName(userWithoutStories.getLogin());
		
		this.facade.updateStory(null);
    }
	
	@Test
    public void testUpdateStoryNotLoginUser() {
		
	  	thrown.expect(EJBTransactionRolledbackException.class);
	  	thrown.expectMessage("There is not an user logged in");
	  		
		User userWithoutStories = StoriesDataset.userWithoutStories();
		
		Story story = StoriesDataset.newStoryWithOwner(userWithoutStories);
		// With no login, updateStory must fail with the not-logged-in message before it does
		// anything else the test observes.
		principal.setName(null);
		
		
        this.facade.updateStory(story);
    }
	
	@Test
    public void testUpdateStoryNotSameAuthor() {
		User userWithoutStories = StoriesDataset.userWithoutStories();
		
		thrown.expect(EJBTransactionRolledbackException.class);
		thrown.expectMessage("There is not an owner microstory");
		
		
		principal.setName(userWithoutStories.getLogin());
		
		Story story = StoriesDataset.newStoryWithOwner(userWithoutStories);
		
		// The story is created as one user and then updated as user1. Switching the principal
		// between the two calls is what makes the caller differ from the owner and triggers the
		// ownership message.
		story = this.facade.createStory(story);
		
		User user1 = StoriesDataset.user1();
		
		principal.setName(user1.getLogin());
		story.setContent("Nuevo contenido para la historia");
		
		this.facade.updateStory(story);
    }
	
	@Test
    public void testUpdateStoryNotUpdatePublication() {
		
	  	thrown.expect(EJBTransactionRolledbackException.class);
	  	thrown.expectMessage("The story cannot be changed after it is published");
	  		
		User userWithoutStories = StoriesDataset.userWithoutStories();
		principal.setName(userWithoutStories.getLogin());
		
		Story story = StoriesDataset.newStoryWithOwner(userWithoutStories);
		
		story = this.facade.createStory(story);
		
		// Setting a publication date on the story and sending it through updateStory must be
		// refused with the published-story message.
		story.setPublicationDate(new Date());
		
		
        this.facade.updateStory(story);
    }
	
	@Ignore("Unable test until refactor the service method")
	@Test
    @ShouldMatchDataSet(value = {"stories.xml", "user-publicate-story.xml"})
    public void testPublicate() {
		User userWithoutStories = StoriesDataset.userWithoutStories();
		principal.setName(userWithoutStories.getLogin());
		
		Story story = StoriesDataset.newStoryWithOwner(userWithoutStories);
		
		story = this.facade.createStory(story);
		
		
		this.facade.publishedStory(story);
    }
	
	@Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTitle() {
		String title = "First";
        // The expectation is built for user1's login with page 0 and size 10. Only membership is
        // compared.
        List<Story> stories = this.facade.findStoriesByTitle(title, 0, 10);
        assertThat(stories, containsStoriesInAnyOrder(StoriesDataset.existentListStoriesWithTitleForUser(title,StoriesDataset.user1.getLogin(),0,10)));
    }
	
	@Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTitleWhitouText() {
		String search = "NoTitle";
		// The principal is set, so an empty result reflects a title that matches nothing rather
		// than a missing login.
		principal.setName(StoriesDataset.user1.getLogin());
        List<Story> stories = this.facade.findStoriesByTitle(search, 0, 10);
        assertThat(stories, is(empty()));
    }
	
	@Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTitleNotAuthUser() {
		String title = "First";
		// Searching as user3 expects the helper's list for user3, so the results depend on the
		// caller and not only on the title.
		principal.setName(StoriesDataset.user3.getLogin());
        List<Story> stories = this.facade.findStoriesByTitle(title, 0, 10);
        assertThat(stories, containsStoriesInAnyOrder(StoriesDataset.existentListStoriesWithTitleForUser(title,StoriesDataset.user3.getLogin(),0,10)));
    }
	
	@Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTypeAuthUser() {
		principal.setName("user1");
        // The result is compared with the helper's per-user list for NANORELATE, so it must be
        // limited to both the type and user1's stories.
        List<Story> stories = this.facade.findStoriesByType(Type.NANORELATE, 0, 10);
        assertThat(stories, containsStoriesInAnyOrder(StoriesDataset.findStoriesByTypeforUser(Type.NANORELATE,"user1",0,10)));
    }
	
	@Test(expected=EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTypeNotAuthUser() {
		// Without a login, a type search is expected to fail.
		principal.setName(null);
		Type search = Type.STORY;
        this.facade.findStoriesByType(search, 0, 10);
    }
	
	@Test(expected=EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTypeWhitouTextAuthUser() {
		principal.setName("user1");
		// A null type with a valid login also fails, so a type is required.
		Type search = null;
        this.facade.findStoriesByType(search, 0, 10);
    }
	
	@Test
    @ShouldMatchDataSet("stories.xml")
    public void testGetOwnStoriesByTopic(){
		principal.setName("user2");
		
		// user2 has exactly one ADVENTURE story within the first ten results.
		assertThat(this.facade.findOwnStoriesbyTopic(Topic.ADVENTURE, 0, 10), hasSize(1));
	}
	
	@Test
    @ShouldMatchDataSet("stories.xml")
    public void testGetOwnStoriesByTopicEmptyResults(){
		principal.setName("user2");
		
		// user2 has no SCIENCEFICTION story, which gives an empty list rather than an error.
		assertThat(this.facade.findOwnStoriesbyTopic(Topic.SCIENCEFICTION, 0, 10), hasSize(0));
	}
	
	
	@Test(expected=EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet("stories.xml")
    public void testGetOwnStoriesByTopicTopicNull() {
		principal.setName("user2");
		// A null topic with a valid login is expected to fail.
		this.facade.findOwnStoriesbyTopic(null, 0, 10);
	}
	
	@Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindOwnStoriesNotPusblished(){
		principal.setName("user1");
		
		// user1 has exactly one unpublished story, while user2 below has none.
		assertThat(this.facade.findOwnStoriesNotPusblished(0, 10), hasSize(1));
	}
	
	@Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindOwnStoriesNotPusblishedEmptyResults(){
		principal.setName("user2");
		
		assertThat(this.facade.findOwnStoriesNotPusblished(0, 10), hasSize(0));
	}
	
	
	@Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByDateAuthUser() {
		principal.setName("user1");
		// The two instants are 4,500 ms apart. Two of user1's stories must fall inside that
		// window, and membership must match the helper's per-user list.
		Date initDate = new Date(946684865000l);
		Date endDate = new Date(946684869500l);
		
        List<Story> stories = this.facade.findStoriesInDateRange(initDate,endDate, 0, 10);
        assertThat(stories, hasSize(2));
        assertThat(stories, containsStoriesInAnyOrder(StoriesDataset.findStoriesByDateRangeforUser(initDate,endDate,"user1",0,10)));
    }
	
	@Test(expected=EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByDateNotAuthUser() {
		// Without a login, the date range search is expected to fail even with both bounds given.
		principal.setName(null);
		Date initDate = new Date(1504012400000l);
		Date endDate = new Date(1604012400000l);
        this.facade.findStoriesInDateRange(initDate,endDate, 0, 10);
    }
	
	@Test(expected=EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByDateWhitoutInitDateAuthUser() {
		principal.setName("user1");
		// With a valid login, a missing start date makes the call fail.
		Date initDate = null;
		Date endDate = new Date(1604012400000l);
        this.facade.findStoriesInDateRange(initDate,endDate, 0, 10);
    }
	
	@Test(expected=EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByDateWhitoutEndDateAuthUser() {
		principal.setName("user1");
		Date initDate = new Date(1504012400000l);
		// A missing end date fails the same way as a missing start date.
		Date endDate = null;
        this.facade.findStoriesInDateRange(initDate,endDate, 0, 10);
    }

	
}
