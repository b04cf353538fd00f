/*
 * JPA entity for a short story: title, text, genre, topic, optional subtopic, author, timestamp,
 * published flag, its visits and the users who marked it favourite. Setters reject nulls and
 * out-of-range lengths, and the full constructor goes through them, so both paths enforce the same
 * rules. The author link is kept consistent on both sides: assigning an author detaches the story
 * from the previous author and registers it with the new one. Equality and hashing depend only on
 * the id.
 */
package es.pelvefen.esei.dgss.teamB.microstories.domain;

import static java.util.Objects.requireNonNull;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang3.Validate;

@Entity
public class Story {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Column(length = 255, nullable = false)
    private String title;
    @Column(length = 1000, nullable = false)
    private String text;
    @Column(nullable = false)
    @Enumerated(EnumType.STRING)
    private Genre genre;
    @Column(nullable = false)
    @Enumerated(EnumType.STRING)
    private Topic topic;
    /**
     * The only optional classification field; its setter accepts null.
     */
    @Enumerated(EnumType.STRING)
    private Topic subtopic;
    @ManyToOne(optional = false)
    @JoinColumn(name = "author", nullable = false)
    @NotNull
    private User author;
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;
    @Column(nullable = false)
    private boolean published;

    /**
     * Visit owns this relationship through its story field; persist, merge and remove on a story
     * cascade to its visits.
     */
    @OneToMany(mappedBy = "story", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<Visit> visits = new HashSet<>();

    /**
     * Inverse side, mapped by User.favoriteStories.
     */
    @ManyToMany(mappedBy = "favoriteStories")
    private Set<User> favoriteOf = new HashSet<>();

    public Story() {
        // Empty
    }

    /**
     * The id is assigned before setAuthor, so the story already carries it when passed to
     * author.addStory.
     */
    public Story(int id, String title, String text, Genre genre, Topic topic, Topic subtopic, User author, Date date, boolean published) {
        this.id = id;
        this.setTitle(title);
        this.setText(text);
        this.setGenre(genre);
        this.setTopic(topic);
        this.setSubtopic(subtopic);
        this.setAuthor(author);
        this.setDate(date);
        this.setPublished(published);
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        requireNonNull(title, "Title can't be null!");
        // Bounds match the column length; for example, "" (length 0) or a 256-character title
        // throws IllegalArgumentException.
        Validate.inclusiveBetween(1, 255, title.length(), "title must have a length between 1 and 255");
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        requireNonNull(text, "Text can't be null!");
        Validate.inclusiveBetween(1, 1000, text.length(), "text must have a length between 1 and 1000");
        this.text = text;
    }

    public Genre getGenre() {
        return genre;
    }

    public void setGenre(Genre genre) {
        this.genre = requireNonNull(genre, "Genre can't be null!");
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = requireNonNull(topic, "Topic can't be null!");
    }

    public Topic getSubtopic() {
        return subtopic;
    }

    public void setSubtopic(Topic subtopic) {
        this.subtopic = subtopic;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        requireNonNull(author, "Author can't be null!");
        // Null on the first assignment, as when called from the constructor, so there is no
        // previous author to detach from.
        if (this.author != null) {
            this.author.removeStory(this);
        }
        author.addStory(this);
        this.author = author;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        requireNonNull(date, "Date can't be null!");
        this.date = date;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    @XmlTransient
    public Collection<Visit> getVisits() {
        // Read-only view; new visits go through addVisit.
        return Collections.unmodifiableCollection(this.visits);
    }

    public void addVisit(Visit visit) {
        requireNonNull(visit, "Visit can't be null");
        // A visit already in this set is ignored; otherwise the visit is linked to this story and
        // added to the set.
        if (!hasVisit(visit)) {
            visit.setStory(this);
            internalAddVisit(visit);
        }
    }

    public boolean hasVisit(Visit visit) {
        return this.visits.contains(visit);
    }

    /**
     * Package-private hook that changes only this side of the relationship and never calls back
     * into Visit.
     */
    void internalAddVisit(Visit visit) {
        requireNonNull(visit, "Visit can't be null");
        if (!hasVisit(visit)) {
            this.visits.add(visit);
        }
    }

    @XmlTransient
    public Set<User> getFavoriteOf() {
        return Collections.unmodifiableSet(this.favoriteOf);
    }

    /**
     * No null check; a user already present is ignored by the set.
     */
    void addFavoriteOf(User user) {
        this.favoriteOf.add(user);
    }

    @Override
    public String toString() {
        // Visits and favourites are left out; the author is printed through User's own toString.
        return "Story{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", genre=" + genre +
                ", topic=" + topic +
                ", subtopic=" + subtopic +
                ", author='" + author + '\'' +
                ", date=" + date +
                ", published=" + published +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance never equals a Story.
        if (o == null || getClass() != o.getClass()) return false;

        Story story = (Story) o;

        return Objects.equals(id, story.id);
    }

    @Override
    public int hashCode() {
        // Uses only the id, matching equals.
        return Objects.hashCode(id);
    }
}
