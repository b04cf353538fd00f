/*
 * Runs the story service's queries inside an Arquillian container against a database seeded from
 * stories.xml and checks what they return. Before each test the dataset is loaded, the injected
 * service is called, and the result is checked for its size and for being ordered by publish date
 * from newest to oldest. Lookups by id are checked against a reference story from StoryDataset.
 * Each test also requires the database to still match stories.xml afterwards, so these queries
 * must leave the data unchanged.
 */
package es.pelvefen.esei.dgss.teama.microstories.service;

import es.pelvefen.esei.dgss.teama.microstories.domain.entities.IsEqualToStory;
import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Story;
import es.pelvefen.esei.dgss.teama.microstories.domain.entities.StoryDataset;
import es.pelvefen.esei.dgss.teama.microstories.domain.enums.Genre;
import es.pelvefen.esei.dgss.teama.microstories.domain.enums.Theme;
import es.pelvefen.esei.dgss.teama.microstories.service.util.security.TestPrincipal;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.exparity.hamcrest.date.DateMatchers;
import org.exparity.hamcrest.date.core.IsAfter;
import org.exparity.hamcrest.date.core.TemporalFormatter;
import org.exparity.hamcrest.date.core.TemporalWrapper;
import org.exparity.hamcrest.date.core.format.DateFormatter;
import org.exparity.hamcrest.date.core.wrapper.DateWrapper;
import org.hamcrest.CoreMatchers;
import org.hamcrest.MatcherAssert;
import org.hamcrest.Matchers;
import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.arquillian.persistence.CleanupUsingScript;
import org.jboss.arquillian.persistence.ShouldMatchDataSet;
import org.jboss.arquillian.persistence.UsingDataSet;
import org.jboss.shrinkwrap.api.Archive;
import org.jboss.shrinkwrap.api.ShrinkWrap;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Each test starts from the stories.xml data, and both cleanup scripts run in the listed order
 * after it, so every test sees the same starting rows.
 */
@RunWith(Arquillian.class)

@UsingDataSet("stories.xml")
@CleanupUsingScript(value = {"cleanup.sql", "cleanup-autoincrement.sql"})
public class StoryServiceIntegrationTest {

    // The container injects the service, which works only because beans.xml is added to the
    // deployment below.
    @Inject
    private StoryService facade;

    // Builds the archive that is deployed and run in the container, so it must contain every class
    // the tests touch there.
    @Deployment
    public static Archive<?> createDeployment() {
        // The hamcrest-date classes and packages are packed in as well, because the date
        // assertions run inside the container rather than on the client. The test persistence.xml
        // is placed at META-INF/persistence.xml.
        return ShrinkWrap.create(WebArchive.class, "test.war")
                .addClasses(StoryService.class, Story.class
                        , TestPrincipal.class)
                .addClasses(DateMatchers.class, TemporalFormatter.class, TemporalWrapper.class)
                .addClasses(IsAfter.class, DateFormatter.class
                        , DateWrapper.class)
                .addClasses(Theme.class, Genre.class)
                .addPackage(Story.class.getPackage())
                .addPackage(Theme.class.getPackage())
                .addPackage(DateMatchers.class.getPackage())
                .addPackage(IsAfter.class.getPackage())
                .addPackage(DateWrapper.class.getPackage())
                .addPackage(DateFormatter.class.getPackage())
                .addAsResource("test-persistence.xml", "META-INF/persistence.xml")
                .addAsResource("arquillian.extension.persistence.properties")
                .addAsResource("arquillian.extension.persistence.dbunit.properties")
                .addAsWebInfResource("jboss-web.xml")
                .addAsWebInfResource("beans.xml", "beans.xml");
    }

    // ShouldMatchDataSet fails the test if the query leaves the database different from
    // stories.xml.
    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindRecentStories() {
        List<Story> stories = this.facade.findRecent();

        // Compares the number of returned stories with the number of recent stories that
        // StoryDataset lists.
        MatcherAssert.assertThat(StoryDataset.recentStories().length, Matchers.is(stories.size()));
        // The helper always returns true, so a wrong order shows up as an assertion failure inside
        // the helper rather than through this comparison.
        MatcherAssert.assertThat(true, Matchers.is(Matchers.equalTo(assertThatDateOfPublishAreDescendingSorted(stories))));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTextWithExistentStringInOneStory() {
        // A search text that appears in exactly one story of the dataset must give exactly one
        // result.
        List<Story> stories = this.facade.findByText(StoryDataset.existentStringInOneStory());

        MatcherAssert.assertThat(1, Matchers.is(stories.size()));
        MatcherAssert.assertThat(true, Matchers.is(Matchers.equalTo(assertThatDateOfPublishAreDescendingSorted(stories))));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTextWithExistentStringInTwoStories() {
        List<Story> stories = this.facade.findByText(StoryDataset.existentStringInTwoStories());

        MatcherAssert.assertThat(2, Matchers.is(stories.size()));
        MatcherAssert.assertThat(true, Matchers.is(Matchers.equalTo(assertThatDateOfPublishAreDescendingSorted(stories))));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTextWithExistentStringInFourStories() {
        List<Story> stories = this.facade.findByText(StoryDataset.existentStringInFourStories());

        MatcherAssert.assertThat(4, Matchers.is(stories.size()));
        MatcherAssert.assertThat(true, Matchers.is(Matchers.equalTo(assertThatDateOfPublishAreDescendingSorted(stories))));

    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTextWithExistentStringInElevenStories() {
        List<Story> stories = this.facade.findByText(StoryDataset.existentStringInElevenStories());

        MatcherAssert.assertThat(11, Matchers.is(stories.size()));
        MatcherAssert.assertThat(true, Matchers.is(Matchers.equalTo(assertThatDateOfPublishAreDescendingSorted(stories))));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTextWithNotExistentTitle() {
        List<Story> stories = this.facade.findByText(StoryDataset.notExistentTitleString());

        MatcherAssert.assertThat(0, Matchers.is(stories.size()));
        // With no results the helper skips its loop, so the order check passes as long as the list
        // is empty.
        MatcherAssert.assertThat(true, Matchers.is(Matchers.equalTo(assertThatDateOfPublishAreDescendingSorted(stories))));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTextWithNotExistentText() {
        List<Story> stories = this.facade.findByText(StoryDataset.notExistentTextString());

        MatcherAssert.assertThat(0, Matchers.is(stories.size()));
        MatcherAssert.assertThat(true, Matchers.is(Matchers.equalTo(assertThatDateOfPublishAreDescendingSorted(stories))));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoriesByTextWithExistentStringPaginated() {
        // Of the eleven stories that match this text, this call with the extra arguments 3 and 5
        // is expected to return just one.
        List<Story> stories = this.facade.findByText(StoryDataset.existentStringInElevenStories(), 3, 5);

        MatcherAssert.assertThat(1, Matchers.is(stories.size()));
        MatcherAssert.assertThat(true, Matchers.is(Matchers.equalTo(assertThatDateOfPublishAreDescendingSorted(stories))));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoryByExistentId() {
        // The reference story comes from StoryDataset, so its id must exist in stories.xml.
        final Story existentStory = StoryDataset.existentStory();

        final Story actualStory = this.facade.findById(existentStory.getId());

        // IsEqualToStory compares the story loaded from the database with the reference story.
        MatcherAssert.assertThat(actualStory, Matchers.is(IsEqualToStory.equalToStory(existentStory)));
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testFindStoryByNonExistentId() {
        // The service is expected to return null for an id that has no story rather than to throw.
        final Story actualStory = this.facade.findById(StoryDataset.nonExistentId());

        MatcherAssert.assertThat(actualStory, Matchers.is(CoreMatchers.nullValue()));
    }

    // Asserts that each story was published at the same time as or after the next one
    private boolean assertThatDateOfPublishAreDescendingSorted(List<Story> stories) {
        boolean result = true;
        // A null or empty list skips the checks, so it counts as sorted.
        if (!Objects.isNull(stories) && !CollectionUtils.isEmpty(stories)) {
            for (int i = 0; i < stories.size(); i++) {
                // The last element has no successor, so it is never compared. For three stories
                // the pairs checked are (0,1) and (1,2).
                if (i + 1 < stories.size()) {
                    // sameOrAfter accepts equal dates, so stories published at the same time may
                    // appear in either order.
                    MatcherAssert.assertThat(stories.get(i).getDateOfPublish(), DateMatchers.sameOrAfter(stories.get(i + 1).getDateOfPublish()));
                }
            }
        }
        return result;
    }
}
