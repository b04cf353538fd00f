/*
 * Integration tests that run StoryService inside a test WAR deployed by Arquillian and check its
 * results and database effects against the DBUnit data sets. Each test starts from stories.xml (or
 * the data sets it names itself), calls one service method, and compares the result with
 * expectations built by StoriesDataset or UsersDataset. @ShouldMatchDataSet then checks the
 * tables, and the cleanup scripts reset data and auto-increment counters between tests. Calls that
 * need an authenticated user first set the login on the shared TestPrincipal, then run the service
 * call inside asUser.call. The tests that skip that wrapper expect EJBAccessException. @InSequence
 * fixes the order, and several update tests share number 13.
 */
package es.pelvefen.esei.dgss.teamB.microstories.service;

import static es.pelvefen.esei.dgss.teamB.microstories.entities.IsEqualToStory.equalToStory;
import static es.pelvefen.esei.dgss.teamB.microstories.entities.IsEqualToStory.equalToStoryIgnoringDate;
import static java.util.Arrays.asList;
import static org.hamcrest.Matchers.is;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import es.pelvefen.esei.dgss.teamB.microstories.domain.Genre;
import es.pelvefen.esei.dgss.teamB.microstories.domain.Story;
import es.pelvefen.esei.dgss.teamB.microstories.domain.Topic;
import es.pelvefen.esei.dgss.teamB.microstories.domain.User;
import es.pelvefen.esei.dgss.teamB.microstories.domain.Visit;
import es.pelvefen.esei.dgss.teamB.microstories.entities.IsEqualToStory;
import es.pelvefen.esei.dgss.teamB.microstories.entities.StoriesDataset;
import es.pelvefen.esei.dgss.teamB.microstories.entities.UsersDataset;
import es.pelvefen.esei.dgss.teamB.microstories.service.util.security.RoleCaller;
import es.pelvefen.esei.dgss.teamB.microstories.service.util.security.TestPrincipal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.EJBAccessException;
import javax.ejb.EJBTransactionRolledbackException;
import javax.inject.Inject;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.arquillian.junit.InSequence;
import org.jboss.arquillian.persistence.CleanupUsingScript;
import org.jboss.arquillian.persistence.ShouldMatchDataSet;
import org.jboss.arquillian.persistence.UsingDataSet;
import org.jboss.shrinkwrap.api.Archive;
import org.jboss.shrinkwrap.api.ShrinkWrap;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 *
 * @see StoryService
 */
@RunWith(Arquillian.class)
@UsingDataSet("stories.xml")
@CleanupUsingScript({"cleanup.sql", "cleanup-autoincrement.sql"})
public class StoryServiceTest {
    // Container-injected service, so calls pass through the container. That is why validation
    // failures inside a transaction reach these tests as EJBTransactionRolledbackException rather
    // than the service's own exception.
    @Inject
    private StoryService service;

    // The login the service sees as the caller is whatever name was last set here. Every test that
    // depends on ownership sets it before calling the service.
    @Inject
    private TestPrincipal principal;
    
    // Bean named "user-caller" from the RoleCaller package. Tests wrap calls in it when the
    // service method needs an authenticated user; the unwrapped calls in the non-authenticated
    // tests are expected to be refused.
    @EJB(beanName="user-caller")
    private RoleCaller asUser;
    
    // Builds the archive that Arquillian deploys, and every class the service or the tests touch
    // must be in it. addPackages(true, ...) adds the data set package recursively, which brings
    // along the IsEqualToStory matchers. test-persistence.xml is renamed to
    // META-INF/persistence.xml so the tests use the test data source. A new dependency of
    // StoryService outside these packages has to be added here, or deployment fails before any
    // test runs.
    @Deployment
    public static Archive<?> createDeployment() {
        return ShrinkWrap.create(WebArchive.class, "test.war")
                .addClasses(StoryService.class, UserService.class)
                .addPackage(Story.class.getPackage())
                .addPackage(Visit.class.getPackage())
                .addPackages(true, StoriesDataset.class.getPackage())
                .addPackage(RoleCaller.class.getPackage())
                .addAsResource("test-persistence.xml", "META-INF/persistence.xml")
                .addAsWebInfResource("jboss-web.xml")
                .addAsResource("arquillian.extension.persistence.properties")
                .addAsResource("arquillian.extension.persistence.dbunit.properties")
                .addAsWebInfResource("beans.xml", "beans.xml");
    }
    
    @Test
    @InSequence(1)
    @ShouldMatchDataSet("stories.xml")
    public void testRecentStories() {
        // The expected list is the first six stories of the data set in publication order.
        // Equality is List.equals, so both the order and the count of six must match what
        // recentStories returns.
        final List<Story> actualRecentStories = this.service.recentStories();
        // subList(0, 6) assumes the data set holds at least six stories; fewer would throw
        // IndexOutOfBoundsException here rather than fail the assertion.
        final List<Story> expectedRecentStories = asList(StoriesDataset.storiesOrderedByPublication()).subList(0, 6);

        assertThat(actualRecentStories, is(expectedRecentStories));
    }
    
    @Test
    @InSequence(2)
    @ShouldMatchDataSet("stories.xml")
    public void testSearchStoriesWithoutText() {
        // An empty search text is expected to match every story. Pages are 1-based: with 4 items
        // per page, page 1 is expected indices 0–3 and page 2 is indices 4–7.
        String text = "";
        int maxItems = 4;
        final List<Story> actualSearchStoriesPage1 = this.service.searchStories(text, 1, maxItems);
        final List<Story> actualSearchStoriesPage2 = this.service.searchStories(text, 2, maxItems);

        
        // Checking sizes first gives a clearer failure when a page comes back short, before the
        // element-by-element comparison below.
        assertThat(actualSearchStoriesPage1.size(), is(4));
        assertThat(actualSearchStoriesPage2.size(), is(4));
        
        final List<Story> expectedSearchStories = asList(StoriesDataset.storiesContainingOrderedByPublication(text));

        assertThat(actualSearchStoriesPage1, is(expectedSearchStories.subList(0,4)));
        assertThat(actualSearchStoriesPage2, is(expectedSearchStories.subList(4,8)));
    }
    
    @Test
    @InSequence(3)
    @ShouldMatchDataSet("stories.xml")
    public void testCalculateNumPagesSearchWithoutText() {
        String text = "";
        int maxItems = 4;
        // Three pages of four means between 9 and 12 stories match the empty text; page 2 is
        // asserted full above, so there are at least 9.
        int numPages = this.service.calculateNumPagesSearch(text, maxItems);
        
        assertThat(numPages, is(3));
    }
    
    @Test
    @InSequence(4)
    @ShouldMatchDataSet("stories.xml")
    public void testSearchStoriesWithText() {
        // This text matches exactly one story, so page 1 holds one item and page 2 must come back
        // empty rather than raise an error.
        String text = "Mask Album";
        int maxItems = 4;
        final List<Story> actualSearchStoriesPage1 = this.service.searchStories(text, 1, maxItems);
        final List<Story> actualSearchStoriesPage2 = this.service.searchStories(text, 2, maxItems);

        
        assertThat(actualSearchStoriesPage1.size(), is(1));
        assertThat(actualSearchStoriesPage2.size(), is(0));
        
        final List<Story> expectedSearchStories = asList(StoriesDataset.storiesContainingOrderedByPublication(text));

        assertThat(actualSearchStoriesPage1, is(expectedSearchStories));
        // Any empty List equals this raw ArrayList, because List.equals compares only elements.
        assertThat(actualSearchStoriesPage2, is(new ArrayList()));
    }
    
    @Test
    @InSequence(5)
    @ShouldMatchDataSet("stories.xml")
    public void testCalculateNumPagesSearchWithText() {
        String text = "Mask Album";
        int maxItems = 4;
        int numPages = this.service.calculateNumPagesSearch(text, maxItems);
        
        // One matching story with four items per page gives exactly one page.
        assertThat(numPages, is(1));
    }
    
    @Test
    @InSequence(6)
    @ShouldMatchDataSet("stories.xml")
    public void testSearchStoriesWitNonexistentText() {
        // Text chosen so that no story contains it; both pages must be empty and equal the empty
        // expected list.
        String text = "fhakldfhnaolikjsdhnoasdn";
        int maxItems = 4;
        final List<Story> actualSearchStoriesPage1 = this.service.searchStories(text, 1, maxItems);
        final List<Story> actualSearchStoriesPage2 = this.service.searchStories(text, 2, maxItems);

        
        assertThat(actualSearchStoriesPage1.size(), is(0));
        assertThat(actualSearchStoriesPage2.size(), is(0));
        
        final List<Story> expectedSearchStories = asList(StoriesDataset.storiesContainingOrderedByPublication(text));

        assertThat(actualSearchStoriesPage1, is(expectedSearchStories));
        assertThat(actualSearchStoriesPage2, is(expectedSearchStories));
    }
    
    @Test
    @InSequence(7)
    @ShouldMatchDataSet("stories.xml")
    public void testCalculateNumPagesSearchWithNonexistentText() {
        String text = "fhakldfhnaolikjsdhnoasdn";
        int maxItems = 4;
        int numPages = this.service.calculateNumPagesSearch(text, maxItems);
        
        // Zero matches still yields one page, not zero, so callers can always show page 1.
        assertThat(numPages, is(1));
    }
    
    @Test
    @InSequence(8)
    @ShouldMatchDataSet("stories.xml")
    public void testGetStoryById() {
        // Story 7 exists in stories.xml; the comparison uses Story.equals via is().
        int storyId = 7;
        final Story actualStory = this.service.getStoryById(storyId);
        final Story expectedStory = StoriesDataset.story(storyId);

        assertThat(actualStory, is(expectedStory));
    }
    
    @Test
    @InSequence(9)
    @ShouldMatchDataSet("stories.xml")
    public void testGetStoryByIdNotExist() {
        // An id absent from stories.xml must return null, not throw.
        int storyId = 387;
        final Story actualStory = this.service.getStoryById(storyId);
        final Story expectedStory = null;

        assertThat(actualStory, is(expectedStory));
    }
    
    @Test
    @InSequence(10)
    @ShouldMatchDataSet("stories.xml")
    public void testExploreStoriesWithGenreAndTopic() {
        int maxItems = 4;

        // Format and parse use the same pattern and the default time zone, so each round trip
        // keeps the instant down to whole seconds.
        SimpleDateFormat datetime_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date today = new Date();
        Date firstDayOfCurrentYear = new Date();
        Date firstDayOfCurrentMonth = new Date();
        Date firstDayOfWeek = new Date();
        
        try {
            // Drops the milliseconds from the dates
            today = datetime_format.parse(datetime_format.format(new Date()));
            // Each period start is truncated the same way as today, so boundary comparisons in
            // StoriesDataset use second precision on both ends.
            firstDayOfCurrentYear = datetime_format.parse(datetime_format.format(this.getFirstDayOfCurrentYear()));
            firstDayOfCurrentMonth = datetime_format.parse(datetime_format.format(this.getFirstDayOfCurrentMonth()));
            firstDayOfWeek = datetime_format.parse(datetime_format.format(this.getFirstDayOfWeek()));

        } catch (ParseException e) {
            // Parsing this formatter's own output is expected to succeed; any ParseException is
            // rethrown as an Error so the test stops instead of declaring the checked exception.
            throw new Error(e);
        }
            
        // Results for today
        final List<Story> exploreStoriesToday = this.service.exploreStories(
                Genre.STORY,
                Topic.HORROR,
                "today",
                1,
                maxItems
        );
        
        // Only counts are compared, and from page 1 with four items per page. The check therefore
        // holds only while each period has at most four STORY/HORROR stories in the data set; more
        // would cap the service result at four while the expected array grows.
        final Story[] storiesPublishedToday = StoriesDataset.storiesWithGenreTopicAndPublishedOn(Genre.STORY, Topic.HORROR, today);

        assertThat(exploreStoriesToday.size(), is(storiesPublishedToday.length));
        
        // Results published this week (> first day of the week, <today)
        final List<Story> exploreStoriesCurrentWeek = this.service.exploreStories(
                Genre.STORY,
                Topic.HORROR,
                "currentWeek",
                1,
                maxItems
        );
        
        // The week window runs from the locale's first weekday at midnight up to the truncated
        // current time; whether each bound is inclusive is decided inside StoriesDataset.
        final Story[] storiesPublishedCurrentWeek = StoriesDataset.storiesWithGenreTopicAndPublishedBetweenDates(Genre.STORY, Topic.HORROR, firstDayOfWeek, today);

        assertThat(exploreStoriesCurrentWeek.size(), is(storiesPublishedCurrentWeek.length));
        
        // Results published this month (> first day of the month, <today)
        final List<Story> exploreStoriesCurrentMonth = this.service.exploreStories(
                Genre.STORY,
                Topic.HORROR,
                "currentMonth",
                1,
                maxItems
        );
        
        // The month window starts on day 1 at the current time of day, because
        // getFirstDayOfCurrentMonth does not reset the clock fields.
        final Story[] storiesPublishedCurrentMonth = StoriesDataset.storiesWithGenreTopicAndPublishedBetweenDates(Genre.STORY, Topic.HORROR, firstDayOfCurrentMonth, today);

        assertThat(exploreStoriesCurrentMonth.size(), is(storiesPublishedCurrentMonth.length));
        
        // Results published this year (> first day of the year, <today)
        final List<Story> exploreStoriesCurrentYear = this.service.exploreStories(
                Genre.STORY,
                Topic.HORROR,
                "currentYear",
                1,
                maxItems
        );
        
        // Same pattern for the year, starting January 1 at the current time of day.
        final Story[] storiesPublishedCurrentYear = StoriesDataset.storiesWithGenreTopicAndPublishedBetweenDates(Genre.STORY, Topic.HORROR, firstDayOfCurrentYear, today);

        assertThat(exploreStoriesCurrentYear.size(), is(storiesPublishedCurrentYear.length));
        
        // Results published independently of the date
        final List<Story> explorePublishedStories = this.service.exploreStories(
                Genre.STORY,
                Topic.HORROR,
                "",
                1,
                maxItems
        );
        
        // An empty publication string is expected to apply no date filter, and it is compared with
        // the helper that ignores dates.
        final Story[] storiesPublishedAll = StoriesDataset.storiesWithGenreTopicNoDateAndPublishedOn(Genre.STORY, Topic.HORROR);

        assertThat(explorePublishedStories.size(), is(storiesPublishedAll.length));
    }
    
    @Test
    @InSequence(11)
    @ShouldMatchDataSet(value = {"stories.xml", "stories-new.xml"}, excludeColumns = {"date"})
    public void testCreateStory() {
        // newStoryWithId carries the id the database is expected to assign. createStory takes no
        // author, yet the result must equal this story, so the author has to come from the
        // principal set just below.
        final Story newStory = StoriesDataset.newStoryWithId();
        this.principal.setName(newStory.getAuthor().getLogin());
        
        // The date is set during creation and cannot be predicted, so both the matcher and the
        // data set check ignore it.
        final Story createdStory = asUser.call(() -> {
            return this.service.createStory(
                newStory.getTitle(),
                newStory.getText(),
                newStory.getGenre(),
                newStory.getTopic(),
                newStory.getSubtopic(),
                newStory.isPublished()
            );
        });

        assertThat(createdStory, is(equalToStoryIgnoringDate(newStory)));
    }
    
    @Test(expected=EJBAccessException.class)
    @InSequence(12)
    @ShouldMatchDataSet("stories.xml")
    public void testCreateStoryByNonAuthenticatedUser() {
        // No principal is set and the call is not wrapped in asUser, so the container must reject
        // it before the database changes; stories.xml must stay intact.
        final Story newStory = StoriesDataset.newStory();
        this.service.createStory(
            newStory.getTitle(),
            newStory.getText(),
            newStory.getGenre(),
            newStory.getTopic(),
            newStory.getSubtopic(),
            newStory.isPublished()
        );
    }
    
    @Test
    @InSequence(13)
    @ShouldMatchDataSet(value = "stories-edit.xml", excludeColumns = "date")
    public void testUpdateStory(){
        // The update succeeds only because "pepe" is the owner of existentStory; the same call
        // made as "antonio" in testUpdateStoryNotOwn is expected to roll back.
        Story originalStory = StoriesDataset.existentStory();
        String author = "pepe"; // Never used
        String newTitle = "Edited";
        String newText = "Edited";
        Genre newGenre = Genre.POETRY;
        Topic newTopic = Topic.SCIFI;
        Topic newSubTopic = Topic.ROMANCE;
        
        this.principal.setName("pepe");
        
        final Story storyUpdated = asUser.call(()->{
            // updateStory receives the id and new values only; ownership is checked against the
            // principal's name.
            return this.service.updateStory(
                    originalStory.getId(),
                    "Edited",
                    "Edited",
                    newGenre,
                    newTopic,
                    newSubTopic
            );
        });
        
        // The returned entity must reflect every new field; the stored row is checked against
        // stories-edit.xml with the date column excluded.
        assertThat(storyUpdated.getTitle(), is("Edited"));
        assertThat(storyUpdated.getText(), is("Edited"));
        assertThat(storyUpdated.getGenre(), is(newGenre));
        assertThat(storyUpdated.getTopic(), is(newTopic));
        assertThat(storyUpdated.getSubtopic(),is(newSubTopic));
    }
    
    // Several tests share sequence 13, so their relative order is not fixed by @InSequence and
    // none may depend on another's effects.
    @Test(expected = EJBTransactionRolledbackException.class)
    @InSequence(13)
    @ShouldMatchDataSet(value = "stories-edit.xml", excludeColumns = "date")
    public void testUpdateStoryNotOwn(){
        // A caller who does not own the story must be refused, which surfaces here as a
        // transaction rollback.
        Story originalStory = StoriesDataset.existentStory();
        String author = "antonio";
        String newTitle = "Edited";
        String newText = "Edited";
        Genre newGenre = Genre.POETRY;
        Topic newTopic = Topic.SCIFI;
        Topic newSubTopic = Topic.ROMANCE;
        
        this.principal.setName("antonio");
        
        final Story storyUpdated = asUser.call(()->{
            return this.service.updateStory(
                    originalStory.getId(),
                    "Edited",
                    "Edited",
                    newGenre,
                    newTopic,
                    newSubTopic
            );
        });
    }
    
    @Test(expected = EJBTransactionRolledbackException.class)
    @InSequence(13)
    @ShouldMatchDataSet(value = "stories-edit.xml", excludeColumns = "date")
    public void testUpdateStoryEmptyText(){
        Story originalStory = StoriesDataset.existentStory();
        String author = "pepe";
        String newTitle = "Edited";
        // An empty text must be rejected even when the caller owns the story.
        String newText = "";
        Genre newGenre = Genre.POETRY;
        Topic newTopic = Topic.SCIFI;
        Topic newSubTopic = Topic.ROMANCE;
        
        this.principal.setName("pepe");
        
        final Story storyUpdated = asUser.call(()->{
            return this.service.updateStory(
                    originalStory.getId(),
                    "Edited",
                    "",
                    newGenre,
                    newTopic,
                    newSubTopic
            );
        });
    }
    
    @Test(expected = EJBTransactionRolledbackException.class)
    @InSequence(13)
    @ShouldMatchDataSet(value = "stories-edit.xml", excludeColumns = "date")
    public void testUpdateStoryTooLongTextStoryGenre(){
        Story originalStory = StoriesDataset.existentStory();
        String author = "pepe";
        String newTitle = "Edited";
        // new char[1500] holds 1500 '\0' characters, and replace turns them into 1500 'A's. For
        // the STORY genre, that length must be rejected.
        String newText = new String(new char[1500]).replace("\0", "A");
        Genre newGenre = Genre.STORY;
        Topic newTopic = Topic.SCIFI;
        Topic newSubTopic = Topic.ROMANCE;
        
        this.principal.setName("pepe");
        
        final Story storyUpdated = asUser.call(()->{
            return this.service.updateStory(
                    originalStory.getId(),
                    "Edited",
                    newText,
                    newGenre,
                    newTopic,
                    newSubTopic
            );
        });
    }
    
    @Test(expected = EJBTransactionRolledbackException.class)
    @InSequence(13)
    @ShouldMatchDataSet(value = "stories-edit.xml", excludeColumns = "date")
    public void testUpdateStoryTooLongTextPoetryGenre(){
        Story originalStory = StoriesDataset.existentStory();
        String author = "pepe";
        String newTitle = "Edited";
        // 550 characters must be rejected for POETRY, so its accepted limit is lower than STORY's.
        String newText = new String(new char[550]).replace("\0", "A");
        Genre newGenre = Genre.POETRY;
        Topic newTopic = Topic.SCIFI;
        Topic newSubTopic = Topic.ROMANCE;
        
        this.principal.setName("pepe");
        
        final Story storyUpdated = asUser.call(()->{
            return this.service.updateStory(
                    originalStory.getId(),
                    "Edited",
                    newText,
                    newGenre,
                    newTopic,
                    newSubTopic
            );
        });
    }
    
    @Test(expected = EJBTransactionRolledbackException.class)
    @InSequence(13)
    @ShouldMatchDataSet(value = "stories-edit.xml", excludeColumns = "date")
    public void testUpdateStoryTooLongTextNanoStoryGenre(){
        Story originalStory = StoriesDataset.existentStory();
        String author = "pepe";
        String newTitle = "Edited";
        // 200 characters must be rejected for NANOSTORY, the tightest of the three lengths tested.
        String newText = new String(new char[200]).replace("\0", "A");
        Genre newGenre = Genre.NANOSTORY;
        Topic newTopic = Topic.SCIFI;
        Topic newSubTopic = Topic.ROMANCE;
        
        this.principal.setName("pepe");
        
        final Story storyUpdated = asUser.call(()->{
            return this.service.updateStory(
                    originalStory.getId(),
                    "Edited",
                    newText,
                    newGenre,
                    newTopic,
                    newSubTopic
            );
        });
    }
    
    @Test(expected = EJBTransactionRolledbackException.class)
    @InSequence(13)
    @ShouldMatchDataSet(value = "stories-edit.xml", excludeColumns = "date")
    public void testUpdateStorySameTopicAndSubTopic(){
        Story originalStory = StoriesDataset.existentStory();
        String author = "pepe";
        String newTitle = "Edited";
        String newText = new String(new char[500]).replace("\0", "A");
        Genre newGenre = Genre.STORY;
        Topic newTopic = Topic.SCIFI;
        Topic newSubTopic = Topic.SCIFI; // Same as topic
        
        this.principal.setName("pepe");
        
        final Story storyUpdated = asUser.call(()->{
            return this.service.updateStory(
                    originalStory.getId(),
                    "Edited",
                    newText,
                    newGenre,
                    newTopic,
                    newSubTopic
            );
        });
    }
    
    @Test(expected = EJBTransactionRolledbackException.class)
    @InSequence(13)
    @ShouldMatchDataSet(value = "stories-edit.xml", excludeColumns = "date")
    public void testUpdateStoryNotExists(){
        String author = "pepe";
        String newTitle = "Edited";
        String newText = "Edited";
        Genre newGenre = Genre.POETRY;
        Topic newTopic = Topic.SCIFI;
        Topic newSubTopic = Topic.ROMANCE;
        
        this.principal.setName("pepe");
        
        final Story storyUpdated = asUser.call(()->{
            return this.service.updateStory(
                    Integer.MAX_VALUE, // Not exists
                    "Edited",
                    "Edited",
                    newGenre,
                    newTopic,
                    newSubTopic
            );
        });
    }
    
    @Test
    @InSequence(14)
    @UsingDataSet("stories.xml")
    @ShouldMatchDataSet("stories-publish.xml")
    public void testPublishStory(){
        // publishStory takes the Story object rather than an id. The result is compared with
        // equalToStory, which includes the date, and the tables must match stories-publish.xml
        // afterwards.
        final Story storyPublished = this.service.publishStory(StoriesDataset.publishedStoryWithId());
                
        assertThat(storyPublished, is(equalToStory(StoriesDataset.publishedStoryWithId())));
    }
    
    // Auxiliary functions to get the timestamps
    private Date getFirstDayOfWeek() {
        // The hour is set and the smaller fields cleared before moving to the locale's first
        // weekday, so the result is midnight. For example, with Monday as first day, a Wednesday
        // at 15:30 gives Monday 00:00:00.000 of the same week.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        return cal.getTime();
    }

    // Only the day of month changes; hours, minutes and seconds keep the current time. On the 20th
    // at 10:15 the result is the 1st at 10:15.
    private Date getFirstDayOfCurrentMonth() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, 1);

        return cal.getTime();
    }

    // Month and day are reset, giving January 1 of this year at the current time of day.
    private Date getFirstDayOfCurrentYear() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DATE, 1);

        return cal.getTime();
    }
    
    @Test
    @InSequence(15)
    @ShouldMatchDataSet("stories.xml")
    public void testCalculateNumPagesExploreWithoutGenreTopicAndPublication() {
        // No genre or topic and a single-space publication value, with six items per page; two
        // pages means between 7 and 12 stories are counted.
        Genre genre = null;
        Topic topic = null;
        String publication = " ";
        int maxItems = 6;
        
        int numPages = this.service.calculateNumPagesExplore(
            genre,
            topic,
            publication,
            maxItems
        );
        
        assertThat(numPages, is(2));
    }
    
    @Test
    @InSequence(16)
    @ShouldMatchDataSet("stories.xml")
    public void testCalculateNumPagesExploreWithNonExistentGenreTopicAndPublication() {
        // No STORY/SCIFI story falls in the current year, yet the page count is still 1, the same
        // floor as for an empty search.
        Genre genre = Genre.STORY;
        Topic topic = Topic.SCIFI;
        String publication = "currentYear";
        int maxItems = 6;
        
        int numPages = this.service.calculateNumPagesExplore(
            genre,
            topic,
            publication,
            maxItems
        );
        
        assertThat(numPages, is(1));
    }
    
    @Test
    @InSequence(17)
    @ShouldMatchDataSet("stories.xml")
    public void testCalculateNumPagesExploreWithGenreWithoutTopicAndPublication() {
        // Genre is null here while topic is set; SCIFI stories fit in one page of six.
        Genre genre = null;
        Topic topic = Topic.SCIFI;
        String publication = " ";
        int maxItems = 6;
        
        int numPages = this.service.calculateNumPagesExplore(
            genre,
            topic,
            publication,
            maxItems
        );
        
        assertThat(numPages, is(1));
    }
    
    @Test
    @InSequence(18)
    @ShouldMatchDataSet("stories.xml")
    public void testCalculateNumPagesExploreWithGenreAndTopicWithoutPublication() {
        // NANOSTORY with ADVENTURE fits in a single page of six.
        Genre genre = Genre.NANOSTORY;
        Topic topic = Topic.ADVENTURE;
        String publication = " ";
        int maxItems = 6;
        
        int numPages = this.service.calculateNumPagesExplore(
            genre,
            topic,
            publication,
            maxItems
        );
        
        assertThat(numPages, is(1));
    }
    
    @Test
    @InSequence(19)
    @ShouldMatchDataSet("stories.xml")
    public void testCalculateNumPagesExploreWithoutGenreAndTopicWithPublication() {
        // Restricting to the current year still gives two pages, so at least seven stories are
        // counted for this year.
        Genre genre = null;
        Topic topic = null;
        String publication = "currentYear";
        int maxItems = 6;
        
        int numPages = this.service.calculateNumPagesExplore(
            genre,
            topic,
            publication,
            maxItems
        );
        
        assertThat(numPages, is(2));
    }

    @Test
    @InSequence(20)
    @ShouldMatchDataSet("stories.xml")
    public void testCalculateNumPagesExploreWithoutGenreAndPublicationWithTopic() {
        // CHILDISH stories, with no genre or date filter, fit in one page.
        Genre genre = null;
        Topic topic = Topic.CHILDISH;
        String publication = " ";
        int maxItems = 6;
        
        int numPages = this.service.calculateNumPagesExplore(
            genre,
            topic,
            publication,
            maxItems
        );
        
        assertThat(numPages, is(1));    
    }
    
    @Test
    @InSequence(21)
    @ShouldMatchDataSet("stories.xml")
    public void testCalculateNumPagesExploreWithoutGenreWithTopicAndPublication() {
        // Narrowing CHILDISH to the current month also fits one page, which holds even when
        // nothing matches.
        Genre genre = null;
        Topic topic = Topic.CHILDISH;
        String publication = "currentMonth";
        int maxItems = 6;
        
        int numPages = this.service.calculateNumPagesExplore(
            genre,
            topic,
            publication,
            maxItems
        );
        
        assertThat(numPages, is(1));    
    }
    
    @Test
    @InSequence(22)
    @UsingDataSet({"stories.xml", "story-visits-and-favorites.xml"})
    @ShouldMatchDataSet("stories-delete.xml")
    public void testDeleteStory() {
        // The extra data set adds visits and favourites for stories, so the owner's delete must
        // succeed with related rows present and leave the tables as in stories-delete.xml.
        final Story story = StoriesDataset.existentStory();
        this.principal.setName(story.getAuthor().getLogin());

        assertTrue(
                "No story was reported to be deleted",
                asUser.call(() -> this.service.deleteStory(story.getId()))
        );
    }

    @Test
    @InSequence(23)
    @ShouldMatchDataSet("stories.xml")
    public void testDeleteOthersStory() {
        final Story story = StoriesDataset.existentStory();
        // Appending "2" gives a login that differs from the author's. The service must return
        // false rather than throw, and stories.xml must be unchanged.
        this.principal.setName(story.getAuthor().getLogin() + "2");

        assertFalse(
                "A story was reported to be deleted",
                asUser.call(() -> this.service.deleteStory(story.getId()))
        );
    }

    @Test
    @InSequence(24)
    @ShouldMatchDataSet("stories.xml")
    public void testDeleteNonExistentStory() {
        // An id missing from the data set must also return false rather than throw.
        assertFalse("A story was reported to be deleted", asUser.call(() -> this.service.deleteStory(4582)));
    }

    @Test(expected = EJBAccessException.class)
    @InSequence(25)
    @ShouldMatchDataSet("stories.xml")
    public void testDeleteByNonAuthenticatedUser() {
        // Not wrapped in asUser, so the container must refuse the call with EJBAccessException.
        this.service.deleteStory(StoriesDataset.existentStory().getId());
    }
    
    
    @Test
    @InSequence(26)
    @UsingDataSet({"stories2.xml", "visits.xml"})
    @ShouldMatchDataSet({"stories2.xml", "visits.xml"})
    public void testMostReadStories() {
        // Expected stories are loaded through getStory from the stories2.xml and visits.xml data.
        // containsStoriesInAnyOrder makes the listed order irrelevant, but exactly these six must
        // be returned.
        List<Story> expectedStories = new ArrayList<>();
        expectedStories.add(this.service.getStory(1));
        expectedStories.add(this.service.getStory(4));
        expectedStories.add(this.service.getStory(11));
        expectedStories.add(this.service.getStory(3));
        expectedStories.add(this.service.getStory(2));
        expectedStories.add(this.service.getStory(14));
        
        final List<Story> actualStories = this.service.mostReadStories();
        
        assertThat(
                actualStories,
                IsEqualToStory.containsStoriesInAnyOrder(expectedStories)
        );
    }
    
    @Test
    @InSequence(27)
    @UsingDataSet("stories.xml")
    @ShouldMatchDataSet("stories.xml")
    public void testCountVisits() {
        int storyId = 10;
        int expectedVisits = 1;
        
        // countVisits takes the Story entity, so story 10 is loaded first; stories.xml is expected
        // to record one visit for it.
        Story story = this.service.getStoryById(storyId);
        int numVisits = this.service.countVisits(story);
        
        assertThat(numVisits, is(expectedVisits));
    }
    
    @Test
    @InSequence(28)
    @ShouldMatchDataSet("stories.xml")
    public void testGetStoryByUser() {
        // getStoriesByUser takes only a page and page size, so which user's stories come back
        // depends on the principal name set here.
        User user = UsersDataset.userWithStories();        
        this.principal.setName(user.getLogin());
        
        // Full equality with page 1 of four means this user owns at most four stories, in the
        // order StoriesDataset lists them.
        final List<Story> actualStories = this.service.getStoriesByUser(1, 4);
        final List<Story> expectedStories = asList(StoriesDataset.storiesBelongsTo(user));
        
        assertThat(actualStories, is(expectedStories));
    }
    
    @Test
    @InSequence(29)
    @ShouldMatchDataSet("stories.xml")
    public void testGetStoryByUserWithoutStories() {
        User user = UsersDataset.userWithoutStories();        
        this.principal.setName(user.getLogin());
        
        final List<Story> actualStories = this.service.getStoriesByUser(1, 4);
        // The helper returns an empty array for a user with no stories, so the service must return
        // an empty list rather than null.
        final List<Story> empty = asList(StoriesDataset.storiesBelongsTo(user));
        
        assertThat(actualStories, is(empty));
    }
    
    @Test
    @InSequence(30)
    @ShouldMatchDataSet("stories.xml")
    public void testCalculateNumPagesStoriesByUser() {
        User user = UsersDataset.userWithStories();        
        this.principal.setName(user.getLogin());
        
        int maxItems = 6;
        // One page of six for the user with stories, which fits the at most four stories implied
        // by testGetStoryByUser.
        int numPages = this.service.calculateNumPagesStoriesByUser(maxItems);
        
        assertThat(numPages, is(1));
    }
        
}
