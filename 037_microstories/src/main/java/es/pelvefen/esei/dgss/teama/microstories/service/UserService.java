package es.pelvefen.esei.dgss.teama.microstories.service;

import es.pelvefen.esei.dgss.teama.microstories.domain.Story;
import es.pelvefen.esei.dgss.teama.microstories.domain.User;

import java.security.Principal;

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

}
