package es.pelvefen.esei.microstories.domain.entities;

import es.pelvefen.esei.microstories.domain.types.GenreType;
import es.pelvefen.esei.microstories.domain.types.ThemeType;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * This class represents a story published in
 * the Microstories application.
 */
@Entity(name = "Story")
@Table(name = "story")
public class Story implements Serializable {

    /**
     * The serialVersionUID of this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The unique identifier of the story.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Title of the story.
     * It is mandatory and must have at most 50 characters.
     * It cannot be modified once the story is published.
     */
    @Column(length = 50)
    private String title;

    /**
     * Genre of the story.
     * It is mandatory and must be one of {GenreType#TALE}, {GenreType#POETRY}, {GenreType#SHORT_STORY}.
     * It cannot be modified once the story is published.
     */
    @Enumerated(EnumType.STRING)
    private GenreType genre;

    /**
     * Set of themes associated with the story.
     */
    @ElementCollection(targetClass = ThemeType.class)
    @CollectionTable(
        name = "story_themes",
        joinColumns = @JoinColumn(name = "story_id")
    )
    @Enumerated(EnumType.STRING)
    @Column(name = "theme", length = 20, nullable = false)
    private Set<ThemeType> themes = new HashSet<>();

    /**
     * Content of the story.
     * It is mandatory and the maximum length depends on the genre:
     *  - 150 characters for {@link GenreType#SHORT_STORY}
     *  - 500 characters for {@link GenreType#POETRY}
     *  - 1000 characters for {@link GenreType#TALE}
     * It cannot be modified once the story is published.
     */
    @Column(length = 1000)
    private String content;

    /**
     * Date of publication of the story.
     * It is null while the story is not published.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "published_at", updatable = false)
    private Date publishedAt;

    /**
     * Set of dates with the moments when the story is viewed.
     */
    @ElementCollection
    @CollectionTable(
        name = "story_views",
        joinColumns = @JoinColumn(name = "story_id")
    )
    @Column(name = "viewed_at", nullable = false)
    private Set<Date> views = new HashSet<>();

    /**
     * The author of the story.
     * It is mandatory and must be a valid user.
     */
    @ManyToOne(optional = false)
    @JoinColumn(name = "author", referencedColumnName = "id", nullable = false)
    private User author;

    @ManyToMany(mappedBy = "favoriteStories")
    private Set<User> favoritedBy = new HashSet<>();

    /**
     * Default constructor for JPA.
     */
    public Story() {}

    /**
     * Constructs a Story entity. By default, the story is not published.
     * @param title The title of the story.
     * @param genre The genre of the story.
     * @param content The content of the story.
     * @param themes The themes associated with the story.
     *
     * @throws IllegalArgumentException If the title exceeds 50 characters, the content is too long
     * for the genre or more than two themes are provided.
     */
    public Story(String title, GenreType genre, String content, Collection<ThemeType> themes) {
        this.setTitle(title);
        this.setGenre(genre);
        this.setContent(content);
        this.setThemes(
            Optional.ofNullable(themes).map(HashSet::new).orElseGet(HashSet::new)
        );
    }

    /**
     * Constructs a Story entity.
     * @param id The id of the story.
     * @param title The title of the story.
     * @param genre The genre of the story.
     * @param content The content of the story.
     * @param publishedAt The date of publication.
     * @param themes The themes associated with the story.
     *
     * @throws NullPointerException If the id or the themes are null.
     * @throws IllegalArgumentException If any parameter is invalid.
     */
    public Story(Long id, String title, GenreType genre, String content, Date publishedAt, Collection<ThemeType> themes) {
        this.setPublishedAt(publishedAt);
        this.setId(id);
        this.setTitle(title);
        this.setGenre(genre);
        this.setContent(content);
        this.setThemes(new HashSet<>(themes));
    }

    /**
     * Returns the id of the story.
     * @return The unique identifier of the story.
     */
    public Long getId() {
        return id;
    }

    /**
     * Sets the id of the story.
     * @param id The unique identifier to set.
     *
     * @throws NullPointerException If the id is null.
     */
    public void setId(Long id) {
        Objects.requireNonNull(id, "ID cannot be null");
        this.id = id;
    }

    /**
     * Returns the title of the story.
     * @return The title of the story as a String.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the title of the story.
     * @param title The title to set.
     *
     * @throws IllegalArgumentException If the title is longer than 50 characters.
     * @throws IllegalStateException If the story is already published.
     */
    public void setTitle(String title) {
        if (this.isPublished() && this.title != null) {
            throw new IllegalStateException("Cannot modify the title of a published story.");
        }

        if (title != null && title.length() > 50) {
            throw new IllegalArgumentException("Title length exceeds the maximum limit of 50 characters.");
        }

        this.title = title;
    }

    /**
     * Returns the genre of the story.
     * @return The genre of the story as a {@link GenreType}.
     */
    public GenreType getGenre() {
        return genre;
    }

    /**
     * Sets the genre of the story.
     * @param genre The genre to set.
     *
     * @throws IllegalArgumentException If the genre is invalid for the content length.
     * @throws IllegalStateException If the story is already published.
     */
    public void setGenre(GenreType genre) {
        if (this.isPublished() && this.genre != null) {
            throw new IllegalStateException("Cannot modify the genre of a published story.");
        }

        if (genre != null && content != null && !checkContentLength(genre, content)) {
            throw new IllegalArgumentException("Content length exceeds the limit for genre: " + genre);
        }

        this.genre = genre;
    }

    /**
     * Returns the themes of the story.
     * @return An unmodifiable set of {@link ThemeType} associated with the story.
     */
    public Set<ThemeType> getThemes() {
        return themes == null ? null : Collections.unmodifiableSet(themes);
    }

    /**
     * Sets the themes of the story.
     * @param themes The set of {@link ThemeType} to associate with the story.
     *
     * @throws IllegalArgumentException If more than two themes are provided.
     * @throws IllegalStateException If the story is already published.
     */
    public void setThemes(Set<ThemeType> themes) {
        if (this.isPublished() && !this.themes.isEmpty()) {
            throw new IllegalStateException("Cannot modify the themes of a published story.");
        }

        if (themes == null) {
            themes = new HashSet<>();
        }

        if (themes.size() > 2) {
            throw new IllegalArgumentException("A story can have at most two themes.");
        }

        this.themes = themes;
    }

    /**
     * Adds a theme to the story.
     * @param theme The theme to add.
     *
     * @throws NullPointerException If the theme is null.
     * @throws IllegalArgumentException If the story already has two themes.
     * @throws IllegalStateException If the story is already published.
     */
    public void addTheme(ThemeType theme) {
        Objects.requireNonNull(theme, "Theme cannot be null");
        if (this.isPublished()) {
            throw new IllegalStateException("Cannot modify the themes of a published story.");
        }
        if (themes.size() >= 2) {
            throw new IllegalArgumentException("A story can have at most two themes.");
        }
        themes.add(theme);
    }

    /**
     * Removes a theme from the story.
     * @param theme The theme to remove.
     *
     * @throws NullPointerException If the theme is null.
     * @throws IllegalArgumentException If the story must have at least one theme.
     * @throws IllegalStateException If the story is already published.
     */
    public void removeTheme(ThemeType theme) {
        Objects.requireNonNull(theme, "Theme cannot be null");
        if (this.isPublished()) {
            throw new IllegalStateException("Cannot modify the themes of a published story.");
        }
        if (themes != null) {
            if (themes.size() <= 1) {
                throw new IllegalArgumentException("A story must have at least one theme.");
            }
            themes.remove(theme);
        }
    }

    /**
     * Returns the content of the story.
     * @return The content of the story as a String.
     */
    public String getContent() {
        return content;
    }

    /**
     * Sets the content of the story.
     * @param content The content to set.
     *
     * @throws IllegalArgumentException If the content length exceeds the limit for the genre.
     * @throws IllegalStateException If the story is already published.
     */
    public void setContent(String content) {
        if (this.isPublished() && this.content != null) {
            throw new IllegalStateException("Cannot modify the content of a published story.");
        }

        if (content != null && genre != null && !checkContentLength(genre, content)) {
            throw new IllegalArgumentException("Content length exceeds the limit for genre: " + genre);
        }

        this.content = content;
    }

    /**
     * Returns the publication date of the story.
     * @return The publication date as a Date.
     */
    public Date getPublishedAt() {
        return publishedAt;
    }

    /**
     * Sets the publication date of the story.
     * @param publishedAt The publication date to set.
     */
    public void setPublishedAt(Date publishedAt) {
        this.publishedAt = publishedAt;
    }

    /**
     * Returns true if the story is published.
     * @return true if the story is published, false otherwise.
     */
    public boolean isPublished() {
        return publishedAt != null;
    }

    /**
     * Returns the views of the story.
     * @return An unmodifiable set of dates with the views of the story.
     */
    public Set<Date> getViews() {
        return Collections.unmodifiableSet(views);
    }

    /**
     * Sets the views of the story.
     * @param views The set of dates to associate with the story's views.
     *
     * @throws NullPointerException If the views set is null.
     */
    protected void setViews(Set<Date> views) {
        Objects.requireNonNull(views, "Views cannot be null");
        this.views = views;
    }

    /**
     * Adds a view to the story.
     * Adds a date to the views set.
     * @param viewDate The date of the view.
     *
     * @throws NullPointerException If the view date is null.
     * @throws IllegalStateException If the story is not yet published.
     */
    public void addView(Date viewDate) {
        Objects.requireNonNull(viewDate, "View date cannot be null");
        if (!this.isPublished()) {
            throw new IllegalStateException("Cannot add views to an unpublished story.");
        }
        if (views == null) {
            views = new HashSet<>();
        }
        views.add(viewDate);
    }

    /**
     * Returns the author of the story.
     * @return The user who authored the story.
     */
    public User getAuthor() {
        return author;
    }

    /**
     * Sets the author of the story.
     * @param author The user to set as the author.
     *
     * @throws NullPointerException If the author is null.
     */
    public void setAuthor(User author) {
        Objects.requireNonNull(author, "Author cannot be null");
        author.addStory(this);
    }

    /**
     * Sets the author of the story internally.
     * @param author The user to set as the author.
     *
     * @throws NullPointerException If the author is null.
     */
    public void setInternalAuthor(User author) {
        Objects.requireNonNull(author, "Author cannot be null");
        this.author = author;
    }

    /**
     * Checks if the content length is appropriate for the given genre.
     * @param genre The genre of the story.
     * @param content The content of the story.
     * @return true if the content length is appropriate for the genre, false otherwise.
     */
    private static boolean checkContentLength(GenreType genre, String content) {
        int length = content.length();
        switch (genre) {
            case TALE:
                return length <= 1000;
            case POETRY:
                return length <= 500;
            case SHORT_STORY:
                return length <= 150;
            default:
                return false;
        }
    }

    /**
     * Checks if all the fields of the story are filled in.
     * @return true if all fields are filled in, false otherwise.
     */
    public boolean isComplete() {
        return title != null && !title.trim().isEmpty() &&
            genre != null &&
            themes != null && !themes.isEmpty() &&
            content != null && !content.trim().isEmpty() &&
            checkContentLength(genre, content);
    }

    public Set<User> getFavoritedBy() {
        return favoritedBy == null
            ? Collections.emptySet()
            : Collections.unmodifiableSet(favoritedBy);
    }

    void addInternalFavoritedBy(User user) {
        Objects.requireNonNull(user, "User cannot be null");
        this.favoritedBy.add(user);
    }

    void removeInternalFavoritedBy(User user) {
        Objects.requireNonNull(user, "User cannot be null");
        this.favoritedBy.remove(user);
    }
}
