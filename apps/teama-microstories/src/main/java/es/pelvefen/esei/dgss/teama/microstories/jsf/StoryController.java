/*
 * Session-scoped bean that lets views read the most recent and most read stories and remember
 * which story the user picked. Both lists are fetched from the service once, when the bean is
 * created, and are never reloaded during the session.
 */
package es.pelvefen.esei.dgss.teama.microstories.jsf;

import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Story;
import es.pelvefen.esei.dgss.teama.microstories.service.StoryService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

@Named("storyController")
@SessionScoped
public class StoryController implements Serializable {

    @EJB
    private StoryService storyService;

    private Story selectedStory;
    private List<Story> recentStories = new ArrayList<>();
    private List<Story> mostRead = new ArrayList<>();
    

    /**
     * Runs after the service is injected, so storyService is usable here.
     */
    @PostConstruct
    public void init() {
        mostRecentStories();
        mostReadStories();
    }

    public List<Story> getRecentStories() {
        return this.recentStories;
    }

    public List<Story> getMostRead() {
        return this.mostRead;
    }

    public Story getSelectedStory() {
        return this.selectedStory;
    }

    private void setSelectedStory(Story story) {
        this.selectedStory = story;
    }

    private void mostRecentStories() {
        this.recentStories = storyService.findRecent();
    }

    private void mostReadStories() {
        this.mostRead = storyService.findMostRead();
    }

    /**
     * Views call this to set the selected story; it stores the argument as given, null included.
     */
    public void selectStory(Story story) {
        this.setSelectedStory(story);
    }
}
