/*
 * Story lookups and changes for any caller, through a container-injected EntityManager: the newest
 * and the most read stories, one story by key, searches by text, author or exploration, one page at
 * a time, the views of a story and new stories.
 */
package es.pelvefen.esei.dgss.teamc.microstories.service;

import es.pelvefen.esei.dgss.teamc.microstories.entities.Genre;
import es.pelvefen.esei.dgss.teamc.microstories.entities.Story;
import es.pelvefen.esei.dgss.teamc.microstories.entities.Theme;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.security.PermitAll;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
@PermitAll
public class StoryService {
    
    @PersistenceContext
    private EntityManager em;
   
    /**
     * Ties on date fall back to the higher id, so equal-dated stories keep a fixed order.
     */
    public List<Story> listRecent() {
       // Sorts by date newest first and keeps at most six rows; with fewer stories it returns them
       // all, and with none an empty list.
       return this.em.createQuery("SELECT s FROM Story s ORDER BY s.date DESC, s.id DESC", Story.class).setMaxResults(6).getResultList();
    }
    
    /**
     * JPA's find throws IllegalArgumentException for a null id.
     */
    public Story get(Long id){
        // Returns null when no Story has this id.
        return this.em.find(Story.class, id);
    }

    /**
     * pattern wraps the text in %, and _ or % inside it keep their LIKE meaning: searching "a_c"
     * also matches "abc".
     */
    public List<Story> getStoriesByText(String text, int pageSize, int pageIndex) {
        // The stories whose title or content contain the text, newest first, one page of them.
        return page(this.em.createQuery("SELECT s FROM Story s WHERE s.title LIKE :text OR s.content LIKE :text "
                + "ORDER BY s.date DESC, s.id DESC", Story.class).setParameter("text", pattern(text)), pageSize, pageIndex);
    }

    /**
     * Counts the same matches as getStoriesByText without paging: 13 matches at page size 6 fill
     * pages 0 to 2.
     */
    public Long getNumberStoriesByText(String text) {
        return this.em.createQuery("SELECT COUNT(s) FROM Story s WHERE s.title LIKE :text OR s.content LIKE :text",
                Long.class).setParameter("text", pattern(text)).getSingleResult();
    }

    /**
     * Matches on the author's login through the author relation; a login with no stories gives an
     * empty page.
     */
    public List<Story> getStoriesByAuthor(String login, int pageSize, int pageIndex) {
        return page(this.em.createQuery("SELECT s FROM Story s WHERE s.author.login = :login ORDER BY s.date DESC, s.id DESC",
                Story.class).setParameter("login", login), pageSize, pageIndex);
    }

    public Long getNumberStoriesByAuthor(String login) {
        return this.em.createQuery("SELECT COUNT(s) FROM Story s WHERE s.author.login = :login", Long.class)
                .setParameter("login", login).getSingleResult();
    }

    public List<Story> exploreStories(Genre genre, Theme theme, DateRange dateRange, int pageSize, int pageIndex) {
        return exploreStories(genre, theme, new Date(), dateRange, pageSize, pageIndex);
    }

    public List<Story> exploreStories(Genre genre, Theme theme, Date today, DateRange dateRange, int pageSize,
            int pageIndex) {
        // A null genre or theme matches any; the date range is counted back from today.
        return page(explore("SELECT s", genre, theme, today, dateRange, Story.class), pageSize, pageIndex);
    }

    public Long countExploreStories(Genre genre, Theme theme, DateRange dateRange) {
        return countExploreStories(genre, theme, new Date(), dateRange);
    }

    /**
     * Shares explore's filter with exploreStories, so counts and pages agree for the same
     * arguments and day.
     */
    public long countExploreStories(Genre genre, Theme theme, Date today, DateRange dateRange) {
        return explore("SELECT COUNT(s)", genre, theme, today, dateRange, Long.class).getSingleResult();
    }

    public List<Story> listHottest() {
        return listHottest(new Date());
    }

    /**
     * The window is the 30 days before the reference moment, excluding its start and including the
     * reference itself; each View row in it yields its story once.
     */
    public List<Story> listHottest(Date referenceDate) {
        // The six stories most read in the month up to the reference date, the most read first.
        final List<Story> read = this.em.createQuery("SELECT v.story FROM View v WHERE v.date > :from AND v.date <= :to",
                Story.class)
                .setParameter("from", Date.from(referenceDate.toInstant().minus(30, ChronoUnit.DAYS)))
                .setParameter("to", referenceDate).getResultList();
        // Within one persistence context a row maps to a single Story instance, so grouping by the
        // instance counts its views: views of A, A and B give A 2 and B 1.
        final Map<Story, Long> views = read.stream().collect(Collectors.groupingBy(story -> story, Collectors.counting()));
        // Stories with no view in the window never appear, so fewer than six may return; equal
        // counts come in no set order.
        return views.keySet().stream().sorted(Comparator.comparing(views::get).reversed()).limit(6)
                .collect(Collectors.toList());
    }

    public void registerView(Story story) {
        registerView(story, new Date());
    }

    /**
     * Reloads the story by id so the View is added to the managed instance and persisted through
     * the cascade; the story must exist, or find returns null and the call fails.
     */
    public void registerView(Story story, Date date) {
        this.em.find(Story.class, story.getId()).addView(date);
    }

    public Story create(Story story) {
        // The same instance comes back, now managed, with its identity key assigned on insert.
        this.em.persist(story);
        return story;
    }

    private static String pattern(String text) {
        if (text == null) {
            throw new IllegalArgumentException("The text can't be null");
        }
        // For example "cat" becomes "%cat%", matching it anywhere in the column.
        return "%" + text + "%";
    }

    private static List<Story> page(TypedQuery<Story> query, int pageSize, int pageIndex) {
        if (pageSize <= 0 || pageIndex < 0) {
            throw new IllegalArgumentException("The page size must be positive and the page index not negative");
        }
        // Page size 6 and index 2 skip 12 rows and return rows 12 to 17, fewer at the end.
        return query.setFirstResult(pageSize * pageIndex).setMaxResults(pageSize).getResultList();
    }

    private <T> TypedQuery<T> explore(String select, Genre genre, Theme theme, Date today, DateRange dateRange,
            Class<T> type) {
        if (dateRange == null) {
            throw new IllegalArgumentException("The date range can't be null");
        }
        // Days are taken in the server's default time zone, both for today and for the period
        // bounds.
        final LocalDate day = today.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        final LocalDate from;
        switch (dateRange) {
            case TODAY:
                from = day;
                break;
            case THIS_WEEK:
                // Goes back to the Monday of the same week: a Sunday moves back six days, and a
                // Monday stays.
                from = day.with(DayOfWeek.MONDAY);
                break;
            case THIS_MONTH:
                from = day.withDayOfMonth(1);
                break;
            case THIS_YEAR:
                from = day.withDayOfYear(1);
                break;
            default:
                // ANY_MOMENT starts the period at the epoch day.
                from = LocalDate.of(1970, 1, 1);
        }
        // A null genre or theme makes its IS NULL test true, dropping that filter, and a theme
        // matches either theme slot. The end bound is the start of the day after today, exclusive,
        // so anything later today counts but later days do not. COUNT queries get no ORDER BY.
        return this.em.createQuery(select + " FROM Story s WHERE (:genre IS NULL OR s.genre = :genre) "
                + "AND (:theme IS NULL OR s.theme1 = :theme OR s.theme2 = :theme) "
                + "AND s.date >= :from AND s.date < :until"
                + (select.contains("COUNT") ? "" : " ORDER BY s.date DESC, s.id DESC"), type)
                .setParameter("genre", genre).setParameter("theme", theme)
                .setParameter("from", Date.from(from.atStartOfDay(ZoneId.systemDefault()).toInstant()))
                .setParameter("until", Date.from(day.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }
}
