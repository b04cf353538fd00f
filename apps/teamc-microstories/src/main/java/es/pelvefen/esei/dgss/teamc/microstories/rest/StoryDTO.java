/*
 * Turns a Story entity into a flat data object for the REST layer, copying its fields once at
 * construction and reducing the author to its login string. The two static helpers convert a list
 * or an array by calling that constructor on each element in turn. A null element, or a story with
 * a null author, therefore makes the whole conversion throw.
 */
package es.pelvefen.esei.dgss.teamc.microstories.rest;

import es.pelvefen.esei.dgss.teamc.microstories.entities.Genre;
import es.pelvefen.esei.dgss.teamc.microstories.entities.Story;
import es.pelvefen.esei.dgss.teamc.microstories.entities.Theme;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class StoryDTO {
    private Long id;
    private String title;
    private Genre genre;
    private String content;
    private String author;
    private Theme theme1;
    private Theme theme2;
    private Date date;
    private int viewCount;
    private boolean published;

    //Constructor vacío
    public StoryDTO() {
    }

    //Constructor que recibe historia SQL y crea DTO desde el mismo
    public StoryDTO(Story story) {
        // Failing fast here gives a clear message instead of a NullPointerException from the first
        // getter.
        Objects.requireNonNull(story, "story cannot be null");
        this.id = story.getId();
        this.title = story.getTitle();
        this.genre = story.getGenre();
        this.content = story.getContent();
        // Only the author's login is kept, so the DTO holds no reference to the author object. A
        // null author throws NullPointerException at this line.
        this.author = story.getAuthor().getLogin();
        this.theme1 = story.getTheme1();
        this.theme2 = story.getTheme2();
        this.date = story.getDate();
        this.viewCount = story.getViewCount();
        this.published = story.isPublished();
    }

    /**
     * Builds a new ArrayList in the input's iteration order. An empty input gives an empty list,
     * not null.
     */
    public static List<StoryDTO> storyListToDTO(List<Story> stories) {
        Objects.requireNonNull(stories, "stories cannot be null");
        List<StoryDTO> daos = new ArrayList<>();
        for (Story story : stories) {
            daos.add(new StoryDTO(story));
        }
        return daos;
    }

    public static StoryDTO[] storyArrayToDTO(Story[] stories) {
        Objects.requireNonNull(stories, "stories cannot be null");
        // The result has the same length and order as the input, so daos[i] always comes from
        // stories[i].
        StoryDTO[] daos = new StoryDTO[stories.length];
        for (int i = 0; i < stories.length; i++) {
            daos[i] = new StoryDTO(stories[i]);
        }
        return daos;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Genre getGenre() {
        return genre;
    }

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }

    public Theme getTheme1() {
        return theme1;
    }

    public Theme getTheme2() {
        return theme2;
    }

    public Date getDate() {
        return date;
    }

    public int getViewCount() {
        return viewCount;
    }

    /**
     * This is the only setter. It changes the copy alone, because the DTO keeps no link back to
     * the Story it was built from.
     */
    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public boolean isPublished() {
        return published;
    }

    @Override
    public String toString() {
        // The full story content is included, so the string grows with the story's length.
        return "StoryDTO{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", genre=" + genre +
                ", content='" + content + '\'' +
                ", author='" + author + '\'' +
                ", theme1=" + theme1 +
                ", theme2=" + theme2 +
                ", date=" + date +
                ", viewCount=" + viewCount +
                ", published=" + published +
                '}';
    }
}
