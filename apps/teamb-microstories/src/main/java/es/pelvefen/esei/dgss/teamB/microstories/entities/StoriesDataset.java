/*
 * Fixed sample data for microstories: ten stories built in stories(), plus helper arrays of the
 * stories that given queries over that data should return. Every helper calls stories() again, so
 * each call builds new Story objects from the same literals and no caller shares instances with
 * another. The filter helpers walk that array in id order and keep the matches, and some then sort
 * them with DATE_COMPARATOR_DESC from StoriesCompareUtils. The id, page, item-count and text
 * constants are inputs meant to pair with those arrays. All timestamps are parsed from literals
 * through one static formatter, and a parse failure is rethrown as an Error.
 */
package es.pelvefen.esei.dgss.teamB.microstories.entities;

import es.pelvefen.esei.dgss.teamB.microstories.domain.Genre;
import es.pelvefen.esei.dgss.teamB.microstories.domain.Story;
import es.pelvefen.esei.dgss.teamB.microstories.domain.Topic;
import es.pelvefen.esei.dgss.teamB.microstories.entities.utils.StoriesCompareUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class StoriesDataset {
	/**
	 * Used only by story 1, the single story built with published set to false, so this text never
	 * shows up in the published-only helpers.
	 */
	public static final String TEXT_STORY_1 =
    	"Legolas and Gimli advanced on the orcs, raising their weapons with a harrowing war cry.  "
        + "After a brief struggle, the orcs broke and fled, abandoning their corpses as they fled.  "
        + "They then realized they had not seen anyone else, and continued on to the summit.  "
        + "As they did, they found the message propped up against a tree.  It contained instructions "
        + "to head back down the mountain, as everything had fallen apart.  When we arrived back at "
        + "the ruins, the tomb was empty, and Legolas examined the building carefully to make sure "
        + "that no one had snuck in while the rest of the company was searching the rest of the building.  "
        + "He was successful in his investigations, and we all went back to the tavern, where we were greeted "
        + "with many cheers and hugs.";
	
	public static final String TEXT_STORY_2 =
        "Today, scientists confirmed the worst possible outcome: the massive asteroid will collide with Earth in 2135.  "
      + "The scientists had long been predicting that this exact scenario would happen in about 35 years.";
    
    public static final String TEXT_STORY_3 =
        "Thor: The Tesseract belongs on Asgard, no human is a match for it.  Tony turns to leave, "
      + "but Steve stops him.  Steve: You're not going alone!  Tony: You gonna stop me? That'd be "
      + "stupid.  Steve: Come on Tony, there's something I need to show you.  They walk through the "
      + "storm, the winds are howling and the rain is coming down in sheets. As they walk Steve is "
      + "constantly looking at the gages.  Steve: We're getting close.  Tony: Just stay with me.  "
      + "He's right, they get to the loading door, Steve pushes it open. They step outside.  "
      + "Steve: That was fast.  Tony: Yep. Pretty slick, I must admit.  They're on the loading dock, "
      + "on the edge of a building.";
    
    public static final String TEXT_STORY_4 =
        "While not normally known for his musical talent, Elon Musk is releasing a debut album with his side band, "
      + "tentatively titled The Boring Company. No, not the famous tunneling company that Musk started just to save humanity from traffic. It's an actual thing that you'll hear on Musk's upcoming LP, which will actually be available as an album instead of a MP3.  "
      + "Musk recently announced his new band and said that he's 'just experimenting with recording some music and posting it online. "
      + "Anybody interested? How about a place to donate money to my space companies?'";
    
    public static final String TEXT_STORY_5 = "Once when I was six years old I saw a magnificent picture in a book, called True Stories from Nature, "
    	+ "about the primeval forest. It was a picture of a boa constrictor in the act of swallowing an animal. Here is a copy of the drawing.  "
    	+ "\u201cThere is no doubt in my mind that the illustration is a correct representation of the scene as it actually occurred,\u201d says the author "
    	+ "of the book, Dr. John A. Long. He adds: \u201cWe can easily understand that a person, being captured and swallowed by a large snake, would "
    	+ "soon die.\u201d  The same thing happened to me.  I was six years old, and my parents and I lived in the little town of Florence, Missouri, "
    	+ "on the banks of the Mississippi. One day I was playing with some friends in the yard. One of them, a little boy named David, was standing "
    	+ "about twenty feet away, looking through a hole in the fence. He was so far away that I could not hear what he was saying.";
    
    public static final String TEXT_STORY_6 = "Once upon a time, when humans lived in harmony with the nature, there were no environmental problems.  "
    	+ "Humans lived in harmony with the nature. The nature provided food, shelter, and other essentials of life.  The nature provided us with "
    	+ "everything.  However, a very small percentage of humans decided that the nature is not enough and they decided to take the nature away from "
    	+ "the humans.  This is called \u201cthe human\u2019s invasion into nature\u201d.  They started to \u201cexploit\u201d the nature. They started to \u201cexterminate\u201d the "
    	+ "nature. They started to \u201cdestroy\u201d the nature.";
    
    public static final String TEXT_STORY_7 = "John and Jane were a lovely couple. They loved each other so much. One day, they decided to get married, "
    	+ "and so the wedding was celebrated.  John and Jane walked down the aisle. They had a long white dress.  Then, John said: 'I do.'  Jane replied: "
    	+ "'I do.'  And the wedding was over.  The wedding was over.  That night, the two of them went to bed.  John and Jane went to bed.  The next morning, "
    	+ "John said: 'Jane, I think I want a divorce.'  Jane replied: 'I think I want a divorce.'  And the wedding was over.";
    
    public static final String TEXT_STORY_8 = "Robert lived a peaceful life. One day, he decided to move to an old mansion with his family, because they wanted a break "
    	+ "from the city life, and it was on sale. Little they knew that at arrival, they would meet a new, evil, old man.  In the mansion, they are shocked at first, because "
    	+ "the mansion looks too old, and there are ghosts around the place. But they learn to live together, and after a while, they start to call it home.  "
    	+ "But one day, a new evil man appears. He is also old, and he wants to take over the mansion. He forces them to sleep in a room with a locked door, and they must obey him at all costs.  "
    	+ "However, Robert still wants to save the mansion, and he hires a girl, Iris, to help him. They soon find out that the mansion is not haunted at all, and it is the evil man that is the ghost.  "
    	+ "Iris soon discovers that the evil man has a plan to take over the world. What can Robert and Iris do to save it?";
    
    /**
     * Same text as TEXT_STORY_8, and stories 9 and 10 both use it, so a text search that hits this
     * passage returns three entries with the same title.
     */
    public static final String TEXT_STORY_9 = "Robert lived a peaceful life. One day, he decided to move to an old mansion with his family, because they wanted a break "
    	+ "from the city life, and it was on sale. Little they knew that at arrival, they would meet a new, evil, old man.  In the mansion, they are shocked at first, because "
    	+ "the mansion looks too old, and there are ghosts around the place. But they learn to live together, and after a while, they start to call it home.  "
    	+ "But one day, a new evil man appears. He is also old, and he wants to take over the mansion. He forces them to sleep in a room with a locked door, and they must obey him at all costs.  "
    	+ "However, Robert still wants to save the mansion, and he hires a girl, Iris, to help him. They soon find out that the mansion is not haunted at all, and it is the evil man that is the ghost.  "
    	+ "Iris soon discovers that the evil man has a plan to take over the world. What can Robert and Iris do to save it?";
    
    /**
     * Appears only in newStory() and in no element of stories(), so none of the filter helpers can
     * ever return it.
     */
    public static final String TEXT_NEW_STORY = 
    	"Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore "
    	+ "et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat. "
    	+ "Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. "
    	+ "Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.";
    
    /**
     * These are the enum constants themselves, so the == comparisons in the topic filters match
     * stories built with them.
     */
    public static final Topic TOPIC_ADVENTURE = Topic.ADVENTURE;
    public static final Topic TOPIC_CHILDISH = Topic.CHILDISH;
    
    public static final Topic TOPIC_SUSPENSE = Topic.SUSPENSE;
    public static final Topic TOPIC_SCIFI = Topic.SCIFI;
    
    public static final Topic TOPIC_ROMANCE = Topic.ROMANCE;
    public static final Topic TOPIC_STORY = Topic.STORY;
    public static final Topic TOPIC_HORROR = Topic.HORROR;
    
    
    /**
     * EXISTENT_ID is the id of story 1 in stories(). NON_EXISTENT_ID matches no story, so
     * story(NON_EXISTENT_ID) throws IllegalArgumentException.
     */
    public static final int EXISTENT_ID = 1;
    public static final int NON_EXISTENT_ID = 4582;
    
    /**
     * CORRECT_PAGE shows that pages start at 1, so zero and a negative number are the two
     * out-of-range cases.
     */
    public static final int INCORRECT_PAGE_1 = 0;
    public static final int INCORRECT_PAGE_2 = -1;
    
    //At least 1
    public static final int INCORRECT_MAX_ITEMS_1 = 0;
    public static final int INCORRECT_MAX_ITEMS_2 = -1;
    
	public static final int CORRECT_PAGE = 1;
	/**
	 * Equals the length of recentStories(), which holds six stories.
	 */
	public static final int CORRECT_MAX_ITEMS = 6; //6 stories per page
    
    public static final String EXISTENT_TEXT = "Horror";
    /**
     * Null rather than an absent word: if passed to the contains-based helpers, String.contains
     * throws NullPointerException on the first story checked.
     */
    public static final String NON_EXISTENT_TEXT = null;
    
    /**
     * Shared by every factory method. It parses in the JVM's default time zone, so the millisecond
     * values stored in the Timestamps depend on that zone.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    
    /**
     * Builds ten stories with ids 1 to 10 in id order. Only id 1 is unpublished. The array and its
     * stories are new on every call, so a caller may change them without affecting later calls.
     */
    public static Story[] stories() {
    	try {
    		return new Story[]{
			    new Story(1, "The King in Yellow", TEXT_STORY_1, Genre.STORY, TOPIC_ADVENTURE, TOPIC_CHILDISH, "pepe", new Timestamp(DATE_FORMAT.parse("2021-11-03 18:56:24").getTime()), false, 0L),
			    new Story(2, "Asteroid Mayhem", TEXT_STORY_2, Genre.NANOSTORY, TOPIC_SUSPENSE, TOPIC_SCIFI, "pepe", new Timestamp(DATE_FORMAT.parse("2021-11-02 10:22:12").getTime()), true, 0L),
			    new Story(3, "Thor Adventures", TEXT_STORY_3, Genre.POETRY, TOPIC_ROMANCE, TOPIC_STORY, "pepe", new Timestamp(DATE_FORMAT.parse("2021-11-01 10:22:12").getTime()), true, 0L),
			    new Story(4, "Elon Mask Album", TEXT_STORY_4, Genre.STORY, TOPIC_HORROR, TOPIC_ADVENTURE, "manolo", new Timestamp(DATE_FORMAT.parse("2021-11-03 10:25:00").getTime()), true, 0L),
			    new Story(5, "Six Year Olds", TEXT_STORY_5, Genre.STORY, TOPIC_CHILDISH, TOPIC_SUSPENSE, "alberto", new Timestamp(DATE_FORMAT.parse("2021-11-08 10:00:00").getTime()), true, 0L),
			    new Story(6, "Human Nature", TEXT_STORY_6, Genre.STORY, TOPIC_SCIFI, TOPIC_ROMANCE, "jacinto", new Timestamp(DATE_FORMAT.parse("2021-11-05 18:55:23").getTime()), true, 0L),
			    new Story(7, "Ephemeral Love", TEXT_STORY_7, Genre.STORY, TOPIC_STORY, TOPIC_HORROR, "rodolfo", new Timestamp(DATE_FORMAT.parse("2021-11-23 10:00:00").getTime()), true, 0L),
			    new Story(8, "New Horror Home", TEXT_STORY_8, Genre.STORY, TOPIC_ADVENTURE, TOPIC_CHILDISH, "perico", new Timestamp(DATE_FORMAT.parse("2021-10-15 10:00:00").getTime()), true, 0L),
			    new Story(9, "New Horror Home", TEXT_STORY_9, Genre.STORY, TOPIC_HORROR, TOPIC_CHILDISH, "perico", new Timestamp(DATE_FORMAT.parse("2020-11-16 10:00:00").getTime()), true, 0L),
			    new Story(10, "New Horror Home", TEXT_STORY_9, Genre.STORY, TOPIC_HORROR, TOPIC_CHILDISH, "perico", new Timestamp(DATE_FORMAT.parse("2021-11-16 10:00:00").getTime()), true, Long.MAX_VALUE)
		    }; 
    	} catch (ParseException e) {
    		// The literals never change, so a ParseException can only mean the pattern and a
    		// literal disagree. An unchecked Error keeps ParseException out of every helper's
    		// signature.
    		throw new Error(e);
    	}
    }
    
    /**
     * A hand-written list of six published stories in the order shown. Nothing here sorts it, so
     * any change to stories() that should affect it has to be copied here by hand.
     */
    public static Story[] recentStories() {
    	try {
    		return new Story[]{
    			new Story(7, "Ephemeral Love", TEXT_STORY_7, Genre.STORY, TOPIC_STORY, TOPIC_HORROR, "rodolfo", new Timestamp(DATE_FORMAT.parse("2021-11-23 10:00:00").getTime()), true, 0L),
    			new Story(5, "Six Year Olds", TEXT_STORY_5, Genre.STORY, TOPIC_CHILDISH, TOPIC_SUSPENSE, "alberto", new Timestamp(DATE_FORMAT.parse("2021-11-08 10:00:00").getTime()), true, 0L),
    			new Story(6, "Human Nature", TEXT_STORY_6, Genre.STORY, TOPIC_SCIFI, TOPIC_ROMANCE, "jacinto", new Timestamp(DATE_FORMAT.parse("2021-11-05 18:55:23").getTime()), true, 0L),
                new Story(4, "Elon Mask Album", TEXT_STORY_4, Genre.STORY, TOPIC_HORROR, TOPIC_ADVENTURE, "manolo", new Timestamp(DATE_FORMAT.parse("2021-11-03 10:25:00").getTime()), true, 0L),
                new Story(2, "Asteroid Mayhem", TEXT_STORY_2, Genre.NANOSTORY, TOPIC_SUSPENSE, TOPIC_SCIFI, "pepe", new Timestamp(DATE_FORMAT.parse("2021-11-02 10:22:12").getTime()), true, 0L),
			    new Story(3, "Thor Adventures", TEXT_STORY_3, Genre.POETRY, TOPIC_ROMANCE, TOPIC_STORY, "pepe", new Timestamp(DATE_FORMAT.parse("2021-11-01 10:22:12").getTime()), true, 0L)
    		};
    	} catch (ParseException e) {
    		throw new Error(e);
    	}
    }
    
    /**
     * A one-element array holding a new Story with the same field values as story 7 in stories().
     */
    public static Story[] exploreStories() {
    	try {
    		return new Story[]{    			
    			new Story(7, "Ephemeral Love", TEXT_STORY_7, Genre.STORY, TOPIC_STORY, TOPIC_HORROR, "rodolfo", new Timestamp(DATE_FORMAT.parse("2021-11-23 10:00:00").getTime()), true, 0L)
    		};
    	} catch (ParseException e) {
    		throw new Error(e);
    	}
    }
    
    /**
     * The id is stories().length + 1, so 10 + 1 = 11, one past the highest id, and it cannot clash
     * with an existing story. The call to stories() is only used for that count.
     */
    public static Story newStory() {
		Story story = null;
		try {
			story = new Story(
				stories().length+1, "Lorem Ipsum", TEXT_NEW_STORY, Genre.POETRY, TOPIC_ADVENTURE, TOPIC_CHILDISH, "dummyuser", new Timestamp(DATE_FORMAT.parse("2021-08-03 14:00:00").getTime()), true, 0L
			);
		} catch (ParseException e) {
			throw new Error(e);
		}
		
		return story;
	}
    
    /**
     * Ids in stories() are unique, so at most one story passes the filter and findAny returns it.
     * For example, story(3) gives the POETRY story. An unknown id throws IllegalArgumentException
     * with no message.
     */
    public static Story story(int id) {
    	return Arrays.stream(stories())
			.filter(story -> story.getId() == id)
			.findAny()
			.orElseThrow(IllegalArgumentException::new);
    }
    
    /**
     * Same as story(EXISTENT_ID), which is the one unpublished story.
     */
    public static Story existentStory() {
    	return story(1);
    }
    
    /**
     * The array is never empty, so orElseThrow never fires. findAny does not promise which element
     * it returns, so callers should not rely on getting a particular id.
     */
    public static Story anyStory() {
    	return Arrays.stream(stories())
    		.findAny()
			.orElseThrow(IllegalArgumentException::new);
    }
    
    /**
     * Returns every published story sorted. Only story 1 is dropped, so nine remain.
     */
    public static Story[] storiesOrderedByPublication() {
    	
    	List<Story> stories = new ArrayList<>();
    	
    	for (Story story : stories()) {
    		if (story.isPublished()) {
    			stories.add(story);
    		}
    	}

    	// The sort runs after filtering, so only published stories are ordered. List.sort is
    	// stable, so stories the comparator ranks equal keep their id order.
    	stories.sort(StoriesCompareUtils.DATE_COMPARATOR_DESC);
    	
    	// The array is created at the list's size, so toArray fills it in place. An empty list
    	// gives an empty array.
    	return stories.toArray(new Story[stories.size()]);
    }
    
    /**
     * Case-sensitive match on title or text, with no check on published. For example, "Horror"
     * matches the titles of stories 8, 9 and 10. An empty string matches all ten, because every
     * string contains "".
     */
    public static Story[] storiesContaining(String text) {
    	
    	List<Story> stories = new ArrayList<>();
    	
    	for (Story story : stories()) {
    		if (story.getTitle().contains(text) || story.getText().contains(text)) {
    			stories.add(story);
    		}
    	}
    	    	
    	return stories.toArray(new Story[stories.size()]);
    }
    
    public static Story[] storiesContainingOrderedByPublication(String text) {
    	
    	List<Story> stories = new ArrayList<>();
    	
    	for (Story story : stories()) {
    		// Same match as storiesContaining, but only published stories are kept. "Horror" still
    		// yields 8, 9 and 10, because all three are published.
    		if ((story.getTitle().contains(text) || story.getText().contains(text)) && story.isPublished()) {
    			stories.add(story);
    		}
    	}
    	
    	stories.sort(StoriesCompareUtils.DATE_COMPARATOR_DESC);
    	    	
    	return stories.toArray(new Story[stories.size()]);
    }
    
    /**
     * A story matches if the topic is its main topic or its subtopic. For example, TOPIC_HORROR
     * matches 4, 9 and 10 through the topic and 7 through the subtopic, and they are returned in
     * id order: 4, 7, 9, 10.
     */
    public static Story[] storiesWithTopic(Topic topic) {
    	
    	List<Story> stories = new ArrayList<>();
    	
    	for (Story story : stories()) {
    		if (topic == story.getTopic() || topic == story.getSubtopic()) {
    			stories.add(story);
    		}
    	}
    	    	
    	return stories.toArray(new Story[stories.size()]);
    }
    
    /**
     * Keeps stories whose genre equals the argument. POETRY gives only story 3, and NANOSTORY
     * gives only story 2.
     */
    public static Story[] storiesWithGenre(Genre genre) {
    	
    	List<Story> stories = new ArrayList<>();
    	
    	for (Story story : stories()) {
    		if (story.getGenre().equals(genre)) {
    			stories.add(story);
    		}
    	}
    	    	
    	return stories.toArray(new Story[stories.size()]);
    }
    
    /**
     * Uses exact equality with the stored timestamp, down to the millisecond. A Date on the same
     * day but at another time matches nothing.
     */
    public static Story[] storiesPublishedOn(Date publishedDate) {
    	
    	List<Story> stories = new ArrayList<>();
    	
    	for (Story story : stories()) {
    		if (story.getDate().equals(publishedDate)) {
    			stories.add(story);
    		}
    	}
    	    	
    	return stories.toArray(new Story[stories.size()]);
    }
    
    /**
     * The author string must match exactly, including case. No partial or case-insensitive
     * matching is done.
     */
    public static Story[] storiesWrittenBy(String author) {
    	
    	List<Story> stories = new ArrayList<>();
    	
    	for (Story story : stories()) {
    		if (story.getAuthor().equals(author)) {
    			stories.add(story);
    		}
    	}
    	    	
    	return stories.toArray(new Story[stories.size()]);
    }  
    
    /**
     * Takes no date and applies no date check; it filters on genre and topic only. For example,
     * Genre.STORY with TOPIC_CHILDISH gives 1, 5, 8, 9 and 10, and this includes unpublished story
     * 1.
     */
    public static Story[] storiesWithGenreTopicNoDateAndPublishedOn(Genre genre, Topic topic) {
    	
    	List<Story> stories = new ArrayList<>();
    	
    	for (Story story : stories()) {
    		if (story.getGenre().equals(genre) && (topic == story.getTopic() || topic == story.getSubtopic())) {
    			stories.add(story);
    		}
    	}
    	    	
    	return stories.toArray(new Story[stories.size()]);
    }
    
    /**
     * All three conditions must hold, and the date test is the same exact equality as in
     * storiesPublishedOn.
     */
    public static Story[] storiesWithGenreTopicAndPublishedOn(Genre genre, Topic topic, Date publishedDate) {
    	
    	List<Story> stories = new ArrayList<>();
    	
    	for (Story story : stories()) {
    		if (story.getGenre().equals(genre) && (topic == story.getTopic() || topic == story.getSubtopic())
    				&& story.getDate().equals(publishedDate)) {
    			stories.add(story);
    		}
    	}
    	    	
    	return stories.toArray(new Story[stories.size()]);
    }
    
    /**
     * after and before are strict, so a story stamped exactly at either bound is left out. If the
     * first date is not earlier than the second, no story can pass and the result is empty.
     */
    public static Story[] storiesWithGenreTopicAndPublishedBetweenDates(Genre genre, Topic topic, Date publishedDate1, Date publishedDate2) {
    	
    	List<Story> stories = new ArrayList<>();
    	
    	for (Story story : stories()) {
    		if (story.getGenre().equals(genre) && (topic == story.getTopic() || topic == story.getSubtopic())
    				&& story.getDate().after(publishedDate1) && story.getDate().before(publishedDate2)) {
    			stories.add(story);
    		}
    	}
    	    	
    	// Writes the match count to standard output on every call.
    	System.out.println("TOTAL: " + stories.size());
    	return stories.toArray(new Story[stories.size()]);
    }

}
