/*
 * Stateless session bean that looks up authors by login and keeps each author's favourite and read
 * story lists. The favourite methods first compare the caller principal from the SessionContext
 * with the requested login, then load the author through findByLogin and the story through
 * StoryEJB. They change the managed author's list and then merge the story through the
 * EntityManager. listFavoriteStories can narrow its result through the private filter, which
 * applies title, gender, topic and author criteria one after another.
 */
package es.pelvefen.esei.dgss.teama.microstories.service;

import es.pelvefen.esei.dgss.teama.microstories.entities.AuthorEntity;
import es.pelvefen.esei.dgss.teama.microstories.entities.StoryEntity;
import es.pelvefen.esei.dgss.teama.microstories.enums.Gender;
import es.pelvefen.esei.dgss.teama.microstories.enums.Topic;

import java.security.Principal;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.annotation.security.PermitAll;
import javax.ejb.EJB;
import javax.ejb.EJBAccessException;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * EJB used to manage AuthorEntity entity
 * and access into the database.
 * 
 */
@Stateless
public class AuthorEJB {

	@Resource
	private SessionContext sessionContext;
	
	@EJB
	private StoryEJB storyEJB;

	@PersistenceContext
	private EntityManager em;

	@PermitAll
	public AuthorEntity findByLogin(String login) {
		// Only the first matching row is fetched, so an unknown login gives an empty list and a
		// null result.
		final List<AuthorEntity> users = em.createQuery("SELECT u FROM AuthorEntity u WHERE u.login = :login",
				AuthorEntity.class).setParameter("login", login).setMaxResults(1).getResultList();

		return users.isEmpty() ? null : users.get(0);
	}

	/*
	 * Insert in the favourites stories list an existing story
	 * 
	 */
	@PermitAll
	public StoryEntity markStoryAsFavorite(final Integer idStory, final String authorLogin) {
		final Principal loggedUser = sessionContext.getCallerPrincipal();
		// The caller may only change their own favourites; on a mismatch the exception is thrown
		// before any database lookup.
		if (!loggedUser.getName().equals(authorLogin)) {
			throw new EJBAccessException(
					"Author " + loggedUser + " is not allow to access favourites microstories of " + authorLogin);
		}
		final AuthorEntity authorEntity = findByLogin(authorLogin);
		if (authorEntity != null) {
			final StoryEntity story = storyEJB.findStoryById(idStory);
			final List<StoryEntity> favorites = authorEntity.getFavoriteStories();
			// The story from StoryEJB is appended to the author's list, and the merge that follows
			// applies to the story, not the author.
			favorites.add(story);
			em.merge(story);
			return story;
		}

		throw new IllegalArgumentException("Author with login " + authorLogin + " does not exists");
	}

	/*
	 * Delete from the favourites stories list an existing story
	 * 
	 */
	@PermitAll
	public StoryEntity unmarkStoryAsFavorite(final Integer idStory, final String authorLogin) {
		final Principal loggedUser = sessionContext.getCallerPrincipal();
		if (loggedUser.getName().equals(authorLogin)) {
			final AuthorEntity authorEntity = findByLogin(authorLogin);
			if (authorEntity != null) {
				final StoryEntity story = storyEJB.findStoryById(idStory);
				final List<StoryEntity> favorites = authorEntity.getFavoriteStories();
				// Removal relies on StoryEntity equality; if the story is not in the list, the
				// list stays the same and the story is still returned.
				favorites.remove(story);
				em.merge(story);
				return story;
			}

			throw new IllegalArgumentException("Author with login " + authorLogin + " does not exists");
		}

		throw new EJBAccessException(
				"Author " + loggedUser + " is not allow to access favourites microstories of " + authorLogin);
	}

	/*
	 * Return the favourites stories of a specific author
	 * 
	 */
	@PermitAll
	public List<StoryEntity> listFavoriteStories(final String authorLogin, final String title,
			final String gender, final String topic, final String author) {
		final Principal loggedUser = sessionContext.getCallerPrincipal();
		if (loggedUser.getName().equals(authorLogin)) {
			final AuthorEntity authorEntity = findByLogin(authorLogin);
			if (authorEntity != null) {
				List<StoryEntity> favoriteStories = authorEntity.getFavoriteStories();
				// Filtering runs only when at least one criterion is non-null; otherwise the
				// author's own favourites list is returned as is.
				if (title != null || gender != null || topic != null || author != null) {
					favoriteStories = filterFavouriteStories(favoriteStories, title, gender, topic, author);
				}

				return favoriteStories;
			}

			throw new IllegalArgumentException("Author with login " + authorLogin + " does not exists");
		}

		throw new EJBAccessException("Author " + loggedUser + " is not allow to update favourites microstories of "
				+ authorLogin);
	}

	/*
	 * Return the favourites stories of a specific author filtered
	 * 
	 */
	private List<StoryEntity> filterFavouriteStories(final List<StoryEntity> favoriteStories, final String title,
			final String gender, final String topic, final String author) {
		List<StoryEntity> filteredList = favoriteStories;
		if (title != null) {
			// The match is a case-insensitive substring test, so the title filter "sea" keeps a
			// story titled "The Sea Wolf".
			filteredList = filteredList.stream().filter(story -> story.getTitle().toLowerCase().contains(title.toLowerCase()))
					.collect(Collectors.toList());
		}

		// An empty string counts as no filter, while a name that is not a Gender constant makes
		// valueOf throw IllegalArgumentException.
		Gender genderEnum = (gender != null && !gender.isEmpty()) ? Gender.valueOf(gender) : null;
		if (genderEnum != null) {
			filteredList = filteredList.stream().filter(story -> story.getGender().equals(genderEnum))
					.collect(Collectors.toList());
		}

		final Topic topicEnum = (topic != null && !topic.isEmpty()) ? Topic.valueOf(topic) : null;
		if (topicEnum != null) {
			// A story passes if either of its two topics equals the requested one.
			filteredList = filteredList.stream()
					.filter(story -> story.getTopic1().equals(topicEnum) || story.getTopic2().equals(topicEnum))
					.collect(Collectors.toList());
		}

		// The author criterion is a login; if no author has that login, this step is skipped and
		// the earlier result is kept rather than emptied.
		final AuthorEntity authorEntity = (author != null && !author.isEmpty()) ? findByLogin(author) : null;
		if (authorEntity != null) {
			filteredList = filteredList.stream().filter(story -> story.getAuthor().equals(authorEntity))
					.collect(Collectors.toList());
		}

		return filteredList;
	}
	
	@PermitAll
	public boolean loggedUserIsValid() {
		final Principal loggedUser = sessionContext.getCallerPrincipal();
		
		// User is checked on DB
		final AuthorEntity user = findByLogin(loggedUser.getName());
		
		// The result is true only when the caller's principal name matches a stored author login.
		return !Objects.isNull(user);
	}
	
	@PermitAll
	public AuthorEntity getActiveUser() {
		final String loggedInUserName = sessionContext.getCallerPrincipal().getName();
		
		// The result is null when no author has the caller's login.
		final AuthorEntity activeUser = findByLogin(loggedInUserName);
		return activeUser;
	}

	@PermitAll
	public StoryEntity markStoryAsRead(final Integer idStory, final String authorLogin) {
		// Unlike the favourite methods, this one does not compare the caller with authorLogin.
		final AuthorEntity authorEntity = findByLogin(authorLogin);
		if (authorEntity != null) {
			final StoryEntity story = storyEJB.findStoryById(idStory);
			final List<StoryEntity> readStories = authorEntity.getReadStories();
			// The contains check means a repeated call returns the story without adding it again
			// or merging.
			if (!readStories.contains(story)) {
				readStories.add(story);
				em.merge(story);
			}
			
			return story;
		}

		// A missing author is reported here as EJBAccessException, not IllegalArgumentException as
		// in the favourite methods.
		throw new EJBAccessException("Author with login " + authorLogin + " does not exists");
	}

}
