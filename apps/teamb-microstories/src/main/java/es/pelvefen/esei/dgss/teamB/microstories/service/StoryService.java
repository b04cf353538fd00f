/*
 * Stateless EJB that reads and writes Story entities: recent and most-read lists, text search,
 * filtered exploration, the caller's own stories, and creating, updating, publishing and deleting
 * them. List methods fetch a capped result list and cut one page from it in memory with
 * getStoriesPerPage. Each calculateNumPages method reruns the same query to count pages, so counts
 * and pages stay in step. Fetching through getStoryById records a Visit, and countVisits feeds
 * mostReadStories. Ownership checks compare the author's login with the injected Principal's name.
 */
package es.pelvefen.esei.dgss.teamB.microstories.service;

import es.pelvefen.esei.dgss.teamB.microstories.domain.Genre;
import es.pelvefen.esei.dgss.teamB.microstories.domain.Story;
import es.pelvefen.esei.dgss.teamB.microstories.domain.Topic;
import es.pelvefen.esei.dgss.teamB.microstories.domain.User;
import es.pelvefen.esei.dgss.teamB.microstories.domain.Visit;

import java.security.Principal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.ejb.EJBAccessException;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
@PermitAll
public class StoryService {
    
    /**
     * recentStories returns at most this many stories. Search and exploration fetch at most
     * MAX_NUMBER_OF_SEARCH_STORIES before paging, so matches past the hundredth never reach any
     * page.
     */
    public final static int NUMBER_OF_RECENT_STORIES = 6;
    public final static int MAX_NUMBER_OF_SEARCH_STORIES = 100;
    /**
     * Formats today as a yyyy-MM-dd string that the exploration and most-read queries splice into
     * their JPQL date comparisons.
     */
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    

    @PersistenceContext
    private EntityManager em;

    @Resource
    private SessionContext ctx;
    
    @Inject
    private Principal currentUser;

    public List<Story> recentStories() {
        return em.createQuery("SELECT s FROM Story s WHERE s.published = TRUE ORDER BY s.date DESC", Story.class)
                .setMaxResults(NUMBER_OF_RECENT_STORIES)
                .getResultList();
    }

    public List<Story> searchStories(String text, int page, int maxItems) {
        // The search text is wrapped in % wildcards, so it matches as a substring of a published
        // story's title or text, newest first.
        List<Story> stories = em.createQuery("SELECT s FROM Story s WHERE s.published = TRUE and (s.text LIKE :t or s.title LIKE :t) ORDER BY s.date DESC", Story.class)
                .setParameter("t", "%"+text+"%")
                .setMaxResults(MAX_NUMBER_OF_SEARCH_STORIES)
                .getResultList();
        
        return getStoriesPerPage(stories, page, maxItems);
    }
    
    public int calculateNumPagesSearch(String text, int maxItems) {
        List<Story> stories = em.createQuery("SELECT s FROM Story s WHERE s.published = TRUE and (s.text LIKE :t or s.title LIKE :t) ORDER BY s.date DESC", Story.class)
                .setParameter("t", "%"+text+"%")
                .setMaxResults(MAX_NUMBER_OF_SEARCH_STORIES)
                .getResultList();
        
        // No results, or at most one full page, both give 1. Otherwise the count rounds up: 14
        // matches with maxItems 6 give ceil(2.33) = 3.
        if(stories.size() <= maxItems) {
            return 1;
        } else {
            double pages = (double) stories.size() / (double) maxItems;
            return (int) Math.ceil(pages);
        }
    }

    public Story getStoryById(int id) {
        // Unlike getStory, this lookup counts as a read: each successful call creates a Visit
        // stamped now, links it to the story and persists it, so countVisits grows by one per
        // call. A missing id returns null and records nothing.
        Story story = em.find(Story.class, id);
        
        if(story != null) {
            Visit visit = new Visit();
            visit.setStory(story);
            visit.setDate(new Date());
            
            story.addVisit(visit);
            
            em.persist(visit);
            em.persist(story);
        }

        return story;
    }
    
    /**
     * Plain lookup that records no visit, so countVisits is left unchanged.
     */
    public Story getStory(int id) {
        return em.find(Story.class, id);
    }

    public List<Story> getExploreStories(Genre genre, Topic topic, String dateSelector) {
        // Stays empty unless dateSelector is non-null. An unrecognised selector becomes a single
        // space, which adds no date condition.
        String dateQuery = "";
        String currentDate = DATE_FORMAT.format(new Date());
        String firstDayOfTheWeek = DATE_FORMAT.format(getFirstDayOfWeek());
        String query = "SELECT s FROM Story s WHERE s.published = TRUE";
        
        if(dateSelector != null) {
            switch (dateSelector) {
                // "today" covers 00:00:00 to 23:59:59 of the current date. "currentWeek" runs from
                // midnight of the week's first day to the end of today. "currentMonth" means the
                // same month and year, up to today's day. "currentYear" means the same year, up to
                // the current month.
                case "today":
                    dateQuery = " AND date BETWEEN '" + currentDate + " 00:00:00" 
                            + "' AND '" + currentDate + " 23:59:59'";
                    break;
                case "currentWeek":
                    dateQuery = " AND date BETWEEN '" + firstDayOfTheWeek + " 00:00:00" 
                            + "' AND '" + currentDate + " 23:59:59' "
                            + "AND Day(date) <= Day('" + currentDate + "')";
                    break;
                case "currentMonth":
                    dateQuery = " AND Month(date) = Month('" + currentDate + "') AND Year(date) = Year('" + currentDate + "') "
                            + "AND Day(date) <= Day('" + currentDate + "')";
                    break;
                case "currentYear":
                    dateQuery = " AND Year(date) = Year('" + currentDate + "') "
                            + "AND Month(date) <= Month('" + currentDate + "')";
                    break;
                default:
                    dateQuery = " ";
                    break;
            }
        }
        
        if(genre != null)
            query += " and s.genre = :g";
        // A story passes the topic filter when the topic is either its main topic or its subtopic,
        // so both parameters get the same value.
        if(topic != null)
            query += " and (s.topic = :t or s.subtopic = :subt)";
        if(dateSelector != null)
            query += dateQuery;
        
        query += " ORDER BY s.date DESC";
        
        TypedQuery<Story> queryStories = em.createQuery(query, Story.class);
        // Parameters are bound only for clauses that were appended, since JPA rejects a parameter
        // name that the query does not contain.
        if(genre != null)
            queryStories.setParameter("g", genre);
        if(topic != null) {
            queryStories.setParameter("t", topic);
            queryStories.setParameter("subt", topic);
        }
        return queryStories.setMaxResults(MAX_NUMBER_OF_SEARCH_STORIES).getResultList();
    }
    
    public List<Story> exploreStories(Genre genre, Topic topic, String dateSelector, int page, int maxItems) {
        List<Story> stories = getExploreStories(genre, topic, dateSelector);
        
        return getStoriesPerPage(stories, page, maxItems);
    }
    
    public int countVisits(Story story) {
        // Loads every Visit of the story and returns how many there are; a story with no visits
        // gives 0.
        List<Visit> visits = em.createQuery("SELECT v FROM Visit v WHERE v.story = :s", Visit.class)
                .setParameter("s", story).getResultList();
        
        int numVisits = 0;
        
        for(Visit v : visits)
            numVisits++;
        
        return numVisits;
    }
    
    /**
     * Returns up to six stories: the two most-visited published stories of the current month in
     * each genre, in the order STORY, POETRY, NANOSTORY.
     */
    public List<Story> mostReadStories() {
        String currentDate = DATE_FORMAT.format(new Date());
        List<Story> stories = new ArrayList<>();
        
        // Empty Story objects are placeholders. A null date marks the top slot as unfilled, and a
        // null id keeps a slot out of the result when a genre has fewer than two stories.
        // Second-place counts start at -1, so any real story, which has at least 0 visits, beats
        // them.
        Story mostReadStory1 = new Story();
        int visitsStory1 = 0;
        Story mostReadStory2 = new Story();
        int visitsStory2 = -1;
        Story mostReadPoetry1 = new Story();
        int visitsPoetry1 = 0;
        Story mostReadPoetry2 = new Story();
        int visitsPoetry2 = -1;
        Story mostReadNanostory1 = new Story();
        int visitsNanostory1 = 0;
        Story mostReadNanostory2 = new Story();
        int visitsNanostory2 = -1;
        
        List<Story> storiesWithGenreStory = em.createQuery("SELECT s FROM Story s WHERE Year(s.date) = Year('" + currentDate + "') "
                + "AND Month(s.date) = Month('" + currentDate + "') "
                + "AND s.published=true "
                + "AND s.genre = 'STORY' ORDER BY s.date DESC", Story.class)
                .getResultList();
        
        // Rows arrive newest first, so the first story fills the top slot. A story with more
        // visits, or with equal visits and a later date, takes the top slot and pushes the old
        // leader to second. A story tied with the leader but older, or beating the second, takes
        // second place. For example, visits 3, 5, 2 give top 5 and second 3, and the 2 is dropped.
        for(Story s : storiesWithGenreStory) {
            int visits = countVisits(s);
            
            if(mostReadStory1.getDate() == null) {
                mostReadStory1 = s;
                visitsStory1 = visits;
            } else if(visits > visitsStory1 || (visits == visitsStory1 && s.getDate().after(mostReadStory1.getDate()))) {
                mostReadStory2 = mostReadStory1;
                visitsStory2 = visitsStory1;
                mostReadStory1 = s;
                visitsStory1 = visits;
            } else if((visits == visitsStory1 && s.getDate().before(mostReadStory1.getDate())) || visits > visitsStory2 || (visits == visitsStory2 && s.getDate().after(mostReadStory2.getDate()))) {
                mostReadStory2 = s;
                visitsStory2 = visits;
            }
        }
        if(mostReadStory1.getId() != null)
            stories.add(mostReadStory1);
        if(mostReadStory2.getId() != null)
            stories.add(mostReadStory2);
        
        List<Story> storiesWithGenrePoetry = em.createQuery("SELECT s FROM Story s WHERE Year(s.date) = Year('" + currentDate + "') "
                + "AND Month(s.date) = Month('" + currentDate + "') "
                + "AND s.published=true "
                + "AND s.genre = 'POETRY' ORDER BY s.date DESC", Story.class)
                .getResultList();
        
        // The same two-slot ranking as for STORY, applied to POETRY.
        for(Story s : storiesWithGenrePoetry) {
            int visits = countVisits(s);
            
            if(mostReadPoetry1.getDate() == null) {
                mostReadPoetry1 = s;
                visitsPoetry1 = visits;
            } else if(visits > visitsPoetry1 || (visits == visitsPoetry1 && s.getDate().after(mostReadPoetry1.getDate()))) {
                mostReadPoetry2 = mostReadPoetry1;
                visitsPoetry2 = visitsPoetry1;
                mostReadPoetry1 = s;
                visitsPoetry1 = visits;
            } else if((visits == visitsPoetry1 && s.getDate().before(mostReadPoetry1.getDate())) || visits > visitsPoetry2 || (visits == visitsPoetry2 && s.getDate().after(mostReadPoetry2.getDate()))) {
                mostReadPoetry2 = s;
                visitsPoetry2 = visits;
            }
        }
        if(mostReadPoetry1.getId() != null)
            stories.add(mostReadPoetry1);
        if(mostReadPoetry2.getId() != null)
            stories.add(mostReadPoetry2);
        
        List<Story> storiesWithGenreNanostory = em.createQuery("SELECT s FROM Story s WHERE Year(s.date) = Year('" + currentDate + "') "
                + "AND Month(s.date) = Month('" + currentDate + "') "
                + "AND s.published=true "
                + "AND s.genre = 'NANOSTORY' ORDER BY s.date DESC", Story.class)
                .getResultList();
        
        // The same two-slot ranking again, for NANOSTORY.
        for(Story s : storiesWithGenreNanostory) {
            int visits = countVisits(s);
            
            if(mostReadNanostory1.getDate() == null) {
                mostReadNanostory1 = s;
                visitsNanostory1 = visits;
            } else if(visits > visitsNanostory1 || (visits == visitsNanostory1 && s.getDate().after(mostReadNanostory1.getDate()))) {
                mostReadNanostory2 = mostReadNanostory1;
                visitsNanostory2 = visitsNanostory1;
                mostReadNanostory1 = s;
                visitsNanostory1 = visits;
            } else if((visits == visitsNanostory1 && s.getDate().before(mostReadNanostory1.getDate())) || visits > visitsNanostory2 || (visits == visitsNanostory2 && s.getDate().after(mostReadNanostory2.getDate()))) {
                mostReadNanostory2 = s;
                visitsNanostory2 = visits;
            }
        }
        if(mostReadNanostory1.getId() != null)
            stories.add(mostReadNanostory1);
        if(mostReadNanostory2.getId() != null)
            stories.add(mostReadNanostory2);
        
        return stories;
    }
    
    public int calculateNumPagesExplore(Genre genre, Topic topic, String dateSelector, int maxItems) {
        // Reruns the exploration query with the same filters, so the count matches exploreStories;
        // no results still count as one page.
        List<Story> stories = getExploreStories(genre, topic, dateSelector);
        
        if(stories.size() <= maxItems) {
            return 1;
        } else {
            double pages = (double) stories.size() / (double) maxItems;
            return (int) Math.ceil(pages);
        }
        
    }
    
    public List<Story> getStoriesByUser(int page, int maxItems) {
        String currentUserLogin = currentUser.getName();

        // Includes the caller's published and unpublished stories, with no ordering in the query.
        List<Story> stories = em.createQuery("SELECT s FROM Story s WHERE s.author.login = :login", Story.class)
                .setParameter("login", currentUserLogin)
                .getResultList();
        
        return getStoriesPerPage(stories, page, maxItems);
    }
    
    /**
     * Creates a story of the caller, dated now.
     */
    @RolesAllowed("USER")
    public Story createStory(String title, String text, Genre genre, Topic topic, Topic subtopic, boolean publish) {
        // Each setter checks its value, so a null or over-long title or text, or a missing genre
        // or topic, throws before anything is persisted.
        Story story = new Story();
        story.setTitle(title);
        story.setText(text);
        story.setGenre(genre);
        story.setTopic(topic);
        story.setSubtopic(subtopic);
        // The author is the User whose key is the caller's name. If there is none, em.find returns
        // null and setAuthor throws NullPointerException.
        story.setAuthor(em.find(User.class, currentUser.getName()));
        story.setDate(new Date());
        story.setPublished(publish);
        return createStory(story);
    }

    public Story createStory(Story story) {
        // A null story is returned as it is, with nothing persisted.
        if (story != null) {
            em.persist(story);
        }

        return story;
    }
    
    @RolesAllowed("USER")
    public boolean deleteStory(int id) {
        // Bulk JPQL deletes bypass the cascade from Story to its visits, so the matching visits
        // are deleted first, before the story they refer to. Both queries match only a story
        // authored by the caller.
        em.createQuery("DELETE FROM Visit v WHERE v.story IN (SELECT s FROM Story s WHERE s.id = :id AND s.author.login = :login)")
                .setParameter("id", id)
                .setParameter("login", currentUser.getName())
                .executeUpdate();
        
        // Returns true when a row was deleted; an unknown id, or a story by another author, gives
        // false.
        return em.createQuery("DELETE FROM Story s WHERE s.id = :id AND s.author.login = :login")
                .setParameter("id", id)
                .setParameter("login", currentUser.getName())
                .executeUpdate() > 0;
    }

    /**
     * Changes a story of the caller that is not published yet.
     */
    @RolesAllowed("USER")
    public Story updateStory(int id, String title, String text, Genre genre, Topic topic, Topic subtopic) {
        Story story = em.find(Story.class, id);
        // A missing story and a story by another author both raise the same EJBAccessException.
        if (story == null || !story.getAuthor().getLogin().equals(currentUser.getName())) {
            throw new EJBAccessException("The story " + id + " is not a story of the caller");
        }
        // A published story is left as it is: setting the fields would store them on the managed story
        if (story.isPublished()) {
            return story;
        }
        story.setTitle(title);
        story.setText(text);
        story.setGenre(genre);
        story.setTopic(topic);
        story.setSubtopic(subtopic);
        return updateStory(story);
    }

    public Story updateStory(Story story) {
        // A published story is returned without being merged, so changes to a detached published
        // copy are not stored.
        if (story != null && !story.isPublished()) {
            em.merge(story);
        }

        return story;
    }

    public Story publishStory(Story story) {
        // Merges the story in whatever state it arrives in; this method does not set the published
        // flag itself.
        if (story != null) {
            em.merge(story);
        }

        return story;
    }
    
    private Date getFirstDayOfWeek(){
        // Midnight at the start of the current week. The time fields are reset first, then the day
        // moves to the first weekday of the default locale, which can be Sunday or Monday.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        return cal.getTime();
    }
    
    private List<Story> getStoriesPerPage(List<Story> stories, int page, int maxItems) {
        // page counts from 1. A list that fits in one page is returned whole for page 1 and empty
        // for later pages. Otherwise the slice is clamped to the end of the list: 14 stories with
        // maxItems 6 give subList(12, 14) for page 3 and an empty list for page 4.
        if(stories.size() <= maxItems && page == 1) {
            return stories;
        } else if(stories.size() <= maxItems && page > 1) {
            return new ArrayList<>();
        } else {
            return stories.subList(Math.min((page - 1) * maxItems, stories.size()), Math.min(((page - 1) * maxItems) + maxItems, stories.size()));
        }
    }

    public int calculateNumPagesStoriesByUser(int maxItems) {
        String currentUserLogin = currentUser.getName();

        List<Story> stories = em.createQuery("SELECT s FROM Story s WHERE s.author.login = :login", Story.class)
                .setParameter("login", currentUserLogin)
                .getResultList();
        
        // Same rounding as the other page counts: 7 stories with maxItems 3 give ceil(2.33) = 3
        // pages.
        if(stories.size() <= maxItems) {
            return 1;
        } else {
            double pages = (double) stories.size() / (double) maxItems;
            return (int) Math.ceil(pages);
        }
    }
}
