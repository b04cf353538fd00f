/*
 * Checks StoryService against the stories.xml data inside an Arquillian container, with the
 * service injected into the test. Before each test the data set is loaded, and afterwards
 * clean.sql runs. @ShouldMatchDataSet also requires the database to equal stories.xml after every
 * test, so each test is read-only. Each assertion compares the service's list with a list built by
 * StoriesDataset, matched by IsEqualToStory regardless of order. Service calls pass an extra 1
 * before the size that the StoriesDataset helpers do not take.
 */
package es.pelvefen.esei.dgss.microstories.service;

import es.pelvefen.esei.dgss.microstories.domain.Narrative;
import es.pelvefen.esei.dgss.microstories.domain.Story;
import es.pelvefen.esei.dgss.microstories.domain.Theme;
import es.pelvefen.esei.dgss.teama.microstories.entities.IsEqualToStory;
import es.pelvefen.esei.dgss.teama.microstories.entities.StoriesDataset;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.arquillian.persistence.CleanupUsingScript;
import org.jboss.arquillian.persistence.ShouldMatchDataSet;
import org.jboss.arquillian.persistence.UsingDataSet;
import org.jboss.shrinkwrap.api.Archive;
import org.jboss.shrinkwrap.api.ShrinkWrap;
import org.jboss.shrinkwrap.api.asset.EmptyAsset;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Class-level data set and cleanup apply to every test method, so each test starts from the same
 * rows.
 */
@RunWith(Arquillian.class)
@UsingDataSet(value = {
    "stories.xml"
})
@CleanupUsingScript(value = {
    "clean.sql"
})
public class StoryServiceIntegrationTest {

    // Filled by the container from the StoryService class added to the deployment below.
    @Inject
    private StoryService storyService;

    @Deployment
    public static Archive<?> createDeployment() {
        // The deployed WAR holds only StoryService plus the Story and StoriesDataset packages, so
        // anything else the service needs must live in those packages. test-persistence.xml is
        // placed as META-INF/persistence.xml, and the empty beans.xml turns on CDI so that @Inject
        // works.
        return ShrinkWrap.create(WebArchive.class, "test.war")
                .addClasses(
                        StoryService.class
                )
                .addPackage(Story.class.getPackage())
                .addPackage(StoriesDataset.class.getPackage())
                .addAsResource("test-persistence.xml", "META-INF/persistence.xml")
                .addAsWebInfResource("jboss-web.xml")
                .addAsResource("arquillian.extension.persistence.properties")
                .addAsResource("arquillian.extension.persistence.dbunit.properties")
                .addAsWebInfResource(EmptyAsset.INSTANCE, "beans.xml");
    }

    /**
     * Test of getRecentStories method, of class StoryService.
     *
     * @throws java.text.ParseException
     */
    @Test
    @ShouldMatchDataSet(value = "stories.xml")
    public void testGetRecentStories() throws ParseException {
        // Expected stories come from StoriesDataset.getRecentStories, which must stay consistent
        // with stories.xml.
        Assert.assertThat(storyService.getRecentStories(), IsEqualToStory.containsStoriesInAnyOrder(StoriesDataset.getRecentStories()));
    }

    /**
     * Test of getStoriesByText method, of class StoryService.
     *
     * @throws java.text.ParseException
     */
    @Test
    @ShouldMatchDataSet(value = "stories.xml")
    public void testGetStoriesByTextWithMultipleText() throws ParseException {
        // The same text and size go to both sides, so the expected list is the data set filtered
        // by "Text" and capped at 10.
        Assert.assertThat(storyService.getStoriesByText("Text", 1, 10), IsEqualToStory.containsStoriesInAnyOrder(StoriesDataset.getStoriesFilteredByText("Text", 10)));
    }

    @Test
    @ShouldMatchDataSet(value = "stories.xml")
    public void testGetStoriesByTextWithOneText() throws ParseException {
        Assert.assertThat(storyService.getStoriesByText("nanostoryText", 1, 5), IsEqualToStory.containsStoriesInAnyOrder(StoriesDataset.getStoriesFilteredByText("nanostoryText", 5)));
    }

    @Test
    @ShouldMatchDataSet(value = "stories.xml")
    public void testGetStoriesByTextWithMultipleTitle() throws ParseException {
        // "1" is a short search string, so the test relies on it matching several stories at once,
        // within the cap of 5.
        Assert.assertThat(storyService.getStoriesByText("1", 1, 5), IsEqualToStory.containsStoriesInAnyOrder(StoriesDataset.getStoriesFilteredByText("1", 5)));
    }

    @Test
    @ShouldMatchDataSet(value = "stories.xml")
    public void testGetStoriesByTextWithOneTitle() throws ParseException {
        Assert.assertThat(storyService.getStoriesByText("Nanostory1", 1, 5), IsEqualToStory.containsStoriesInAnyOrder(StoriesDataset.getStoriesFilteredByText("Nanostory1", 5)));
    }

    /**
     * Test of getStoriesToExplore method, of class StoryService.
     *
     * @throws java.text.ParseException
     */
    @Test
    @ShouldMatchDataSet(value = "stories.xml")
    public void testGetStoriesByTextWithNoFilters() throws ParseException {
        System.out.println("storyService: " + storyService);
        // The three null filters are passed to the dataset helper in the same positions, so both
        // sides apply the same unfiltered query.
        List<Story> actualStories = storyService.getStoriesToExplore(null, null, null, 1, 5);
        Assert.assertThat(actualStories, IsEqualToStory.containsStoriesInAnyOrder(StoriesDataset.getStoriesExploring(null, null, null, 5)));
    }

    @Test
    @ShouldMatchDataSet(value = "stories.xml")
    public void testGetStoriesByTextWithOneFilter() throws ParseException {
        // The service takes the type as the string "Narrative", while the expected side takes
        // Narrative.class; the two must name the same kind.
        List<Story> actualStories = storyService.getStoriesToExplore("Narrative", null, null, 1, 5);
        Assert.assertThat(actualStories, IsEqualToStory.containsStoriesInAnyOrder(StoriesDataset.getStoriesExploring(Narrative.class, null, null, 5)));
    }

    @Test
    @ShouldMatchDataSet(value = "stories.xml")
    public void testGetStoriesByTextWithTwoFilters() throws ParseException {
        List<Story> actualStories = storyService.getStoriesToExplore("Narrative", "Thriller", null, 1, 5);
        // The service's "Thriller" is paired with Theme.T on the expected side.
        Assert.assertThat(actualStories, IsEqualToStory.containsStoriesInAnyOrder(StoriesDataset.getStoriesExploring(Narrative.class, Theme.T, null, 5)));
    }

    @Test
    @ShouldMatchDataSet(value = "stories.xml")
    public void testGetStoriesByTextWithThreeFilters() throws ParseException {
        // One Date instance feeds both sides, so service and dataset filter by the identical
        // instant.
        final Date sampleStoriesDate = StoriesDataset.getSampleStoriesDate();
        List<Story> actualStories = storyService.getStoriesToExplore("Narrative", "Thriller", sampleStoriesDate, 1, 5);
        Assert.assertThat(actualStories, IsEqualToStory.containsStoriesInAnyOrder(StoriesDataset.getStoriesExploring(Narrative.class, Theme.T, sampleStoriesDate, 5)));
    }

    /**
     * Test of getStoriesByUser method, of class StoryService.
     *
     * @throws java.text.ParseException
     */
    @Test
    @ShouldMatchDataSet(value = "stories.xml")
    public void testGetStoriesByAuthor() throws ParseException {
        // Passes as long as the call throws nothing and the database still matches stories.xml
        // afterwards.
        storyService.getStoriesByUser(1, 5);
    }
}
