/*
 * Integration tests that deploy the story service into a container with Arquillian and check its
 * queries and write operations against a database seeded from stories.xml before each test and
 * cleaned by cleanup.sql. Each test calls the injected service and compares the returned stories
 * with lists that StoriesDataset computes for the same arguments, using the IsEqualToStory
 * matchers. @ShouldMatchDataSet then checks the database afterwards: read-only tests expect it
 * unchanged, and write tests expect stories.xml combined with a change dataset. Tests that need a
 * user set the name of the injected TestPrincipal before calling the service, and failure cases
 * expect the service error to arrive as EJBTransactionRolledbackException carrying a given
 * message. Each paginated variant repeats a plain query and also checks the current page, page
 * size and total count.
 */
package es.pelvefen.esei.dgss.teama.microstories.service.test;

import static es.pelvefen.esei.dgss.teama.microstories.entities.IsEqualToStory.containsStoriesInAnyOrder;
import static es.pelvefen.esei.dgss.teama.microstories.entities.IsEqualToStory.containsStoriesInOrder;
import static es.pelvefen.esei.dgss.teama.microstories.entities.StoriesDataset.existentContainsContent1StoryPublished;
import static es.pelvefen.esei.dgss.teama.microstories.entities.StoriesDataset.existentContainsTitle8StoriesPublished;
import static es.pelvefen.esei.dgss.teama.microstories.entities.StoriesDataset.existentNoContainsContent;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.collection.IsCollectionWithSize.hasSize;
import static org.junit.Assert.assertThat;

import es.pelvefen.esei.dgss.teama.microstories.domain.Story;
import es.pelvefen.esei.dgss.teama.microstories.domain.Topics;
import es.pelvefen.esei.dgss.teama.microstories.domain.Type;
import es.pelvefen.esei.dgss.teama.microstories.domain.User;
import es.pelvefen.esei.dgss.teama.microstories.entities.StoriesDataset;
import es.pelvefen.esei.dgss.teama.microstories.service.PaginatedResults;
import es.pelvefen.esei.dgss.teama.microstories.service.StoryService;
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
 * Test the {@link StoryService} class.
 *
 */
@RunWith(Arquillian.class)
@UsingDataSet("stories.xml")
@CleanupUsingScript("cleanup.sql")
public class StoryServiceIntegrationTest {

    /**
     * Service under test, injected by the container through CDI, which the beans.xml in the
     * deployment enables. Calls go through the container, so errors raised by the service reach
     * the tests wrapped in EJBTransactionRolledbackException rather than as the original
     * exception.
     */
    @Inject
    private StoryService facade;

    /**
     * JUnit only applies the rule if it is public and starts as none(). A test that calls expect()
     * before acting passes only if a matching exception is thrown later in that test.
     * expectMessage matches when the exception message contains the given text.
     */
    @Rule
    public ExpectedException thrown = ExpectedException.none();

    /**
     * Identity the service treats as the current user. Tests set its name before calling
     * user-dependent methods: "user1" lists six stories and "user12" none. An empty name makes
     * listing fail, and a null name makes create and update fail.
     */
    @Inject
    private TestPrincipal principal;

    /**
     * Only the listed classes and packages are deployed, so any new class the service depends on
     * must be added here or it cannot be loaded in the container. test-persistence.xml is copied
     * in as META-INF/persistence.xml so that the test persistence unit is used. The two properties
     * files configure the Arquillian persistence extension and DBUnit.
     */
    @Deployment
    public static Archive<?> createDeployment() {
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
        // Against stories.xml, the recent list holds exactly six stories.
        List<Story> stories = facade.getRecentStories();
        assertThat(stories, hasSize(6));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testGetRecentStoriesPublishedAndInOrder() {
        List<Story> stories = facade.getRecentStories();

        // Order matters here: the result must match StoriesDataset.lastSixStoriesPublished()
        // element by element.
        assertThat(stories, containsStoriesInOrder(StoriesDataset.lastSixStoriesPublished()));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testGetStoriesByTextDefaultPagination() {
        // Page 0 and size 0 act as defaults; the paginated variant shows they are reported as page
        // 1 with 10 items.
        List<Story> stories = facade.getStoriesByText(existentContainsContent1StoryPublished(), 0, 0);

        // The expected list comes from the dataset helper called with the same text, page and
        // size, so both sides apply the same paging.
        assertThat(stories, containsStoriesInOrder(StoriesDataset.storiesPublishedContains(existentContainsContent1StoryPublished(), 0, 0)));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testGetStoriesByText2Pages3MaxItems() {
        // Asks for page 2 with 3 items per page. hasSize(3) only holds if the text matches enough
        // published stories to fill that page.
        List<Story> stories = facade.getStoriesByText(existentContainsTitle8StoriesPublished(), 2, 3);

        assertThat(stories, hasSize(3));
        assertThat(stories, containsStoriesInOrder(StoriesDataset.storiesPublishedContains(existentContainsTitle8StoriesPublished(), 2, 3)));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testGetStoriesByTextNoContains() {
        // When no story matches the text, the result is an empty list rather than null, because
        // hasSize and empty both fail on null.
        List<Story> stories = facade.getStoriesByText(existentNoContainsContent(), 0, 0);

        assertThat(stories, hasSize(0));
        assertThat(stories, is(empty()));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testGetStoriesByTextDefaultPaginationPaginatedResults() {
        // Zero page and zero size are reported as page 1 and 10 items per page.
        PaginatedResults<Story> storiesPaginatedResults = facade.getStoriesByTextPaginatedResults(existentContainsContent1StoryPublished(), 0, 0);

        assertThat(storiesPaginatedResults.getCurrentPage(), is(1));
        assertThat(storiesPaginatedResults.getMaxItems(), is(10));
        assertThat(storiesPaginatedResults.getPageResults(), containsStoriesInOrder(StoriesDataset.storiesPublishedContains(existentContainsContent1StoryPublished(), 0, 0)));
        // totalResults counts every published match for the text, not only those on the returned
        // page.
        assertThat(storiesPaginatedResults.getTotalResults(), is(StoriesDataset.storiesPublishedContains(existentContainsContent1StoryPublished()).size()));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testGetStoriesByText2Pages3MaxItemsPaginatedResults() {
        // Explicit values are reported unchanged: page 2 and size 3 come back as 2 and 3.
        PaginatedResults<Story> storiesPaginatedResults = facade.getStoriesByTextPaginatedResults(existentContainsTitle8StoriesPublished(), 2, 3);

        assertThat(storiesPaginatedResults.getCurrentPage(), is(2));
        assertThat(storiesPaginatedResults.getMaxItems(), is(3));
        assertThat(storiesPaginatedResults.getPageResults(), hasSize(3));
        assertThat(storiesPaginatedResults.getPageResults(), containsStoriesInOrder(StoriesDataset.storiesPublishedContains(existentContainsTitle8StoriesPublished(), 2, 3)));
        assertThat(storiesPaginatedResults.getTotalResults(), is(StoriesDataset.storiesPublishedContains(existentContainsTitle8StoriesPublished()).size()));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testGetStoriesByTextNoContainsPaginatedResults() {
        // Even with no matches, the defaults still apply: page 1, size 10, an empty page and a
        // total of 0.
        PaginatedResults<Story> storiesPaginatedResults = facade.getStoriesByTextPaginatedResults(existentNoContainsContent(), 0, 0);

        assertThat(storiesPaginatedResults.getCurrentPage(), is(1));
        assertThat(storiesPaginatedResults.getMaxItems(), is(10));
        assertThat(storiesPaginatedResults.getPageResults(), hasSize(0));
        assertThat(storiesPaginatedResults.getPageResults(), is(empty()));
        assertThat(storiesPaginatedResults.getTotalResults(), is(0));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByPaginationMaxItems() {
        // Null type, topic and date mean no filter. Order is not checked for these searches, so
        // containsStoriesInAnyOrder is used instead of the ordered matcher.
        List<Story> stories = facade.findStoriesByTypeOrTopicOrPublicationDate(null,null,null, 2, 2);

        assertThat(stories, containsStoriesInAnyOrder(StoriesDataset.storySearchByPaginationMaxItems(2, 2)));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTopic() {
        // Topic only, with page 2 of size 2.
        List<Story> stories = facade.findStoriesByTypeOrTopicOrPublicationDate(null, Topics.Adventure, null,2, 2);

        assertThat(stories, containsStoriesInAnyOrder(StoriesDataset.storySearchByTopic(Topics.Adventure, 2, 2)));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByType() {
        // Type only, with the same paging.
        List<Story> stories = facade.findStoriesByTypeOrTopicOrPublicationDate(Type.Nanorelate, null, null,2, 2);

        assertThat(stories, containsStoriesInAnyOrder(StoriesDataset.storySearchByType(Type.Nanorelate, 2, 2)));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTopicAndType() {
        // Both filters apply together; the helper expects stories that have both the topic and the
        // type.
        List<Story> stories = facade.findStoriesByTypeOrTopicOrPublicationDate(Type.Nanorelate, Topics.Adventure, null,2, 2);

        assertThat(stories, containsStoriesInAnyOrder(StoriesDataset.storySearchByTopicAndType(Topics.Adventure, Type.Nanorelate, 2, 2)));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTopicAndTypeListEmpty() {
        // No published story with type Story and topic Childrens is expected, so the page is
        // empty.
        List<Story> stories = facade.findStoriesByTypeOrTopicOrPublicationDate(Type.Story, Topics.Childrens, null,2, 2);

        assertThat(stories, is(empty()));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesPriorTo30days() {
        // The publication date is the only filter, on the first page of two items; the same
        // instant is passed to the dataset helper.
        List<Story> stories = facade.findStoriesByTypeOrTopicOrPublicationDate(null, null, new Date(1604012400000L), 0, 2);

        assertThat(stories, containsStoriesInAnyOrder(StoriesDataset.storySearchByPublicationDate(new Date(1604012400000L), 0, 2)));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesPriorTo30daysEmpty() {
        // A later instant than the other date tests, for which no published story is expected.
        List<Story> stories = facade.findStoriesByTypeOrTopicOrPublicationDate(null, null, new Date(1606690800001L), 0, 2);

        assertThat(stories, is(empty()));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTopicTypeAndPublicationDate() {
        // All three filters together, on the first page of two items.
        List<Story> stories = facade.findStoriesByTypeOrTopicOrPublicationDate(Type.Nanorelate, Topics.History, new Date(1604012400000L), 0, 2);

        assertThat(stories, containsStoriesInAnyOrder(StoriesDataset.storySearchByTopicTypeAndPublicationDate(Topics.History, Type.Nanorelate, new Date(1604012400000L), 0, 2)));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByPaginationMaxItemsPaginatedResults() {
        // Page 2 and size 2 are reported as given.
        PaginatedResults<Story> storiesPaginatedResults = facade.findStoriesByTypeOrTopicOrPublicationDatePaginatedResults(null, null, null, 2, 2);

        assertThat(storiesPaginatedResults.getCurrentPage(), is(2));
        assertThat(storiesPaginatedResults.getMaxItems(), is(2));
        assertThat(storiesPaginatedResults.getPageResults(), containsStoriesInAnyOrder(StoriesDataset.storySearchByPaginationMaxItems(2, 2)));
        // The total equals the number of all published stories, since no filter is set.
        assertThat(storiesPaginatedResults.getTotalResults(), is(StoriesDataset.storiesPublished().size()));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTopicPaginatedResults() {
        PaginatedResults<Story> storiesPaginatedResults = facade.findStoriesByTypeOrTopicOrPublicationDatePaginatedResults(null, Topics.Adventure, null, 2, 2);

        assertThat(storiesPaginatedResults.getCurrentPage(), is(2));
        assertThat(storiesPaginatedResults.getMaxItems(), is(2));
        assertThat(storiesPaginatedResults.getPageResults(), containsStoriesInAnyOrder(StoriesDataset.storySearchByTopic(Topics.Adventure, 2, 2)));
        // The total counts all published Adventure stories, not only the two on this page.
        assertThat(storiesPaginatedResults.getTotalResults(), is(StoriesDataset.storiesPublishedSearchByTopic(Topics.Adventure).size()));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTypePaginatedResults() {
        PaginatedResults<Story> storiesPaginatedResults = facade.findStoriesByTypeOrTopicOrPublicationDatePaginatedResults(Type.Nanorelate, null, null, 2, 2);

        assertThat(storiesPaginatedResults.getCurrentPage(), is(2));
        assertThat(storiesPaginatedResults.getMaxItems(), is(2));
        assertThat(storiesPaginatedResults.getPageResults(), containsStoriesInAnyOrder(StoriesDataset.storySearchByType(Type.Nanorelate, 2, 2)));
        // The same rule applies for the type filter: the total counts all published Nanorelate
        // stories.
        assertThat(storiesPaginatedResults.getTotalResults(), is(StoriesDataset.storiesPublishedSearchByType(Type.Nanorelate).size()));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTopicAndTypePaginatedResults() {
        PaginatedResults<Story> storiesPaginatedResults = facade.findStoriesByTypeOrTopicOrPublicationDatePaginatedResults(Type.Nanorelate, Topics.Adventure, null, 2, 2);

        assertThat(storiesPaginatedResults.getCurrentPage(), is(2));
        assertThat(storiesPaginatedResults.getMaxItems(), is(2));
        assertThat(storiesPaginatedResults.getPageResults(), containsStoriesInAnyOrder(StoriesDataset.storySearchByTopicAndType(Topics.Adventure, Type.Nanorelate,2, 2)));
        // The total counts only the published stories that match both the topic and the type.
        assertThat(storiesPaginatedResults.getTotalResults(), is(StoriesDataset.storiesPublishedSearchByTopicByType(Topics.Adventure, Type.Nanorelate).size()));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTopicAndTypeListEmptyPaginatedResults() {
        // When nothing matches, the requested page and size still come back as 2 and 2, with an
        // empty page and a total of 0.
        PaginatedResults<Story> storiesPaginatedResults = facade.findStoriesByTypeOrTopicOrPublicationDatePaginatedResults(Type.Story, Topics.Childrens, null, 2, 2);

        assertThat(storiesPaginatedResults.getCurrentPage(), is(2));
        assertThat(storiesPaginatedResults.getMaxItems(), is(2));
        assertThat(storiesPaginatedResults.getPageResults(), is(empty()));
        assertThat(storiesPaginatedResults.getTotalResults(), is(0));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesPriorTo30daysPaginatedResults() {
        PaginatedResults<Story> storiesPaginatedResults = facade.findStoriesByTypeOrTopicOrPublicationDatePaginatedResults(null, null, new Date(1604012400000L), 0, 2);

        // Page 0 is reported as page 1, while the explicit size of 2 is kept.
        assertThat(storiesPaginatedResults.getCurrentPage(), is(1));
        assertThat(storiesPaginatedResults.getMaxItems(), is(2));
        assertThat(storiesPaginatedResults.getPageResults(), containsStoriesInAnyOrder(StoriesDataset.storySearchByPublicationDate(new Date(1604012400000L), 0, 2)));
        assertThat(storiesPaginatedResults.getTotalResults(), is(StoriesDataset.storiesPublishedSearchByPublicationDate(new Date(1604012400000L)).size()));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesPriorTo30daysEmptyPaginatedResults() {
        // An empty result keeps page 1 and size 2, with a total of 0.
        PaginatedResults<Story> storiesPaginatedResults = facade.findStoriesByTypeOrTopicOrPublicationDatePaginatedResults(null, null, new Date(1606690800001L), 0, 2);

        assertThat(storiesPaginatedResults.getCurrentPage(), is(1));
        assertThat(storiesPaginatedResults.getMaxItems(), is(2));
        assertThat(storiesPaginatedResults.getPageResults(), is(empty()));
        assertThat(storiesPaginatedResults.getTotalResults(), is(0));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTopicTypeAndPublicationDatePaginatedResults() {
        PaginatedResults<Story> storiesPaginatedResults = facade.findStoriesByTypeOrTopicOrPublicationDatePaginatedResults(Type.Nanorelate, Topics.History, new Date(1604012400000L), 0, 2);

        assertThat(storiesPaginatedResults.getCurrentPage(), is(1));
        assertThat(storiesPaginatedResults.getMaxItems(), is(2));
        assertThat(storiesPaginatedResults.getPageResults(), containsStoriesInAnyOrder(StoriesDataset.storySearchByTopicTypeAndPublicationDate(Topics.History, Type.Nanorelate,new Date(1604012400000L), 0, 2)));
        // The total covers every published story that matches all three filters.
        assertThat(storiesPaginatedResults.getTotalResults(), is(StoriesDataset.storiesPublishedSearchByTopicByTypeByPublicationDate(Topics.History, Type.Nanorelate, new Date(1604012400000L)).size()));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testGetMostReadedStories() {
        // The range bounds are given as epoch milliseconds, and the same Date objects are passed
        // to the service and to the dataset helper.
        Date initialDate = new Date(944006460000L);
        Date finalDate = new Date(946684870000L);
        List<Story> stories = facade.getMostReadedStories(initialDate, finalDate);

        assertThat(stories, hasSize(5));
        // The five stories must come back in the order storiesMostReaded computes, so ranking
        // changes break this test.
        assertThat(stories, containsStoriesInOrder(StoriesDataset.storiesMostReaded(initialDate, finalDate)));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testGetMostReadedStoriesDateRangeWithoutStories() {
        // A range with no stories in the dataset.
        Date initialDate = new Date(660009600000L);
        Date finalDate = new Date(662688000000L);
        List<Story> stories = facade.getMostReadedStories(initialDate, finalDate);

        assertThat(stories, hasSize(0));
        // Both the literal 0 and the helper's count for the same range must agree with the result.
        assertThat(stories, hasSize(StoriesDataset.storiesMostReaded(initialDate, finalDate).length));
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet("stories.xml")
    public void testGetEmptyStoriesWhenUserNotLoggedIn() {
        // An empty name counts as no logged-in user. The service fails and the transaction is
        // rolled back, so the test expects the exception, not an empty list.
        principal.setName("");
        List<Story> stories = facade.getUserStories(0, 10);

        assertThat(stories, hasSize(0));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testGetEmptyUserStories() {
        // A user with no stories gets an empty list rather than an error, unlike the empty name.
        principal.setName("user12");
        List<Story> stories = facade.getUserStories(0, 10);

        assertThat(stories, hasSize(0));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testGetUserStories() {
        principal.setName("user1");
        // Page 0 with up to 10 items holds all six of user1's stories.
        List<Story> stories = facade.getUserStories(0, 10);

        assertThat(stories, hasSize(6));
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet("stories.xml")
    public void testGetEmptyStoriesWhenUserNotLoggedInPaginatedResults() {
        // As in the list variant, an empty name makes the call throw, so no PaginatedResults is
        // returned.
        principal.setName("");
        PaginatedResults<Story> storiesPaginatedResults = facade.getUserStoriesPaginatedResults( 0, 10);

        assertThat(storiesPaginatedResults.getCurrentPage(), is(1));
        assertThat(storiesPaginatedResults.getMaxItems(), is(10));
        assertThat(storiesPaginatedResults.getPageResults(), hasSize(0));
        assertThat(storiesPaginatedResults.getTotalResults(), is(0));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testGetEmptyUserStoriesPaginatedResults() {
        principal.setName("user12");
        // Zero page with size 10: a user without stories gets page 1, size 10, an empty page and a
        // total of 0.
        PaginatedResults<Story> storiesPaginatedResults = facade.getUserStoriesPaginatedResults(0, 10);

        assertThat(storiesPaginatedResults.getCurrentPage(), is(1));
        assertThat(storiesPaginatedResults.getMaxItems(), is(10));
        assertThat(storiesPaginatedResults.getPageResults(), hasSize(0));
        assertThat(storiesPaginatedResults.getTotalResults(), is(0));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testGetUserStoriesPaginatedResults() {
        principal.setName("user1");
        PaginatedResults<Story> storiesPaginatedResults = facade.getUserStoriesPaginatedResults( 0, 10);

        assertThat(storiesPaginatedResults.getCurrentPage(), is(1));
        assertThat(storiesPaginatedResults.getMaxItems(), is(10));
        assertThat(storiesPaginatedResults.getPageResults(), hasSize(6));
        // The total equals the number of stories the dataset lists for user1.
        assertThat(storiesPaginatedResults.getTotalResults(), is(StoriesDataset.userStories("user1").length));
    }

    @Test
    @ShouldMatchDataSet("stories-remove.xml")
    public void testRemoveStory() {
        // There is no assertion here: the check is that the database afterwards matches
        // stories-remove.xml. The principal is set to the story's author so that the removal runs
        // as that user.
        Story story = StoriesDataset.existentStory();
        principal.setName(story.getAuthor().getLogin());
        facade.removeStory(story.getId());
    }

    @Test
    @ShouldMatchDataSet({"stories.xml", "user-create-story.xml"})
    public void testCreate() {
        // The story is created for a user with no stories, and the resulting database must equal
        // stories.xml combined with user-create-story.xml.
        User userWithoutStories = StoriesDataset.userWithoutStories();
        principal.setName(userWithoutStories.getLogin());
        Story story = StoriesDataset.newStoryWithOwner(userWithoutStories);
        // Create the story on the service
        facade.createStory(story);
    }

    @Test()
    public void testCreateStoryNotCreate() {
        // A user is logged in here, so the null story is what triggers this message, not the login
        // check. This test has no dataset check, so the database state is not verified.
        thrown.expect(EJBTransactionRolledbackException.class);
        thrown.expectMessage("Story can't be null");
        User userWithoutStories = StoriesDataset.userWithoutStories();
        principal.setName(userWithoutStories.getLogin());
        // Create the story on the service
        facade.createStory(null);
    }

    @Test()
    public void testCreateStoryNotLoginUser() {
        thrown.expect(EJBTransactionRolledbackException.class);
        thrown.expectMessage("There is not an user logged in");
        // The story itself is valid and the principal is only cleared after it is built, so the
        // failure comes from the missing user.
        User userWithoutStories = StoriesDataset.userWithoutStories();
        Story story = StoriesDataset.newStoryWithOwner(userWithoutStories);
        principal.setName(null);
        // Create the story on the service
        facade.createStory(story);
    }

    @Test
    @ShouldMatchDataSet({"stories.xml", "user-update-story.xml"})
    public void testUpdate() {
        User userWithoutStories = StoriesDataset.userWithoutStories();
        principal.setName(userWithoutStories.getLogin());
        Story story = StoriesDataset.newStoryWithOwner(userWithoutStories);
        // Create the story on the service
        story = facade.createStory(story);
        story.setContent("Nuevo contenido para la historia");
        facade.updateStory(story);
    }

    @Test()
    public void testUpdateStoryNotCreate() {
        thrown.expect(EJBTransactionRolledbackException.class);
        thrown.expectMessage("Story can't be null");
        // A logged-in user with a null story gets the same message that createStory gives for
        // null.
        User userWithoutStories = StoriesDataset.userWithoutStories();
        principal.setName(userWithoutStories.getLogin());
        facade.updateStory(null);
    }

    @Test()
    public void testUpdateStoryNotLoginUser() {
        thrown.expect(EJBTransactionRolledbackException.class);
        thrown.expectMessage("There is not an user logged in");
        User userWithoutStories = StoriesDataset.userWithoutStories();
        Story story = StoriesDataset.newStoryWithOwner(userWithoutStories);
        // A null principal name makes the update fail on the login check before anything else is
        // checked.
        principal.setName(null);
        facade.updateStory(story);
    }

    @Test()
    public void testUpdateStoryNotSameAuthor() {
        thrown.expect(EJBTransactionRolledbackException.class);
        thrown.expectMessage("There is not an owner microstory");
        User userWithoutStories = StoriesDataset.userWithoutStories();
        principal.setName(userWithoutStories.getLogin());
        Story story = StoriesDataset.newStoryWithOwner(userWithoutStories);
        // The story is created as one user, then the principal switches to user1 before the
        // update, so the update comes from someone other than the author.
        story = facade.createStory(story);
        User user1 = StoriesDataset.user1();
        principal.setName(user1.getLogin());
        story.setContent("Nuevo contenido para la historia");
        facade.updateStory(story);
    }

    @Test()
    public void testUpdateStoryNotUpdatePublication() {
        thrown.expect(EJBTransactionRolledbackException.class);
        thrown.expectMessage("The story cannot be changed after it is published");
        User userWithoutStories = StoriesDataset.userWithoutStories();
        principal.setName(userWithoutStories.getLogin());
        Story story = StoriesDataset.newStoryWithOwner(userWithoutStories);
        story = facade.createStory(story);
        // Setting a publication date on the created story makes the update fail with the
        // publication message.
        story.setPublicationDate(new Date());
        facade.updateStory(story);
    }

    @Test
    @Ignore("Unable test until refactor the service method")
    @ShouldMatchDataSet({"stories.xml", "user-publicate-story.xml"})
    public void testPublicate() {
        User userWithoutStories = StoriesDataset.userWithoutStories();
        principal.setName(userWithoutStories.getLogin());
        Story story = StoriesDataset.newStoryWithOwner(userWithoutStories);
        // Creates the story as the user with no stories, then publishes the returned instance. The
        // database is expected to match stories.xml plus user-publicate-story.xml.
        story = facade.createStory(story);
        facade.publishedStory(story);
    }


}
