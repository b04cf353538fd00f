package es.pelvefen.esei.dgss.teama.microstories.service;

import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Story;
import es.pelvefen.esei.dgss.teama.microstories.domain.entities.User;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.security.PermitAll;
import javax.ejb.EJBAccessException;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Stateless bean, it represents the methods which will be show the User's information.
 *
 */
@Stateless
@PermitAll
public class UserService {

	@Inject
	private Principal currentAuthor;	
		
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Add in favourite the story provided from the current user
	 * @param story Type. DTO: story to like
	 * @return The user with the story like
	 */
	public User addFavourite(Story story) {
		
		if (story == null) {
			throw new IllegalArgumentException("Story can't be null");
		}
		if(currentAuthor.getName() == null) {
			throw new EJBAccessException("There is not an user logged in");
		}	
		
		User user = em.createQuery("SELECT s FROM User s WHERE s.login = :userLogin", User.class)
			.setParameter("userLogin",currentAuthor.getName()).getSingleResult();
		
		user.addFavourite(story);		
		em.persist(user);
		return user;
	}

	/**
	 * Drops the story provided from the current user's favourites
	 * @param story the story to drop
	 */
	public void removeFavourite(Story story) {
		if (story == null) {
			throw new IllegalArgumentException("Story can't be null");
		}
		User user = em.createQuery("SELECT s FROM User s WHERE s.login = :userLogin", User.class)
			.setParameter("userLogin",currentAuthor.getName()).getSingleResult();

		user.removeFavourite(em.find(Story.class, story.getId()));
	}

	/**
	 * The current user's favourite stories
	 * @return the favourites, newest first
	 */
	public List<Story> getFavourites() {
		return em.createQuery("SELECT f FROM User s JOIN s.favourites f WHERE s.login = :userLogin "
				+ "ORDER BY f.publicationDate desc, f.id desc", Story.class)
			.setParameter("userLogin",currentAuthor.getName()).getResultList();
	}

	/**
	 * A page of the current user's favourite stories
	 * @param page the page, from 1
	 * @param maxItems the stories of a page
	 * @return the page of favourites
	 */
	public PaginatedResults<Story> getFavouritesPaginatedResults(int page, int maxItems) {
		List<Story> favourites = getFavourites();
		int from = Math.min(Math.max(page - 1, 0) * maxItems, favourites.size());
		return new PaginatedResults<>(new ArrayList<>(favourites.subList(from, Math.min(from + maxItems, favourites.size()))),
				Math.max(page, 1), maxItems, favourites.size());
	}

}
