package es.pelvefen.esei.microstories.services;

import es.pelvefen.esei.microstories.domain.entities.Story;
import es.pelvefen.esei.microstories.domain.entities.User;
import es.pelvefen.esei.microstories.domain.types.GenreType;
import es.pelvefen.esei.microstories.domain.types.ThemeType;
import es.pelvefen.esei.microstories.domain.types.UserType;
import es.pelvefen.esei.microstories.dtos.StoryCreateDto;
import es.pelvefen.esei.microstories.dtos.StoryResponseDto;
import es.pelvefen.esei.microstories.mappers.StoryMapper;
import es.pelvefen.esei.microstories.services.exceptions.EntityNotFoundException;
import es.pelvefen.esei.microstories.services.exceptions.UnauthorizedAccessException;

import java.security.Principal;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
@PermitAll
public class StoryService {

    @PersistenceContext
    private EntityManager em;

    @Resource
    private SessionContext sessionContext;
    
    @Inject
    private Principal principal;
    
    @Inject
    private UserService userService;

    /* ---------------------------------
       Simple queries
       --------------------------------- */

	public List<StoryResponseDto> getRecentStories(int limit) {
		if (limit < 1) {
			return Collections.emptyList();
		}
		return em
			.createQuery("SELECT s FROM Story s WHERE s.publishedAt IS NOT NULL ORDER BY s.publishedAt DESC,  s.id DESC", Story.class)
			.setMaxResults(limit)
			.getResultList()
			.stream()
			.map(StoryMapper::toStoryResponseDto)
			.collect(Collectors.toList());
	}
	
	public StoryResponseDto getStoryById(Long id) {
	    Story story = em.find(Story.class, id);
	    if (story == null) {
	        throw new EntityNotFoundException("Story not found with id: " + id);
	    }
	    
	    if(story.isPublished()) {
			addReadingLogEntryForA_Story(id);
		}
	    
	    return StoryMapper.toStoryResponseDto(story);
	}
	
	/**
	 * Searches published stories whose title or content contains the given text.
	 *
	 * <p>The search is case-insensitive and returns results ordered by most recent publication
	 * date and identifier. A {@code null} or blank text returns the page contents without filtering
	 * by text.
	 *
	 * @param text optional search text.
	 * @param page zero-based page number.
	 * @param size page size.
	 * @return stories for the requested page.
	 * @throws IllegalArgumentException if page or size are invalid.
	 */
	public List<StoryResponseDto> searchStoriesByText(String text, int page, int size) {

		if (page < 0) {
			throw new IllegalArgumentException("Page must be greater than 0");
		}
		if (size < 1) {
			throw new IllegalArgumentException("Size must be greater than 1");
		}

		boolean hasText = text != null && !text.trim().isEmpty();

		StringBuilder jpqlBuilder = new StringBuilder(
			"SELECT s FROM Story s WHERE s.publishedAt IS NOT NULL "
		);

		if (hasText) {
			jpqlBuilder.append("AND (LOWER(s.title) LIKE LOWER(:text) OR LOWER(s.content) LIKE LOWER(:text)) ");
		}

		jpqlBuilder.append("ORDER BY s.publishedAt DESC, s.id DESC");

		TypedQuery<Story> query = em.createQuery(jpqlBuilder.toString(), Story.class);

		if (hasText) {
			query.setParameter("text", "%" + text + "%");
		}

		query.setFirstResult(page * size);
		query.setMaxResults(size);

		return query.getResultList()
			.stream()
			.map(StoryMapper::toStoryResponseDto)
			.collect(Collectors.toList());
	}
	
	 /**
     * Counts published stories whose title or content contains the given text.
     *
     * <p>The search is case-insensitive. If the text is empty,
     * all published stories are counted.</p>
     *
     * @param text search text.
     * @return number of matching published stories.
     * @throws IllegalArgumentException if text is null.
     */
    public Long countStoriesByText(String text) {
        if (text == null) {
            throw new IllegalArgumentException("Search text cannot be null");
        }

        String jpql = "SELECT COUNT(s) FROM Story s WHERE s.publishedAt IS NOT NULL "
                + "AND (LOWER(s.title) LIKE LOWER(:text)    OR LOWER(s.content) LIKE LOWER(:text)) ";

        return em.createQuery(jpql, Long.class)
                .setParameter("text", "%" + text + "%")
                .getSingleResult();
    }
	 
	public Long countAllPublishedStories() {
		    return em.createQuery(
		        "SELECT COUNT(s) FROM Story s WHERE s.publishedAt IS NOT NULL", Long.class)
		        .getSingleResult();
		}
	 
	 /**
     * Counts published stories filtered by genre, theme, and publication date range.
     *
     * @param genre optional genre filter.
     * @param theme optional theme filter.
     * @param initialDate optional start date. Must be provided with {@code finalDate}.
     * @param finalDate optional end date. Must be provided with {@code initialDate}.
     * @return number of matching published stories.
     * @throws IllegalArgumentException if only one date is provided or the date range is invalid.
     */
    public Long countStoriesByFilter(GenreType genre, ThemeType theme,
            Date initialDate, Date finalDate) {
			
			if ((initialDate == null && finalDate != null) ||
					(initialDate != null && finalDate == null)) {
				throw new IllegalArgumentException("Both initialDate and finalDate must be provided together.");
			}
			if (initialDate != null && finalDate != null && initialDate.after(finalDate)) {
				throw new IllegalArgumentException("InitialDate cannot be after finalDate.");
			}
			
			StringBuilder queryBuilder = new StringBuilder(
		            "SELECT COUNT(s) FROM Story s WHERE s.publishedAt IS NOT NULL"
		    );
			
			if (genre != null) {
		        queryBuilder.append(" AND s.genre = :genre");
		    }
		    if (theme != null) {
		        queryBuilder.append(" AND :theme MEMBER OF s.themes");
		    }
		    if (initialDate != null) {
		    	queryBuilder.append(" AND s.publishedAt >= :initialDate");
		    	queryBuilder.append(" AND s.publishedAt <= :finalDate");
		    }
		    
		    TypedQuery<Long> query = em.createQuery(queryBuilder.toString(), Long.class);
		    if (genre != null) {
		        query.setParameter("genre", genre);
		    }
		    if (theme != null) {
		        query.setParameter("theme", theme);
		    }
		    if (initialDate != null) {
		    	query.setParameter("initialDate", initialDate);
		    	query.setParameter("finalDate", finalDate);
		    }
		    
		    return query.getSingleResult();
		}

    /**
     * Returns published stories filtered by genre, theme, and publication date range.
     *
     * @param genre optional genre filter.
     * @param theme optional theme filter.
     * @param initialDate optional start date. Must be provided with {@code finalDate}.
     * @param finalDate optional end date. Must be provided with {@code initialDate}.
     * @param page zero-based page number.
     * @param size page size.
     * @return stories matching the filters for the requested page.
     * @throws IllegalArgumentException if only one date is provided, the date range is invalid,
     *         or page/size are invalid.
     */
    public List<StoryResponseDto> getStoriesByFilter(GenreType genre, ThemeType theme,Date initialDate, Date finalDate, int page,int size) {
    	
    	if ((initialDate == null && finalDate != null) ||
		(initialDate != null && finalDate == null)) {
		throw new IllegalArgumentException("Both initialDate and finalDate must be provided together.");
		} 
		if (initialDate != null && finalDate != null && initialDate.after(finalDate)) {
    	throw new IllegalArgumentException("InitialDate cannot be after finalDate.");
		} 
		
		StringBuilder queryBuilder = new StringBuilder(
		"SELECT s FROM Story s WHERE s.publishedAt IS NOT NULL"
		);
		
		
		if (genre != null) {
		queryBuilder.append(" AND s.genre = :genre");
		} if (theme != null) {
		queryBuilder.append(" AND :theme MEMBER OF s.themes");
		} if (initialDate != null) {
		queryBuilder.append(" AND s.publishedAt >= :initialDate");
		queryBuilder.append(" AND s.publishedAt <= :finalDate");
		} 
		
		queryBuilder.append(" ORDER BY s.publishedAt DESC, s.id DESC");
		
		
		TypedQuery<Story> query = em.createQuery(queryBuilder.toString(), Story.class);
		
		
		if (genre != null) {
		query.setParameter("genre", genre);
		} if (theme != null) {
		query.setParameter("theme", theme);
		} if (initialDate != null) {
		query.setParameter("initialDate", initialDate);
		query.setParameter("finalDate", finalDate);
		} 
		
	    if (page < 0) {
	        throw new IllegalArgumentException("Page index must not be less than zero");
	    }
	    if (size < 1) {
	        throw new IllegalArgumentException("Page size must not be less than one");
	    }
	
	    query.setFirstResult(page * size);
	    query.setMaxResults(size);
	    
		  
		  return query.getResultList()
				  .stream()
				  .map(StoryMapper::toStoryResponseDto)
		              .collect(Collectors.toList());
    }


    /**
     * Returns the two most-read stories per genre during the previous calendar month.
     *
     * <p>Stories are ranked by the number of reading-log entries registered in that month.
     * Ties are resolved by most recent publication date and then by identifier.</p>
     *
     * @return a map from genre to up to two stories.
     */
    public Map<GenreType, List<StoryResponseDto>> getTop2ReadStoriesLastMonthByGenre() {
        // Go to the last month
        LocalDate today = LocalDate.now();
        YearMonth lastMonth = YearMonth.from(today).minusMonths(1);
        LocalDate startDateLocal = lastMonth.atDay(1);
        LocalDate endDateLocal = lastMonth.atEndOfMonth();

        // Transform to date
        Date startDate = Date.from(startDateLocal.atStartOfDay(ZoneId.systemDefault()).toInstant());
        Date endDate = Date.from(endDateLocal.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant());

        // JPQL query
        String jpql = "SELECT s FROM Story s LEFT JOIN s.views v WHERE s.publishedAt IS NOT NULL GROUP BY s "
                + "ORDER BY SUM(CASE WHEN v BETWEEN :startDate AND :endDate THEN 1 ELSE 0 END) DESC, s.publishedAt DESC,  s.id DESC";

        List<Story> results =
        		em.createQuery(jpql, Story.class)
              .setParameter("startDate", startDate)
              .setParameter("endDate", endDate)
              .getResultList();
        
        // Take the top two of each genre, keeping the query order
        Map<GenreType, List<StoryResponseDto>> topStoriesByGenre = new LinkedHashMap<>();
        for (Story story : results) {
            // We insert if not present
            topStoriesByGenre.computeIfAbsent(story.getGenre(), g -> new ArrayList<>());

            // We only keep the 2 most read
            List<StoryResponseDto> list = topStoriesByGenre.get(story.getGenre());
            if (list.size() < 2) {
                list.add(StoryMapper.toStoryResponseDto(story));
            }
        }

        return topStoriesByGenre;
    }
  
    /**
     * Adds a reading-log entry for a story.
     *
     * @param id story identifier.
     * @throws EntityNotFoundException if the story does not exist.
     */
    public void addReadingLogEntryForA_Story(Long id) {
		Story story = em.find(Story.class, id);
		if (story == null) 
			 throw new EntityNotFoundException("Story not found with id: " + id);
		
		Date date = new Date();
		Story story_out = addReadingLogEntryForA_Story_aux(story, date);
		
		em.merge(story_out);
		em.flush();
	}

    /**
     * Adds a reading-log entry to a story object.
     *
     * @param story story to update.
     * @param date reading date.
     * @return updated story object.
     */
	public Story addReadingLogEntryForA_Story_aux(Story story, Date date) {
		story.addView(date);
		return story;
	}

   /**
    * Returns stories created by a specific user.
    *
    * @param username author username.
    * @param pagenumber zero-based page number.
    * @param pagesize page size.
    * @return stories for the requested page.
    * @throws UnauthorizedAccessException if the security context is invalid.
    */
	public List<StoryResponseDto> getStoriesByUser(String username, int pagenumber, int pagesize) {
		
		if (sessionContext.getCallerPrincipal() != null && sessionContext.getCallerPrincipal().getName() != null && sessionContext.getCallerPrincipal().getName().equals(username)) {
	        
			if(!sessionContext.isCallerInRole(UserType.CREATOR.name())) {
				
				throw new UnauthorizedAccessException("User does not have a valid role.");	
			}
			
			return getStoriesByUser_aux(username, pagenumber, pagesize);
		
	    } else {
	        throw new UnauthorizedAccessException("User is not authenticated.");
	    }
	}
	
	public List<StoryResponseDto> getStoriesByUser_aux(String username, int pagenumber, int pagesize) {
		
		if (pagenumber < 0) {
			throw new IllegalArgumentException("Page must be >= 0");
		}
		if (pagesize < 1) {
			throw new IllegalArgumentException("Size must be >= 1");
		}
		
		List<Story> stories = em.createQuery(
			    "SELECT s FROM Story s WHERE s.author.username = :username ORDER BY s.publishedAt DESC,  s.id DESC",
			    Story.class
			)
			.setParameter("username", username)
			.setFirstResult(pagenumber * pagesize)
			.setMaxResults(pagesize)
			.getResultList();
					
		return stories.stream()
		        .map(StoryMapper::toStoryResponseDto)
		        .collect(Collectors.toList());
	}
	
	/**
     * Counts stories created by a specific user.
     *
     * @param username author username.
     * @return story count.
     * @throws UnauthorizedAccessException if the security context is invalid.
     */
	public Long countStoriesByUser(String username) {
		
		if(sessionContext.getCallerPrincipal() != null && sessionContext.getCallerPrincipal().getName() != null && sessionContext.getCallerPrincipal().getName().equals(username)) {
			
			if(!sessionContext.isCallerInRole(UserType.CREATOR.name())) {
				
				throw new UnauthorizedAccessException("User does not have a valid role.");	
			}
			
			return em.createQuery("SELECT COUNT(s) FROM Story s WHERE s.author.username = :username", Long.class)
					.setParameter("username", username)
					.getSingleResult();
			
		} else {
			throw new UnauthorizedAccessException("User is not authenticated.");
		}
		
	}
	
	/* ---------------------------------
       Complex queries
       --------------------------------- */
	
	/**
	 * Creates a new story for the current user.
	 *
	 * @param storyDto story form data.
	 * @return created story.
	 */
	@RolesAllowed("CREATOR")
	public StoryResponseDto createStory(StoryCreateDto storyDto) {
		User author = userService.getCurrentUser();
        Story story = new Story(storyDto.getTitle(), storyDto.getGenre(), storyDto.getContent(), storyDto.getThemes());
        author.addStory(story);
        em.persist(story);
        em.flush();
        return StoryMapper.toStoryResponseDto(story);
    }

	/**
	 * Updates an unpublished story owned by the current user.
	 *
	 * @param id story identifier.
	 * @param storyDto updated story form data.
	 * @return updated story.
	 * @throws EntityNotFoundException if the story does not exist.
	 * @throws UnauthorizedAccessException if the current user is not the author.
	 * @throws IllegalArgumentException if the story is already published.
	 */
	@RolesAllowed("CREATOR")
	public StoryResponseDto updateStory(Long id, StoryCreateDto storyDto) {
		
		String username = principal.getName();
		
		Story story = em.find(Story.class, id);
		if (story == null) {
	        throw new EntityNotFoundException("Story not found with id: " + id);
	    }
		
		if (!story.getAuthor().getUsername().equals(username)) {
	        throw new UnauthorizedAccessException("User is not the author of this story.");
	    }
		
		if (story.isPublished()) {
		    throw new IllegalArgumentException("Cannot update a published story.");
		}
		
		story.setTitle(storyDto.getTitle());
		story.setGenre(storyDto.getGenre());
		story.setThemes(storyDto.getThemes());
		story.setContent(storyDto.getContent());
		
		em.merge(story);
		em.flush();
		
		return StoryMapper.toStoryResponseDto(story);
	}
	
	/**
	 * Deletes a story owned by the current user.
	 *
	 * <p>Before deletion, the story is removed from all users' favorite lists.
	 *
	 * @param storyId story identifier.
	 * @throws EntityNotFoundException if the story does not exist.
	 * @throws UnauthorizedAccessException if the current user is not the author.
	 */
	@RolesAllowed("CREATOR")
	public void deleteStory(Long storyId) {
		
		String username = principal.getName();
		
		Story story = em.find(Story.class, storyId);
		if (story == null) {
	        throw new EntityNotFoundException("Story not found with id: " + storyId);
	    }
		
		if (!story.getAuthor().getUsername().equals(username)) {
	        throw new UnauthorizedAccessException("User is not the author of this story.");
	    }
		
		for(User user : new ArrayList<>(story.getFavoritedBy())) {
			user.removeFavoriteStory(story);
		}
		
		em.remove(story);
		em.flush();
	}

	/**
	 * Adds a story to the current creator user's favorite list.
	 *
	 * @param storyId story identifier.
	 * @throws EntityNotFoundException if the story does not exist.
	 */
	@RolesAllowed("CREATOR")
	public void addFavorite(Long storyId) {
		User user = userService.getCurrentUser();
		Story story = em.find(Story.class, storyId);
		if (story == null) {
	        throw new EntityNotFoundException("Story not found with id: " + storyId);
	    }
		user.addFavoriteStory(story);
		em.merge(user);
	    em.flush();
	}
	
	/**
	 * Removes a story from the current creator user's favorite list.
	 *
	 * @param storyId story identifier.
	 * @throws EntityNotFoundException if the story does not exist.
	 */
	@RolesAllowed("CREATOR")
	public void removeFavorite(Long storyId) {
		User user = userService.getCurrentUser();
		Story story = em.find(Story.class, storyId);
		if (story == null) {
	        throw new EntityNotFoundException("Story not found with id: " + storyId);
	    }
		user.removeFavoriteStory(story);
		em.merge(user);
	    em.flush();
	}

	/**
	 * Returns the current creator user's favorite stories.
	 *
	 * @param pagenumber zero-based page number.
	 * @param pagesize page size.
	 * @return favorite stories for the requested page.
	 * @throws IllegalArgumentException if page or size are invalid.
	 */
	@RolesAllowed("CREATOR")
	public List<StoryResponseDto> getFavoriteStories(int pagenumber, int pagesize) {
		if (pagenumber < 0) {
			throw new IllegalArgumentException("Page must be >= 0");
		}
		if (pagesize < 1) {
			throw new IllegalArgumentException("Size must be >= 1");
		}
		User user = userService.getCurrentUser();
	    List<Story> favorites = em.createQuery(
	    	    "SELECT s FROM User u JOIN u.favoriteStories s WHERE u.id = :userId ORDER BY s.publishedAt DESC",
	    	    Story.class
	    	)
	    	.setParameter("userId", user.getId())
	    	.setFirstResult(pagenumber * pagesize)
	    	.setMaxResults(pagesize)
	    	.getResultList();
	    return favorites.stream()
		        .map(StoryMapper::toStoryResponseDto)
		        .collect(Collectors.toList());
	}
	
	/**
	 * Counts the current creator user's favorite stories.
	 *
	 * @return favorite story count.
	 */
	@RolesAllowed("CREATOR")
	public Long countFavoriteStories () {
		User user = userService.getCurrentUser();
	    return em.createQuery(
	    	    "SELECT COUNT(s) FROM User u JOIN u.favoriteStories s WHERE u.id = :userId",
	    	    Long.class
	    	)
	    	.setParameter("userId", user.getId())
	    	.getSingleResult();
	}
	
	/**
	 * Checks whether the current creator user has marked a story as favorite.
	 *
	 * @param storyId story identifier.
	 * @return {@code true} if the story is in the user's favorites.
	 * @throws EntityNotFoundException if the story does not exist.
	 */
	@RolesAllowed("CREATOR")
	public boolean isStoryLikedByCurrentUser(Long storyId) {
	    User user = userService.getCurrentUser();
	    Story story = em.find(Story.class, storyId);
	    if (story == null) {
			throw new EntityNotFoundException("Story not found with id: " + storyId);
		}
	    return story.getFavoritedBy().contains(user);
	}


	@RolesAllowed("CREATOR")
	public void publishStory(long storyId) {
		Story story = em.find(Story.class, storyId);
		if (story == null) {
			throw new EntityNotFoundException("Story not found with id: " + storyId);
		}
		if (!story.getAuthor().getUsername().equals(principal.getName())) {
			throw new UnauthorizedAccessException("User is not the author of this story.");
		}
		if (story.isPublished()) {
			throw new IllegalStateException("The story is already published.");
		}
		if (!story.isComplete()) {
			throw new IllegalStateException("The story needs a title, a genre, a theme and a content that fits its genre.");
		}
		// published_at is not updatable through the entity, so the date is written with an update query
		em.createQuery("UPDATE Story s SET s.publishedAt = :now WHERE s.id = :id")
			.setParameter("now", new Date())
			.setParameter("id", storyId)
			.executeUpdate();
	}
}
