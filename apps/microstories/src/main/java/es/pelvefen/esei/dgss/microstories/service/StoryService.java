/*
 * Reads microstories and users through a JPA EntityManager, in a stateless EJB that every caller
 * may use. Each method runs a single query or key lookup. The list methods take a 1-based page
 * number and a page size and skip (pageNumber - 1) * pageSize rows, so page 3 of size 10 returns
 * rows 21 to 30. totalSearchRows counts the rows that getStoriesByText pages through, using the
 * same substring filter, so a caller can work out the number of pages.
 */
package es.pelvefen.esei.dgss.microstories.service;

import es.pelvefen.esei.dgss.microstories.domain.Nanostory;
import es.pelvefen.esei.dgss.microstories.domain.Narrative;
import es.pelvefen.esei.dgss.microstories.domain.Poetry;
import es.pelvefen.esei.dgss.microstories.domain.Story;
import es.pelvefen.esei.dgss.microstories.domain.Theme;
import es.pelvefen.esei.dgss.microstories.domain.User;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.security.PermitAll;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TemporalType;

@Stateless
@PermitAll
public class StoryService {
	@Inject
	private Principal currentAuthor;

	@PersistenceContext
	private EntityManager em;

	public User get(String login) {
		// Looks the user up by primary key; em.find returns null when no user has this login.
		return em.find(User.class, login);
	}

	public List<Story> getRecentStories() {

		// Returns at most six stories, newest date first; the subquery compares each story only
		// with rows sharing its idStory.
		List<Story> storys = em.createQuery(
				"Select s From Story s where date = (select max(date) from Story st where s.idStory = st.idStory) order by date desc",
				Story.class).setMaxResults(6).getResultList();

		return storys;
	}

	public List<Story> getStoriesByText(String text, int pageNumber, int pageSize) {
		// One pattern is bound to both title and text, so a match in either counts. A null text
		// becomes the pattern %null% through string concatenation.
		List<Story> stories = em
				.createQuery("Select s from Story s where s.text like :text or s.title like :text", Story.class)
				.setParameter("text", '%' + text + '%').setFirstResult((pageNumber - 1) * pageSize)
				.setMaxResults(pageSize).getResultList();

		return stories;
	}

	public Story findStoryById(int id) {
		// The result is null when no story has this id.
		Story story = em.find(Story.class, id);

		if (story == null) {
			return null;
		}

		return story;
	}
	
	public long totalSearchRows(String word) {

		// COUNT yields a Long, which is unboxed here. The filter must stay identical to the one in
		// getStoriesByText, or the page count will disagree with the pages returned.
		long numberStorys = (Long) em
				.createQuery("Select COUNT (s) From Story s where s.text LIKE :word or s.title like :word")
				.setParameter("word", '%' + word + '%').getSingleResult();

		return numberStorys;
	}

	public List<Story> getStoriesToExplore(String genre, String theme, Date date, int pageNumber, int pageSize) {
		StringBuilder sb = new StringBuilder();
		sb.append("Select s from Story s ");
		// This is the length of the bare query, so each later clause can tell whether a where has
		// already been written.
		final int lengthSimleQuery = sb.length();
		Class<?> genreClass = null;

		List<Story> stories = new ArrayList<>();

		// The first filter added starts with "where", the following ones with "and"
		if (genre != null && sb.length() == lengthSimleQuery) {
			sb.append("where TYPE(s) = :genre ");
		}
		if (theme != null && sb.length() == lengthSimleQuery) {
			sb.append("where (theme1 = :theme or theme2 = :theme) ");
		} else if (theme != null) {
			sb.append("and (theme1 = :theme or theme2 = :theme) ");
		}
		if (date != null && sb.length() == lengthSimleQuery) {
			// Ordering is added only with the date filter, so without a date the order of results
			// is left to the database.
			sb.append("where date >= :date order by date desc ");
		} else if (date != null) {
			sb.append("and date >= :date order by date desc ");
		}

		// The genre name is checked after the query text is built but before any query runs, and
		// an unknown name throws. For example, genre Poetry with a date and no theme builds "where
		// TYPE(s) = :genre and date >= :date order by date desc".
		if (genre != null) {
			switch (genre) {
			case "Narrative":
				genreClass = Narrative.class;
				break;
			case "Poetry":
				genreClass = Poetry.class;
				break;
			case "Nanostory":
				genreClass = Nanostory.class;
				break;
			default:
				throw new IllegalArgumentException("Invalid genre: " + genre);
			}
		}

		// Each branch must bind exactly the parameters whose clauses were appended above, because
		// binding a name absent from the query, or leaving one unbound, makes the query fail. The
		// date is bound as TIMESTAMP, so the cutoff compares the full date and time, not just
		// the day.
		if (genreClass != null && theme != null && date != null)
			stories = em.createQuery(sb.toString(), Story.class).setParameter("genre", genreClass)
					.setParameter("theme", Theme.forName(theme)).setParameter("date", date, TemporalType.TIMESTAMP)
					.setFirstResult((pageNumber - 1) * pageSize).setMaxResults(pageSize).getResultList();
		else if (theme != null && date != null)
			stories = em.createQuery(sb.toString(), Story.class).setParameter("theme", Theme.forName(theme))
					.setParameter("date", date, TemporalType.TIMESTAMP).setFirstResult((pageNumber - 1) * pageSize)
					.setMaxResults(pageSize).getResultList();
		else if (genreClass != null && date != null)
			stories = em.createQuery(sb.toString(), Story.class).setParameter("genre", genreClass)
					.setParameter("date", date, TemporalType.TIMESTAMP).setFirstResult((pageNumber - 1) * pageSize)
					.setMaxResults(pageSize).getResultList();
		else if (genreClass != null && theme != null)
			stories = em.createQuery(sb.toString(), Story.class).setParameter("genre", genreClass)
					.setParameter("theme", Theme.forName(theme)).setFirstResult((pageNumber - 1) * pageSize)
					.setMaxResults(pageSize).getResultList();
		else if (genreClass != null)
			stories = em.createQuery(sb.toString(), Story.class).setParameter("genre", genreClass)
					.setFirstResult((pageNumber - 1) * pageSize).setMaxResults(pageSize).getResultList();
		else if (theme != null)
			stories = em.createQuery(sb.toString(), Story.class).setParameter("theme", Theme.forName(theme))
					.setFirstResult((pageNumber - 1) * pageSize).setMaxResults(pageSize).getResultList();
		else if (date != null)
			stories = em.createQuery(sb.toString(), Story.class).setParameter("date", date, TemporalType.TIMESTAMP)
					.setFirstResult((pageNumber - 1) * pageSize).setMaxResults(pageSize).getResultList();
		else
			stories = em.createQuery(sb.toString(), Story.class).setFirstResult((pageNumber - 1) * pageSize)
					.setMaxResults(pageSize).getResultList();

		return stories;
	}
	
	/**
	 * Pages through the stories whose author login equals the current principal's name. A
	 * pageNumber below 1 gives a negative first result, and setFirstResult then throws.
	 */
	public List<Story> getStoriesByUser(int pageNumber, int pageSize) {
		List<Story> stories = em
				.createQuery("Select s from Story s where s.author.login = :login", Story.class)
				.setParameter("login", currentAuthor.getName()).setFirstResult((pageNumber - 1) * pageSize)
				.setMaxResults(pageSize).getResultList();

		return stories;
	}
	

}
