/*
 * JPA entity for an event with its texts, category, date, location, duration and creator, plus the
 * users signed up to it. Setters reject values outside ranges that mirror the column sizes, but
 * the constructors assign fields directly and skip those checks. Sign-ups are kept in step on both
 * sides: addParticipant and removeParticipant change the join list, call back into User to mirror
 * the change in its assisted list, and move the participants counter by one. addCreator likewise
 * records the event in the creator's created list.
 */
package es.pelvefen.esei.dgss.lettab.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

@Entity
public class Event implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * Filled by the database identity column on insert, so it stays null for an event built with
     * the eight-argument constructor until it is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY) // Autoincrementada
    private Integer id;
    
    @Column(length = 20, nullable = false)
    private String title;
    
    /**
     * Stored as the constant's name, so renaming a Category constant changes which stored rows
     * match it.
     */
    @Enumerated(EnumType.STRING)
    private Category category;
    
    @Column(length = 50, nullable = false)
    private String description;
    
    @Column(name="long_description", length = 255, nullable = false)
    private String longDescription;
    
    @Column(name="event_date", nullable = false)
    private java.util.Date eventDate;
    
    @Column(length = 20, nullable = false)
    private String location;
    
    @Column(nullable = false)
    private long duration = 0;
    
    /**
     * Separate counter column, not computed from participantsList; the add and remove methods move
     * it by one.
     */
    private int participants = 0; // Número de inscritos
    
    private boolean isActive = true;
    
    /**
     * Owning side of the sign-up relation: User.eventsAssistList is mappedBy this field, so only
     * changes to this list are written to the SignUpEvent join table. It is left out of XML
     * output.
     */
    @ManyToMany()
    @XmlTransient
    @JoinTable(
    		name="SignUpEvent",
    		joinColumns=@JoinColumn(name="event_id", referencedColumnName="id"),
    		inverseJoinColumns=@JoinColumn(name="user_id", referencedColumnName="id")
    		)
    private List<User> participantsList;
    
    /**
     * Foreign key column creator; User.createdEventList is the inverse side mapped by this field.
     */
    @ManyToOne()
    @JoinColumn(name="creator")
    @XmlTransient
    private User creator;

    /**
     * Takes id and participant count as given and starts with an empty sign-up list; the creator
     * is assigned without adding this event to the creator's createdEventList.
     */
    public Event(Integer id, String title, Category category, String description, String longDescription, java.util.Date eventDate, String location, int participants, long duration, User creator) {
        this.id = id;
        this.title = title;
        this.category = category;
        this.description = description;
        this.longDescription = longDescription;
        this.eventDate = eventDate;
        this.location = location;
        this.participants = participants;
        this.duration = duration;
        this.participantsList = new ArrayList<>();
        this.creator = creator;
    }

    /**
     * Leaves id for the database and starts with zero participants; addCreator links both sides,
     * so a null creator throws NullPointerException here.
     */
    public Event(String title, Category category, String description, String longDescription, java.util.Date eventDate, String location, long duration, User creator) {
        this.title = title;
        this.category = category;
        this.description = description;
        this.longDescription = longDescription;
        this.eventDate = eventDate;
        this.location = location;
        this.duration = duration;
        this.participants = 0;
        this.participantsList = new ArrayList<>();
        this.addCreator(creator);
    }

    /**
     * No-argument constructor for JPA; participantsList stays null and the other fields keep their
     * initial values (duration 0, participants 0, active true).
     */
    public Event() {

    }

    public int getId() {
        return this.id;
    }

    /**
     * Zero is accepted; only negative ids are rejected.
     */
    public void setId(int id) {
        if (id < 0)
            throw new IllegalArgumentException("Id out of range.");
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Accepts 1 to 20 characters, the title column length: a 21-character or empty title is
     * rejected, and a null title throws NullPointerException from length().
     */
    public void setTitle(String title) {
        if (title.length() > 20 || title.length() < 1)
            throw new IllegalArgumentException("Title out of range.");

        this.title = title;
    }

    public long getDuration() {
        return this.duration;
    }

    /**
     * Zero is a valid duration; negatives are rejected.
     */
    public void setDuration(long duration) {
        if (duration < 0)
            throw new IllegalArgumentException("Duration out of range.");

        this.duration = duration;
    }

    public Category getCategory() {
        return this.category;
    }

    public void setCategory(Category category) {

        this.category = category;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {

        // Accepts 1 to 50 characters, matching the description column.
        if (description.length() > 50 || description.length() < 1)
            throw new IllegalArgumentException("Description out of range.");

        this.description = description;
    }

    public String getLongDescription() {
        return this.longDescription;
    }

    public void setLongDescription(String longDescription) {

        // Accepts 1 to 255 characters, matching the long_description column.
        if (longDescription.length() > 255 || longDescription.length() < 1)
            throw new IllegalArgumentException("LongDescription out of range.");

        this.longDescription = longDescription;
    }

    public Date getEventDate() {
        return this.eventDate;
    }

    public void setEventDate(Date eventDate) {

        this.eventDate = eventDate;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {

        this.location = location;
    }

    public int getParticipants() {
        return this.participants;
    }

    /**
     * Accepts 0 to 11, so 12 is rejected; addParticipant and removeParticipant change the field
     * directly and bypass this check.
     */
    public void setParticipants(int participants) {
        if (participants > 11 || participants < 0)
            throw new IllegalArgumentException("Participants out of range.");

        this.participants = participants;
    }

    public boolean isActive() {
        return this.isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Returns the live list, so adding or removing through it skips the counter and the User-side
     * mirroring.
     */
    public List<User> getParticipantsList() {

        return this.participantsList;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    /**
     * User.addEventAssist also routes here. Duplicates are detected with User.equals, which
     * compares logins ignoring case, so a repeated call changes nothing. Otherwise the user is
     * appended, its eventsAssistList is updated through internalAddEvent, and the counter rises by
     * one.
     */
    public void addParticipant(User participant) {
    	Objects.requireNonNull(participant, "Participant can't be null");
        
        if (!participantsList.contains(participant)) {
            participantsList.add(participant);
            participant.internalAddEvent(this);
            participants++;
        } 
    }

    public void removeParticipant(User participant) {
    	Objects.requireNonNull(participant, "Participant can't be null");
        
        // remove returns true only when the user was present, so an absent user leaves the list,
        // the user's side and the counter untouched.
        if (participantsList.remove(participant)) {
            participant.internalRemoveEvent(this);
            participants--;
        } 
    }

    /**
     * Sets the creator, then appends this event to the creator's createdEventList unless it is
     * already there; a previous creator's list is not changed.
     */
    public void addCreator(User creator) {
    	Objects.requireNonNull(creator, "Creator can't be null");
        
        if (creator != null) {
            this.setCreator(creator);
            // Must follow setCreator because it reads this.creator to reach the new creator's
            // list.
            this.creator.internalAddCreatedEventList(this);
        }
    }
}
