/*
 * Converts between the Story entity and its transfer objects through static methods that copy
 * fields one by one. The response mapping also reduces the author to a username and the favorites
 * to a count, while the create mapping keeps only title, genre, content and themes.
 */
package es.pelvefen.esei.microstories.mappers;

import es.pelvefen.esei.microstories.domain.entities.Story;
import es.pelvefen.esei.microstories.dtos.StoryCreateDto;
import es.pelvefen.esei.microstories.dtos.StoryResponseDto;

public class StoryMapper {

    /**
     * Author and like count in the DTO are not passed on, since the constructor takes only these
     * six values.
     */
    public static Story toStory(StoryResponseDto storyDto) {

        Story story = new Story(
            storyDto.getId(),
            storyDto.getTitle(),
            storyDto.getGenre(), 
            storyDto.getContent(),
            storyDto.getPublishedAt(), 
            storyDto.getThemes()
        );

        return story;
    }

    public static StoryResponseDto toStoryResponseDto(Story story) {
    	
        // The result is discarded; the call only reads the themes collection before it is handed
        // to the DTO.
        story.getThemes().size();
        
        StoryResponseDto storyDto = new StoryResponseDto();
        storyDto.setId(story.getId());
        storyDto.setTitle(story.getTitle());
        storyDto.setGenre(story.getGenre());
        storyDto.setThemes(story.getThemes());
        storyDto.setContent(story.getContent());
        storyDto.setPublishedAt(story.getPublishedAt());
        // Story must have an author, or this throws NullPointerException.
        storyDto.setAuthor(story.getAuthor().getUsername());
        // Like count is the size of favoritedBy, so three favoriting users give 3.
        storyDto.setLikeCount(story.getFavoritedBy().size());
        
        return storyDto;
    }
    
    public static StoryCreateDto toCreateDto(Story story) {
    	
    	story.getThemes().size();
    	
    	StoryCreateDto storyDto = new StoryCreateDto();
        storyDto.setTitle(story.getTitle());
        storyDto.setGenre(story.getGenre());
        storyDto.setContent(story.getContent());
        storyDto.setThemes(story.getThemes());
        return storyDto;
    }
}
