/*
 * A JPA entity for a short literary piece, also mapped to XML by field, whose setters validate
 * each value on the way in. Title and author must be 1 to 50 characters, and the text limit
 * depends on the genre. Genre must be set before text: the constructors call setGenre before
 * setText, because setText reads genre and throws NullPointerException while it is null. Themes
 * sit in a set capped at two, filled through addTheme, and callers only get a read-only view of
 * it.
 */
package es.pelvefen.esei.dgss.teama.microstories.domain.entities;

import es.pelvefen.esei.dgss.teama.microstories.domain.enums.Genre;
import es.pelvefen.esei.dgss.teama.microstories.domain.enums.Theme;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.Validate;

@Entity(name = "Story")
@XmlRootElement(name = "story", namespace = "http://entities.domain.microstories.teama.dgss.esei.pelvefen.es")
@XmlAccessorType(XmlAccessType.FIELD)
public class Story implements Serializable {

    private static final long serialVersionUID = 1L;

    @Transient
    private final int MAX_THEMES = 2;

    /**
     * IDENTITY lets the database assign the key, so stories built with the public constructors
     * keep id 0 until persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @Column(length = 50, nullable = false)
    private String title;

    @Column(length = 50, nullable = false)
    private String author;

    /**
     * No validation here; the four- and five-argument public constructors leave it null.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateOfPublish;

    /**
     * ORDINAL stores the constant's position, so reordering Genre constants changes the meaning of
     * stored rows.
     */
    @Column(nullable = false)
    @Enumerated(EnumType.ORDINAL)
    private Genre genre;

    @Column(length = 1000, nullable = false)
    private String text;

    /**
     * Each theme is stored as its ordinal in column "theme" of a separate collection table and
     * loaded eagerly with the story.
     */
    @Column(name = "theme", nullable = false)
    @ElementCollection(fetch=FetchType.EAGER, targetClass=Theme.class)
    @Enumerated(EnumType.ORDINAL)
    private Set<Theme> themes;

    /**
     * Package-private no-argument constructor needed by JPA; no validation runs and themes stays
     * null.
     */
    Story() { }

    /**
     * Delegates to the public four-argument constructor for validation, then sets the id directly,
     * bypassing generation.
     */
    Story(int id, String title, String author, Date dateOfPublish, Genre genre, String text) {
        this(title, author, genre, text);
        this.id = id;
        setDateOfPublish(dateOfPublish);
        themes = new HashSet<>();
    }

    Story(int id, String title, String author, Date dateOfPublish, Genre genre, String text, Theme... themes) {
        this(title, author, genre, text);
        this.id = id;
        setDateOfPublish(dateOfPublish);
        this.themes = new HashSet<>();
        // findFirst on an empty array gives an empty Optional, so at least one theme is required;
        // a duplicate or a third theme fails later in addTheme.
        Arrays.stream(themes).findFirst().orElseThrow(() -> new IllegalArgumentException("Themes can't be empty"));
        Arrays.stream(themes).forEach(this::addTheme);
    }

    /**
     * Leaves themes empty and dateOfPublish null.
     */
    public Story(String title, String author, Genre genre, String text) {
        setTitle(title);
        setAuthor(author);
        setGenre(genre);
        setText(text);
        themes = new HashSet<>();
    }

    public Story(String title, String author, Genre genre, String text, Theme... themes) {
        setTitle(title);
        setAuthor(author);
        setGenre(genre);
        setText(text);
        this.themes = new HashSet<>();
        Arrays.stream(themes).findFirst().orElseThrow(() -> new IllegalArgumentException("Themes can't be empty"));
        Arrays.stream(themes).forEach(this::addTheme);
    }

    public Story(String title, String author, Date dateOfPublish, Genre genre, String text, Theme... themes) {
        setTitle(title);
        setAuthor(author);
        setDateOfPublish(dateOfPublish);
        setGenre(genre);
        setText(text);
        this.themes = new HashSet<>();
        Arrays.stream(themes).findFirst().orElseThrow(() -> new IllegalArgumentException("Themes can't be empty"));
        Arrays.stream(themes).forEach(this::addTheme);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null throws NullPointerException; a length outside 1..50 throws IllegalArgumentException
     * from Validate, matching the column length.
     */
    public void setTitle(String title) {
        Objects.requireNonNull(title, "Title can't be null");
        Validate.inclusiveBetween(1, 50, title.length(), "Title must have a length between 1 and 50");
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        Objects.requireNonNull(author, "Author can't be null");
        Validate.inclusiveBetween(1, 50, author.length(), "Author must have a length between 1 and 50");
        this.author = author;
    }

    public Date getDateOfPublish() {
        return dateOfPublish;
    }

    public void setDateOfPublish(Date dateOfPublish) {
        this.dateOfPublish = dateOfPublish;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        Objects.requireNonNull(text, "Text can't be null");
        // Limits: STORY 1000, POETRY 500, NANO_STORY 150; a 200-character text passes as POETRY
        // but fails as NANO_STORY.
        if (genre.equals(Genre.STORY)) {
            Validate.inclusiveBetween(1, 1000, text.length(), "Text must have a length between 1 and 1000");
        }
        if (genre.equals(Genre.POETRY)) {
            Validate.inclusiveBetween(1, 500, text.length(), "Text must have a length between 1 and 500");
        }
        if (genre.equals(Genre.NANO_STORY)) {
            Validate.inclusiveBetween(1, 150, text.length(), "Text must have a length between 1 and 150");
        }
        this.text = text;
    }

    public Genre getGenre() {
        return genre;
    }

    public void setGenre(Genre genre) {
        Objects.requireNonNull(genre, "Genre can't be null");
        // Text is null during construction, so the check is skipped there; afterwards a
        // 600-character text switching from STORY to POETRY throws and genre stays unchanged.
        if (!Objects.isNull(text)) {
            if (genre.equals(Genre.STORY) && text.length() > 1000) {
                // Reached only when the length exceeds the limit, so this call always throws.
                Validate.inclusiveBetween(1, 1000, text.length(), "Text must be less than 1000 characters in a Story");
            }
            if (genre.equals(Genre.POETRY) && text.length() > 500) {
                Validate.inclusiveBetween(1, 500, text.length(), "Text must be less than 500 characters in a Poetry");
            }
            if (genre.equals(Genre.NANO_STORY) && text.length() > 150) {
                Validate.inclusiveBetween(1, 150, text.length(), "Text must be less than 150 characters in a Nano Story");
            }
        }
        this.genre = genre;
    }

    public Collection<Theme> getThemes() {
        // Read-only view over the live set: callers see later changes but must use addTheme and
        // removeTheme to modify it.
        return Collections.unmodifiableCollection(themes);
    }

    public void addTheme(Theme theme) {
        Objects.requireNonNull(theme, "Theme can't be null");
        // The duplicate check runs first, so re-adding an owned theme to a full set reports the
        // duplicate, not the cap.
        if(!ownsTheme(theme)){
            if(themes.size() < MAX_THEMES){
                themes.add(theme);
            }else{
                throw new IllegalArgumentException("Story has the maximum number of themes");
            }
        }else{
            throw new IllegalArgumentException("Story has this theme already");
        }
    }

    public void removeTheme(Theme theme) {
        Objects.requireNonNull(theme, "Theme can't be null");
        // Removing a theme the story lacks throws instead of being ignored.
        if(ownsTheme(theme)){
            themes.remove(theme);
        }else{
            throw new IllegalArgumentException("Story hasn't this theme");
        }
    }

    public boolean ownsTheme(Theme theme) {
        return themes.contains(theme);
    }

    @Override
    public String toString() {
        // Includes the full text, up to 1000 characters, and the theme set.
        return "Story{" +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", author='" + author + '\'' +
                ", dateOfPublish=" + dateOfPublish +
                ", genre=" + genre +
                ", text='" + text + '\'' +
                ", themes=" + themes +
                '}';
    }
}
