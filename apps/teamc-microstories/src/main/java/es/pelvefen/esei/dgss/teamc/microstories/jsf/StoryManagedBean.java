package es.pelvefen.esei.dgss.teamc.microstories.jsf;

import es.pelvefen.esei.dgss.teamc.microstories.entities.Story;
import es.pelvefen.esei.dgss.teamc.microstories.service.StoryService;

import java.io.Serializable;

import javax.ejb.EJB;
import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

/***
 * Base class of the beans
 */
@Named("storyMB")
@SessionScoped
public class StoryManagedBean implements Serializable{

	private static final long serialVersionUID = 1L;
	@EJB
	protected StoryService storyService;
	protected Story selectedStory;
	
	
	public Story getSelectedStory() {
		return selectedStory;
	}
	public void setSelectedStory(Story selectedStory) {
		this.selectedStory = selectedStory;
	}

	// Get a content cropped of a story according to number of characters. 
	public String getContentPreview(String content, int maxCharacter) {
		
		 if (content.length() > maxCharacter) {

			 /* cut at the first space from maxCharacter onwards, so no word is split; if there is none, cut at maxCharacter */
			 int i = content.indexOf(' ', maxCharacter); 
			 if (i < 0) {
				 i = maxCharacter;
			 }
			 content = content.substring(0, i) + "...";   
		 }
		
		return content;
	}
	
	public Boolean hasTheme2(Story story){
		return story.getTheme2() != null;
	}
	
	public String nameImage(Story story){
		return story.getTheme1()+".jpeg";
	}

	public String formatAttribute(String text){	
				
		if(!text.isEmpty()){
			text = text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
		}
 
        return text;
	}
	
	
	public String formatEnum(String text){	

		if(!text.isEmpty()){
			text = text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
			text = text.replace("_", " ");
		}
        
        return text;
	}
	
	
	public String seeStory(Story story){
		
		setSelectedStory(story);
		
		// Up the number of times viewed
		storyService.registerView(story);
			
		return "/story/readStory.xhtml?faces-redirect=true";
	}
}
