package es.pelvefen.esei.dgss.teama.microstories.service;

import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Story;
import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Topic;
import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Type;
import es.pelvefen.esei.dgss.teama.microstories.domain.entities.User;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.security.PermitAll;
import javax.ejb.EJBAccessException;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Stateless bean, it represents all methods which will be show the Stories.
 *
 */
@Stateless
@PermitAll
public class StoryService {

	@Inject
	private Principal currentAuthor;	
		
	@PersistenceContext
	private EntityManager em;

	
	/**
	 * Get the story by the id provided
	 * @param id Type. int: the story's unique identifier
	 * @return The story with the unique id provided.
	 */
	public Story get(int id) {
		return em.find(Story.class, id);
	}

	
	/**
	 * Created a new story with the data provided which not will be published till the function publishedStory is called
	 * @param story Type. DTO: story to save in database
	 * @return The story already saved in database
	 */
	public Story createStory(Story story) {

		if (story == null) {
			throw new IllegalArgumentException("Story can't be null");
		}
		if(currentAuthor.getName() == null) {
			throw new EJBAccessException("There is not an user logged in");
		}		
		
		User user = em.createQuery("SELECT s FROM User s WHERE s.login = :userLogin", User.class)
			.setParameter("userLogin",currentAuthor.getName()).getSingleResult();

		story.setAuthor(user);
		
		em.persist(story);
		return story;
	}


	/**
	 * Updates the information of the story if it is not published and its author is the current principal. 
	 * @param story Type. DTO : story to updated from in database
	 * @return The story with the new information
	 */
	public Story updateStory(Story story) {

		if (story == null) {
			throw new IllegalArgumentException("Story can't be null");
		}
		if(currentAuthor.getName() == null) {
			throw new EJBAccessException("There is not an user logged in");
		}	
		if(!currentAuthor.getName().equals(story.getAuthor().getLogin())) {
			throw new EJBAccessException("There is not an owner microstory");		
		}
		checkStoredOwner(story);
	
		Object storyId = em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(story);
		Story stored = storyId == null ? null : em.find(Story.class, storyId);
		if((stored != null ? stored : story).getPublicationDate() != null) {
			throw new IllegalArgumentException("The story cannot be changed after it is published");
		}
		
		return em.merge(story);
	}
	
	
	/**
	 * Publishes the story provided by setting its publication date. 
	 * @param story Type. DTO : story to changed from in database
	 * @return The story with the new information
	 */
	public Story publishedStory(Story story) {
		if (story == null) {
			throw new IllegalArgumentException("Story can't be null");
		}
		if(currentAuthor.getName() == null) {
			throw new EJBAccessException("There is not an user logged in");
		}	
		checkStoredOwner(story);
		
		User user = em.createQuery("SELECT s FROM User s WHERE s.login = :userLogin", User.class)
			.setParameter("userLogin",currentAuthor.getName()).getSingleResult();

		story.setAuthor(user);
		story.setPublicationDate(new Date());
		story.validateStory();
				
		return em.merge(story);
	}
	
	
	/**
	 * Get the six newer stories ordered by last date published and id descending. 
	 * @return The list of stories
	 */
	public List<Story> getRecentStories() {
		
		return em.createQuery("SELECT s FROM Story s "
				+ "WHERE s.publicationDate IS NOT NULL "
				+ "ORDER BY s.publicationDate desc, s.id desc", Story.class)
		.setMaxResults(6)
		.getResultList();

	}

	
	/**
	 * Get all the published stories(content and title) that contains the text provided in the search variable 
	 * @param search Type String:contains the parameter for search in all the published stories  
	 * @param page Type int:current page of results
	 * @param maxItems Type int: number of records to return in one query
	 * @return The list of stories
	 */
	public List<Story> getStoriesByText(String search,int page,int maxItems) {
		
		return getStoriesByTextPaginatedResults(search,page,maxItems).getPageResults();
	}
	
	/**
	 * Get all the published stories(content and title) paginated information that contains the text provided in the search variable 
	 * @param search Type String:contains the parameter for search in all the published stories  
	 * @param page Type int:current page of results
	 * @param maxItems Type int: number of records to return in one query
	 * @return The list of stories and paginated information
	 */
	public PaginatedResults<Story> getStoriesByTextPaginatedResults(String search,int page,int maxItems) {
		
		String queryPageResults = "SELECT s FROM Story s " 
				+ "WHERE s.publicationDate IS NOT NULL "
				+ "AND (s.content LIKE CONCAT('%', :search, '%') "
				+ "OR s.title LIKE CONCAT('%', :search, '%')) "
				+ "ORDER BY s.publicationDate desc";
		
		String queryTotalResults = "SELECT COUNT(s) FROM Story s " 
				+ "WHERE s.publicationDate IS NOT NULL "
				+ "AND (s.content LIKE CONCAT('%', :search, '%') "
				+ "OR s.title LIKE CONCAT('%', :search, '%'))";
		int initialOffset = 0; //Index of first element to return
		int resultsReturned = 10;
		
		//If we are reading all stories(page = 0, maxItems = 0) or config the pagination
		if(!(page == 0 && maxItems == 0)) {
			//If page = 0, then initialOffset = 0
			if(page==0) {
				initialOffset = 0;
			}
			else {
				initialOffset = (page-1)*maxItems;
			}			
			resultsReturned = maxItems;	
		}

		//If we are in a page without "pageResults"
		if(initialOffset > 99) { // [0,99]
			return new PaginatedResults<Story>(new ArrayList<Story>(),page,maxItems,0);
		}
		//If we are reading the last results, if it has less than maxItems
		if(initialOffset + resultsReturned > 99) {
			resultsReturned -= initialOffset + resultsReturned - 99;	
		}
	
		List<Story> pageResults = em.createQuery(queryPageResults, Story.class)	
				.setParameter("search", search)
				.setFirstResult(initialOffset)
				.setMaxResults(resultsReturned)
				.getResultList();
		
		
		int totalResults =	Integer.valueOf(em.createQuery(queryTotalResults)
				.setParameter("search", search)
				.getSingleResult().toString());
		return new PaginatedResults<Story>(pageResults,Math.max(page, 1),maxItems == 0 ? 10 : maxItems,totalResults);

	}

	/**
	 * Find microstories by type, topic or publication date
	 * @param type : microstory's type
	 * @param topic : microstory's topic
	 * @param publicationDate : microstory publication date 
	 */
	public List<Story> findStoriesByTypeOrTopicOrPublicationDate(Type type,Topic topic,Date publicationDate,int page,int maxItems) {
		return findStoriesByTypeOrTopicOrPublicationDatePaginatedResults(type,topic,publicationDate,page,maxItems).getPageResults();
	}
	
	/**
	 * Find microstories by type, topic or publication date (paginated information)
	 * @param type : microstory's type
	 * @param topic : microstory's topic
	 * @param publicationDate : microstory publication date 
	 */
	public PaginatedResults<Story> findStoriesByTypeOrTopicOrPublicationDatePaginatedResults(Type type,Topic topic,Date publicationDate,int page,int maxItems) {
		
		String queryPageResults = "SELECT s FROM Story s "
				+ "WHERE (:topic is null or (s.topic1 = :topic or s.topic2 = :topic) ) " 
				+ " and s.publicationDate is not null " 
				+ "  and ( :type is null or s.type = :type) " 
				+ " and ( :publicationDate is null or s.publicationDate >= :publicationDate) "
				+ "ORDER BY s.publicationDate DESC ";
		
		
		String queryTotalResults = "SELECT COUNT(s) FROM Story s "
				+ "WHERE (:topic is null or (s.topic1 = :topic or s.topic2 = :topic) ) " 
				+ " and s.publicationDate is not null " 
				+ "  and ( :type is null or s.type = :type) " 
				+ " and ( :publicationDate is null or s.publicationDate >= :publicationDate)";
				
		int initialOffset = 0; //Index of first element to return
		int resultsReturned = 10;
		maxItems = Math.min(maxItems, 99); // [0,99]
		
		//If we are reading all stories(page = 0, maxItems = 0) or config the pagination
		if(!(page == 0 && maxItems == 0)) {
			//If page = 0, then initialOffset = 0
			if(page==0) {
				initialOffset = 0;
			}
			else {
				initialOffset = (page-1)*maxItems;
			}			
			resultsReturned = maxItems;	
		}

		//If we are in a page without "pageResults"
		if(initialOffset > 99) { // [0,99]
			return new PaginatedResults<Story>(new ArrayList<Story>(),page,maxItems,0);
		}
		
		//If we are reading the last results, if it has less than maxItems
		if(initialOffset + resultsReturned > 99) {
			resultsReturned -= initialOffset + resultsReturned - 99;	
		}
		
		List<Story> pageResults = em.createQuery(queryPageResults,Story.class)
				.setParameter("topic", topic)
				.setParameter("type", type)
				.setParameter("publicationDate",publicationDate)
				.setFirstResult(initialOffset)
				.setMaxResults(resultsReturned)
				.getResultList();
		
		int totalResults =	Integer.valueOf(em.createQuery(queryTotalResults)
				.setParameter("topic", topic)
				.setParameter("type", type)
				.setParameter("publicationDate",publicationDate)
				.getSingleResult().toString());
		
		return new PaginatedResults<Story>(pageResults,Math.max(page, 1),maxItems == 0 ? 10 : maxItems,totalResults);

	}
	
	/**
	 * Get the 6 most readed microstories between two dates, two of each type.
	 * @param initialDate
	 * @param finishDate
	 * @return The list of stories
	 */
	public List<Story> getMostReadedStories(Date initialDate, Date finishDate) {
		
		List<Story> stories = em.createQuery("SELECT s FROM Story s "
				+ "WHERE s.publicationDate IS NOT NULL "
				+ "AND s.type = :type "
				+ "AND s.publicationDate BETWEEN :initialDate AND :finishDate "
				+ "ORDER BY s.numReads desc, s.publicationDate desc", Story.class)
		.setParameter("type", Type.NANORELATE)
		.setParameter("initialDate", initialDate)
		.setParameter("finishDate", finishDate)
		.setMaxResults(2)
		.getResultList();
		
		
		
		stories.addAll(em.createQuery("SELECT s FROM Story s "
				+ "WHERE s.publicationDate IS NOT NULL "
				+ "AND s.type = :type "
				+ "AND s.publicationDate BETWEEN :initialDate AND :finishDate "
				+ "ORDER BY s.numReads desc, s.publicationDate desc", Story.class)
		.setParameter("type", Type.POETRY)
		.setParameter("initialDate", initialDate)
		.setParameter("finishDate", finishDate)
		.setMaxResults(2)
		.getResultList()
		);
		
		stories.addAll(em.createQuery("SELECT s FROM Story s "
				+ "WHERE s.publicationDate IS NOT NULL "
				+ "AND s.type = :type "
				+ "AND s.publicationDate BETWEEN :initialDate AND :finishDate "
				+ "ORDER BY s.numReads desc, s.publicationDate desc", Story.class)
		.setParameter("type", Type.STORY)
		.setParameter("initialDate", initialDate)
		.setParameter("finishDate", finishDate)
		.setMaxResults(2)
		.getResultList()
		);
		
		
		return stories;
	}
	
	/**
	 * Get the current's user stories 
	 * @return The list of stories
	 */
	public List<Story> getUserStories(int page, int resultsPerPage) {
		return getUserStoriesPaginatedResults( page,  resultsPerPage).getPageResults();
	}
	
	/**
	 * Get the current's user stories (Paginated information)
	 * @return The list of stories (Paginated information)
	 */
	public PaginatedResults<Story> getUserStoriesPaginatedResults(int page, int resultsPerPage) {
		int initialOffset = 0; //Index of first element to return
		if(resultsPerPage <= 0) {
			resultsPerPage = 10;
		}
		int resultsReturned = Math.min(resultsPerPage, 99); 
		
		if(page > 0) {
			initialOffset = (page-1)*resultsReturned;			
		}
		
		if(!"".equals(currentAuthor.getName())) { 
			List<Story> pageResults = em.createQuery("SELECT s FROM Story s "
							+ "WHERE s.author.login = :userLogin",Story.class)
					.setParameter("userLogin",currentAuthor.getName())
					.setFirstResult(initialOffset)
					.setMaxResults(resultsReturned)
					.getResultList();
			int totalResults =	Integer.valueOf(em.createQuery("SELECT COUNT(s) FROM Story s "
					+ "WHERE s.author.login = :userLogin")
					.setParameter("userLogin",currentAuthor.getName())
					.getSingleResult().toString());
			return new PaginatedResults<>(pageResults,Math.max(page, 1),resultsPerPage,totalResults);
		}
		
		throw new EJBAccessException("There is not an user logged in");
	}
	
	public void removeStory(int idStory) {
		
		Story story = getidStory(idStory);	
		//Remove story from the user
		story.getAuthor().getStories().remove(story);
		//Remove story from the favourites that hold it
		for(User user : em.createQuery("SELECT u FROM User u JOIN u.favourites f WHERE f = :story", User.class)
				.setParameter("story", story).getResultList()) {
			user.removeFavourite(story);
		}
		em.remove(story);
	}

	private void checkStoredOwner(Story story) {
		Object storyId = em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(story);
		if(storyId == null) {
			return;
		}
		Story stored = em.find(Story.class, storyId);
		if(stored != null && !stored.getAuthor().getLogin().equals(currentAuthor.getName())) {
			throw new EJBAccessException("There is not an owner microstory");
		}
	}

	public Story getidStory(int idStory) {
		
		Story story =  em.find(Story.class, idStory);
		
		if(story == null) {
			return null; // there isn't an story in the database
		}
		if(story.getAuthor().getLogin().equals(currentAuthor.getName())) {
			return story;  // returns the story if its owner is the current user
		}
	
		throw new EJBAccessException("Story's owner is not the current principal");
	}
}
