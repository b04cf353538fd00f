/*
 * Persistent record of one timestamped visit to a story, with a database-generated id. The full
 * constructor and both setters reject a null story or date, matching the non-null columns. The
 * no-argument constructor leaves every field unset. Equality and the hash code combine the id,
 * story and date.
 */
package es.pelvefen.esei.dgss.teamB.microstories.domain;

import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Class that represents an individual visit to a story
 */
@Entity
public class Visit {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @ManyToOne
    @JoinColumn(name = "story", referencedColumnName = "id", nullable = false)
    private Story story;

    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    public Visit() {
    }

    public Visit(int id, Story story, Date date) {
        this.id = id;
        this.setStory(story);
        this.setDate(date);
    }

    public int getId() {
        return id;
    }

    public Story getStory() {
        return story;
    }

    public Date getDate() {
        return date;
    }

    public void setStory(Story story) {
    	Objects.requireNonNull(story, "Story can't be null!");
        this.story = story;
    }

    public void setDate(Date date) {
    	Objects.requireNonNull(date, "Date can't be null!");
        this.date = date;
    }

    @Override
    public String toString() {
        return "Visit{" +
                "id=" + id +
                ", story=" + story.getId() +
                ", date=" + date +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Visit visit = (Visit) o;
        // Two visits match only when the id, story and date all match, with the stories compared
        // through Story's own equals.
        return id == visit.id && Objects.equals(story, visit.story) && Objects.equals(date, visit.date);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, story, date);
    }
}
