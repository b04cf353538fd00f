/*
 * Backs a session-scoped JSF page where the current user manages their own stories, paged six at a
 * time. Form fields bound by the view (titlePost, contentPost, typePost, topic1Post, topic2Post)
 * are copied into a Story for publishing, creating or updating; after each success the list is
 * reloaded at page 1 and the form cleared, and any failure message lands in errorMessage instead.
 * editStoryFromUserStories loads a chosen story into the same fields and selects it, so it must
 * run before updateStory.
 */
package es.pelvefen.esei.dgss.teama.microstories.jsf;

import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Story;
import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Topic;
import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Type;
import es.pelvefen.esei.dgss.teama.microstories.service.PaginatedResults;
import es.pelvefen.esei.dgss.teama.microstories.service.StoryService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;

@ManagedBean(name = "userController")
@SessionScoped
public class UserManagedBean {
    @EJB
    private StoryService storyService;
    
    private List<Story> userStories;
    
    private Story story;
    
    private int page = 1;
    private int maxPages = 1;
    
    private Story newStory;
    private int idPost;
    private String titlePost;
    private String contentPost;
    private Type typePost;
    private Topic topic1Post;
    private Topic topic2Post;
    
    private String errorMessage;
    private String script;
    
    @PostConstruct
    public void fetchUserStories() {
        // Loads page 1 of the user's stories before the view first renders.
        changeToConcretPage(1);
        this.newStory = new Story();
        // A jQuery call on the addstoryModal element, kept in a property the view can read.
        this.script = "$(\"#addstoryModal\").modal()";
    }
    
    public void setUserStories(List<Story> userStories) {
        this.userStories = userStories;
    }
    
    public List<Story> getUserStories() {
        return this.userStories;
    }
    
    public Story getStory() {
        return this.story;
    }
    
    public void setStory(Story story) {
        this.story = story;
    }
    
    public void getStoryFromUserStories(int id) {
        // Throws IndexOutOfBoundsException from get(0) when no story on the current page has the
        // id.
        this.story = this.userStories.stream().filter(story -> story.getId()==id).collect(Collectors.toList()).get(0);
    }
    
    public int getPage() {
        return this.page;
    }
    
    public void setPage(int page) {
        this.page = page;
    }
    
    public int getMaxPages() {
        return this.maxPages;
    }
    
    public void setMaxPages(int maxPages) {
        this.maxPages = maxPages;
    }
    
    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
    
    public String getScript() {
        return this.script;
    }

    public void setScript(String script) {
        this.script = script;
    }
    
    public int getIdPost() {
        return this.idPost;
    }
    
    public void setIdPost(int idPost) {
        this.idPost = idPost;
    }
    
    public Topic[] getTopics() {
        // All enum constants, in declaration order, for the view's choice lists.
        return Topic.values();
    }
    
    public Type[] getTypes() {
        return Type.values();
    }
    
    public Story getNewStory() {
        return this.newStory;
    }
    
    public void setNewStory(Story story) {
        this.newStory = story;
    }
    
    public String getTitlePost() {
        return this.titlePost;
    }
    
    public void setTitlePost(String titlePost) {
        this.titlePost = titlePost;
    }
    
    public String getContentPost() {
        return this.contentPost;
    }
    
    public void setContentPost(String contentPost) {
        this.contentPost = contentPost;
    }
    
    public Type getTypePost() {
        return this.typePost;
    }
    
    public void setTypePost(Type typePost) {
        this.typePost = typePost;
    }
    
    public Topic getTopic1Post() {
        return this.topic1Post;
    }
    
    public void setTopic1Post(Topic topic1Post) {
        this.topic1Post = topic1Post;
    }
    
    public Topic getTopic2Post() {
        return this.topic2Post;
    }
    
    public void setTopic2Post(Topic topic2Post) {
        this.topic2Post = topic2Post;
    }
    
    public void publishStory() {
        try{
            this.newStory = new Story();
            newStory.setTitle(this.titlePost);
            newStory.setType(this.typePost);
            newStory.setContent(this.contentPost);
            this.newStory.setTopic1(this.topic1Post);
            this.newStory.setTopic2(this.topic2Post);
            // Validation runs only on publish; saveStory skips this step and leaves any checks to
            // createStory.
            newStory.validateStory();
            storyService.publishedStory(this.newStory);
            changeToConcretPage(1);
            // clear is reached only on success; on failure the form keeps its values and
            // errorMessage holds the thrown message.
            clear();
        } catch(Throwable t){
            setErrorMessage(t.getMessage());
        }
        
    }
    
    public void saveStory() {
        try{
            this.newStory = new Story();
            newStory.setTitle(this.titlePost);
            newStory.setType(this.typePost);
            newStory.setContent(this.contentPost);
            this.newStory.setTopic1(this.topic1Post);
            this.newStory.setTopic2(this.topic2Post);
            // Same flow as publishStory but through createStory and without validateStory.
            storyService.createStory(this.newStory);
            changeToConcretPage(1);
            clear();
        } catch(Throwable t){
            setErrorMessage(t.getMessage());
        }
        
    }
    
    public void updateStory(){
        // These setters run on the story picked by editStoryFromUserStories; a value they refuse
        // is shown as the error message, like the service's refusals.
        try{
            this.story.setTitle(this.titlePost);
            this.story.setType(this.typePost);
            this.story.setContent(this.contentPost);
            this.story.setTopic1(this.topic1Post);
            this.story.setTopic2(this.topic2Post);
            storyService.updateStory(this.story); 
            changeToConcretPage(1);
            clear();
        } catch(Throwable t){
            setErrorMessage(t.getMessage());
        }
        
    }
    
    public void editStoryFromUserStories(int id) {
        this.story = this.userStories.stream().filter(story -> story.getId()==id).collect(Collectors.toList()).get(0);
        // Stories with a publication date are not loaded into the form: the method returns after
        // selecting the story, leaving the form fields as they were.
        if(this.story.getPublicationDate() != null){
            return;
        }
        setIdPost(story.getId());
        setTitlePost(story.getTitle());
        setContentPost(story.getContent());
        setTypePost(story.getType());
        setTopic1Post(story.getTopic1());
        setTopic2Post(story.getTopic2());
    }
    
    public void clear(){
        // Resets the form and the error but not idPost, story or newStory.
        setTitlePost(null);
        setTypePost(null);
        setContentPost(null);
        setTopic1Post(null);
        setTopic2Post(null);
        setErrorMessage(null);
    }
    
    
    public void changeToConcretPage(int page){
        this.page = page;
        PaginatedResults<Story> paginatedResults;
        paginatedResults = storyService.getUserStoriesPaginatedResults(page, 6); 
        this.userStories = paginatedResults.getPageResults();
        // Float division before ceil counts a partial last page: 7 stories give ceil(1.17) = 2
        // pages.
        this.maxPages  = (int)Math.ceil(paginatedResults.getTotalResults() / 6f);
    }
    
    public String deleteStory(int idStory){
        storyService.removeStory(idStory);
        changeToConcretPage(this.page);
        // Redirects to the view that issued the delete, taken from the FacesContext, so that page
        // is requested again.
        return redirectTo(getViewId());
    }
    
    private String redirectTo(String url) {
        
        return url + "?faces-redirect=true";
    }
    
    private String getViewId() {
        return FacesContext.getCurrentInstance().getViewRoot().getViewId();
    }

}
