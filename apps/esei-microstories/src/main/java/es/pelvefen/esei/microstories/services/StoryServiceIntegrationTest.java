/*
 * Integration tests for the story service, run inside a container through Arquillian against a
 * database seeded from XML datasets. Each test calls the injected service, maps the returned DTOs
 * back to Story entities and compares them with the expected stories built by StoriesDataset from
 * the same data. Most tests also check that the stored data still matches stories.xml afterwards,
 * which shows the reads changed nothing. Invalid arguments are expected to come back from the
 * container as a rolled-back transaction exception.
 */
package es.pelvefen.esei.microstories.services;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.lessThanOrEqualTo;
import static org.hamcrest.Matchers.not;
import static org.hamcrest.Matchers.nullValue;

import es.pelvefen.esei.dgss.teama.microstories.entities.IsEqualToStory;
import es.pelvefen.esei.dgss.teama.microstories.entities.StoriesDataset;
import es.pelvefen.esei.microstories.domain.entities.Story;
import es.pelvefen.esei.microstories.domain.types.GenreType;
import es.pelvefen.esei.microstories.domain.types.ThemeType;
import es.pelvefen.esei.microstories.dtos.StoryResponseDto;
import es.pelvefen.esei.microstories.mappers.StoryMapper;
import es.pelvefen.esei.microstories.services.exceptions.EntityNotFoundException;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.ejb.EJBTransactionRolledbackException;
import javax.inject.Inject;

import org.hamcrest.MatcherAssert;
import org.hamcrest.Matchers;
import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.arquillian.persistence.CleanupUsingScript;
import org.jboss.arquillian.persistence.ShouldMatchDataSet;
import org.jboss.arquillian.persistence.UsingDataSet;
import org.jboss.shrinkwrap.api.Archive;
import org.jboss.shrinkwrap.api.ShrinkWrap;
import org.jboss.shrinkwrap.api.asset.EmptyAsset;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Before each test the users and stories datasets are loaded, and the listed clean-up scripts run
 * so that every test starts from the same rows.
 */
@RunWith(Arquillian.class)
@UsingDataSet({"users.xml", "stories.xml"})
@CleanupUsingScript({"cleanup.sql", "cleanup-autoincrement-stories.sql"})
public class StoryServiceIntegrationTest {
    // The container injects this bean, so calls go through it and get its transaction handling.
    @Inject
    private StoryService facade;

    @Deployment
    public static Archive<?> createDeployment() {
    	// The archive holds only the service, the DTO, the mapper and the packages they need;
    	// test-persistence.xml is deployed as META-INF/persistence.xml, and the empty beans.xml
    	// turns on CDI so the @Inject field can be filled.
    	return ShrinkWrap.create(WebArchive.class, "test.war")
    			.addClasses(StoryService.class, StoryResponseDto.class, StoryMapper.class) 
    			// Entities
    			.addPackage(Story.class.getPackage())
    			// Enums
    			.addPackage(GenreType.class.getPackage())
    			// Exceptions
    			.addPackage(EntityNotFoundException.class.getPackage())
    			// Test datasets and matchers
    			.addPackage(StoriesDataset.class.getPackage())
    			// Configuration files
    			.addAsResource("test-persistence.xml", "META-INF/persistence.xml")
    			.addAsWebInfResource("jboss-web.xml")
    			.addAsResource("arquillian.extension.persistence.properties")
    			.addAsResource("arquillian.extension.persistence.dbunit.properties")
    			// Beans.xml
    			.addAsWebInfResource(EmptyAsset.INSTANCE, "beans.xml");
    }

    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testGetRecentStories() {
        // The expected result is built from the dataset with the same limit of 6, already ordered
        // by publish date, newest first.
        final Story[] expectedStories = StoriesDataset.storiesOrderedByPublishedAtDesc(6);
        final List<Story> stories = facade.getRecentStories(6)
                .stream()
                .map((x)-> {
                	// StoryMapper.toStory throws a checked exception, which a stream lambda cannot
                	// throw, so it is wrapped in a RuntimeException and fails the test.
                	try {
						return StoryMapper.toStory(x);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
                })
                .collect(Collectors.toList());
        // The size is checked first, then the order, so a missing or extra story shows up as a
        // clear size mismatch.
        MatcherAssert.assertThat(stories, Matchers.hasSize(expectedStories.length));
        MatcherAssert.assertThat(stories, IsEqualToStory.containsStoriesInOrder(expectedStories));
    }

    @Test
    public void testGetStoryById() throws Exception {
        final Story expectedStory = StoriesDataset.storyWithId(1L);
        final StoryResponseDto storyDto = facade.getStoryById(1L);
        final Story story = StoryMapper.toStory(storyDto);
        MatcherAssert.assertThat(story, IsEqualToStory.equalToStory(expectedStory));
    }

    @Test(expected = EntityNotFoundException.class)
    @ShouldMatchDataSet("stories.xml")
    public void testGetStoryById_NotFound() {
        // Id 9999 is not in the dataset, so the lookup must throw EntityNotFoundException.
        facade.getStoryById(9999L);
    }
    
    @Test
    @ShouldMatchDataSet("stories.xml")
    public void testSearchStories() {
        final Pattern p = Pattern.compile("A young explorer", Pattern.CASE_INSENSITIVE);
        // Page 0 with size 5 is valid here, so search pages start at 0.
        final List<StoryResponseDto> listDTOs = facade.searchStoriesByText("A young explorer", 0, 5);
        assertThat(listDTOs, is(not(empty())));
        assertThat(listDTOs.size(), lessThanOrEqualTo(5));
        // Every result must contain the phrase, ignoring case, in its title or its content; find()
        // matches a substring anywhere.
        assertThat(listDTOs.stream().allMatch(d -> p.matcher(d.getTitle()).find() || p.matcher(d.getContent()).find()), is(true));

    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet("stories.xml")
    public void testSearchStories_InvalidText() {
        // An empty search text is rejected.
        facade.searchStoriesByText("", 0, 5);
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet("stories.xml")
    public void testSearchStories_InvalidPage() {
        // A negative page is rejected.
        facade.searchStoriesByText("A young explorer", -1, 5);
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet("stories.xml")
    public void testSearchStories_InvalidSize() {
        // A page size of 0 is rejected.
        facade.searchStoriesByText("A young explorer", 0, 0);
    }
    
    @Test
	@ShouldMatchDataSet("stories.xml")
	public void getFilteredStoriesByGenre() {
		// Null for theme and both dates leaves those filters off, so only the genre narrows the
		// result.
		final Story[] expectedStories = StoriesDataset.storiesWithGenre(GenreType.TALE);
		final List<Story> stories = facade
				.getStoriesByFilter(GenreType.TALE, null, null, null)
				.stream()
                .map((x)-> {
                	try {
						return StoryMapper.toStory(x);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
                })
                .collect(Collectors.toList());
        MatcherAssert.assertThat(stories, Matchers.hasSize(expectedStories.length));
        MatcherAssert.assertThat(stories, IsEqualToStory.containsStoriesInOrder(expectedStories));
	}
    
    @Test
	@ShouldMatchDataSet("stories.xml")
	public void getFilteredStoriesByTheme() {
		final Story[] expectedStories = StoriesDataset.storiesWithTheme(ThemeType.ADVENTURE);
		final List<Story> stories = facade
				.getStoriesByFilter(null ,ThemeType.ADVENTURE, null, null)
				.stream()
                .map((x)-> {
                	try {
						return StoryMapper.toStory(x);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
                })
                .collect(Collectors.toList());
        MatcherAssert.assertThat(stories, Matchers.hasSize(expectedStories.length));
        MatcherAssert.assertThat(stories, IsEqualToStory.containsStoriesInOrder(expectedStories));
	}
    
    @Test
	@ShouldMatchDataSet("stories.xml")
	public void getFilteredStoriesByDate() {
		// The same bounds are passed both to the dataset helper and to the service, so the
		// expected stories come from the data and no count is hard-coded.
		final Date initialDate = StoriesDataset.parseDate("2018-06-01 00:00:00");
		final Date finalDate = StoriesDataset.parseDate("2021-01-01 00:00:00");

		final Story[] expectedStories = StoriesDataset.storiesWithDateRange(initialDate, finalDate);
		final List<Story> stories = facade
				.getStoriesByFilter(null, null, initialDate, finalDate)
				.stream()
                .map((x)-> {
                	try {
						return StoryMapper.toStory(x);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
                })
                .collect(Collectors.toList());
        // Prints the expected stories to help when the size or order check fails.
        System.out.println("Expected stories: " + Arrays.toString(expectedStories));
        MatcherAssert.assertThat(stories, Matchers.hasSize(expectedStories.length));
        MatcherAssert.assertThat(stories, IsEqualToStory.containsStoriesInOrder(expectedStories));
	}
	
	// Giving only the initial date is rejected, so a date filter needs both bounds.
	@Test(expected = EJBTransactionRolledbackException.class)
	public void getFilteredStoriesByDateWithOnlyInitialDate() {
		final Date initialDate = StoriesDataset.parseDate("2018-06-01 00:00:00");
		facade
				.getStoriesByFilter(null, null, initialDate, null);
	}

	@Test(expected = EJBTransactionRolledbackException.class)
	public void getFilteredStoriesByDateWithOnlyFinalDate() {
		final Date finalDate = StoriesDataset.parseDate("2021-01-01 00:00:00");
		facade
				.getStoriesByFilter(null, null, null, finalDate);
	}
	
	// The initial date falls after the final date, so the range is rejected.
	@Test(expected = EJBTransactionRolledbackException.class)
	public void getFilteredStoriesByDateWithInitialDateAfterFinalDate() {
		final Date initialDate = StoriesDataset.parseDate("2021-06-01 00:00:00");
		final Date finalDate = StoriesDataset.parseDate("2021-01-01 00:00:00");

		facade
				.getStoriesByFilter(null, null, initialDate, finalDate);
	}
	
	@Test
    @ShouldMatchDataSet("stories.xml")
    public void testGetTop2ReadStoriesLastMonthByGenre() {
        final Map<GenreType, Story[]> expectedStories = StoriesDataset.top2ReadStoriesLastMonthByGenre();
        final Map<GenreType, List<StoryResponseDto>> result = facade.getTop2ReadStoriesLastMonthByGenre();

        assertThat(result, is(not(nullValue())));
        // Equal map sizes plus a non-null entry for every expected genre mean the result has
        // exactly the expected genres and no others.
        assertThat(result.size(), is(expectedStories.size()));

        for (Map.Entry<GenreType, Story[]> entry : expectedStories.entrySet()) {
            final GenreType genre = entry.getKey();
            final Story[] expectedStoriesForGenre = entry.getValue();
            final List<StoryResponseDto> actualStoriesForGenreDtos = result.get(genre);

            assertThat(actualStoriesForGenreDtos, is(not(nullValue())));
            // Each genre's list must have the expected length; the helper's name implies at most
            // two stories per genre.
            assertThat(actualStoriesForGenreDtos.size(), is(expectedStoriesForGenre.length));
            
            final List<Story> actualStoriesForGenre = actualStoriesForGenreDtos.stream()
                    .map((x)-> {
                    	try {
    						return StoryMapper.toStory(x);
    					} catch (Exception e) {
    						throw new RuntimeException(e);
    					}
                    })
                    .collect(Collectors.toList());

            assertThat(actualStoriesForGenre, IsEqualToStory.containsStoriesInOrder(expectedStoriesForGenre));
        }
    }
	
	// The empty dataset replaces the class-level data for this test only.
	@Test
    @UsingDataSet(value = {"empty.xml"})
    @ShouldMatchDataSet(value = {"empty.xml"})
    public void testGetTop2ReadStoriesLastMonthByGenre_NoStories() {
        Map<GenreType, List<StoryResponseDto>> result = facade.getTop2ReadStoriesLastMonthByGenre();

        assertThat(result, is(not(nullValue())));
        // With no stories the service returns an empty map, not null.
        assertThat(result.size(), is(0));
    }

	
	@Test
	public void testAddReadingLogEntryForA_Story_aux() {
		
		// The method is called on a plain new instance, not the injected bean, so it runs without
		// the container and without a database.
		StoryService service = new StoryService();
				
		Story story = new Story();
		
		// The one Calendar is reused, and each set overwrites every field, millisecond included,
		// so each date is exact.
		Calendar cal = Calendar.getInstance();
        cal.set(2024, Calendar.JANUARY, 1, 10, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date date1 = cal.getTime();

        Calendar.getInstance();
        cal.set(2024, Calendar.JANUARY, 2, 10, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date date2 = cal.getTime();

        Calendar.getInstance();
        cal.set(2024, Calendar.JANUARY, 3, 10, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date date3 = cal.getTime();

        story.addView(date1);
        story.addView(date2);

        // The story already has two views, so adding a third through the service must leave three.
        Story story2 = service.addReadingLogEntryForA_Story_aux(story, date3);
        
        MatcherAssert.assertThat(story2.getViews().size(), is(3));
	}
	
	@Test(expected = EJBTransactionRolledbackException.class)
	public void testGetStoriesByUser_InvalidPage() {
	    // Page 0 is rejected here, although page 0 is valid for the text search.
	    facade.getStoriesByUser_aux("notUser", 0, 5);
	}

	@Test(expected = EJBTransactionRolledbackException.class)
	public void testGetStoriesByUser_InvalidSize() {
	    facade.getStoriesByUser_aux("notUser", 1, 0);
	}
	
	@Test
	@ShouldMatchDataSet("stories.xml")
	public void testGetStoriesByUser_WithPagination() {
	    int page = 1;
	    int size = 1;

	    // The test passes if the call completes without an exception and the stored data still
	    // matches stories.xml.
	    facade.getStoriesByUser_aux("charlie", page, size);


	}
}
