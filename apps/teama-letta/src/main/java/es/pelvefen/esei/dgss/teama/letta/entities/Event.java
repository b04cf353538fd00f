/*
 * Persistent event entity that keeps its links to users consistent from the event side. The
 * creator and organizer setters first unlink the event from the previous user's set and then link
 * it into the new user's set, so User's created and organized sets mirror these fields; attendee
 * linking through setAssistants updates both sides the same way. Text setters check for null and a
 * length range, and the date setters keep start and end within fixed bounds with end no earlier
 * than start, so start must be set before end. Equality and hashing rest on the id alone.
 */
package es.pelvefen.esei.dgss.teama.letta.entities;

import static java.util.Objects.requireNonNull;
import static org.apache.commons.lang3.Validate.inclusiveBetween;
import static org.apache.commons.lang3.Validate.isTrue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * An entity class that represent an Event in the system.
 */
@Entity
@XmlRootElement(name = "event", namespace = "http://entities.letta.teama.dgss.esei.pelvefen.es")
@XmlAccessorType(XmlAccessType.FIELD)
public class Event {

	/**
	 * Generated by the database on insert, so it stays 0 on an event built in memory until it is
	 * persisted, unless an id-taking constructor assigns it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	
	/**
	 * Owning side of the link that User's createdEvents mirrors; kept out of XML output like the
	 * other user references.
	 */
	@ManyToOne
	@XmlTransient
	private User creator;
	
	@ManyToOne
	@XmlTransient
	private User organizer;
	
	/**
	 * Owning side of the many-to-many that User's assistantsEvents mirrors; it starts empty and is
	 * never reassigned, only changed in place.
	 */
	@ManyToMany
	@XmlTransient
	private Set<User> assistants = new HashSet<>();
	
	/**
	 * The column length matches the 1 to 20 range that setTitle enforces.
	 */
	@Column(length = 20, nullable = false)
	private String title;
	
	@Column(length = 50, nullable = false)
	private String head;
	
	/**
	 * JPA's default column length is 255, the same upper bound that setDescription enforces.
	 */
	@Column(nullable = false)
	private String description;
	
	/**
	 * Stored as the constant's name, so renaming a Category constant leaves rows already saved
	 * with a name that no longer maps.
	 */
	@Column(nullable = false)
	@Enumerated(value = EnumType.STRING)
	private Category category;
	
	@Column(nullable = false)
	private String location;
	
	@Column(nullable = false)
	public String province;

	/**
	 * Holds date and time; setStart keeps it within the fixed bounds checked in isValidDate.
	 */
	@Temporal(value = TemporalType.TIMESTAMP)
	@Column(nullable = false)
	private Date start;
	
	@Temporal(value = TemporalType.TIMESTAMP)
	@Column(nullable = false)
	private Date end;
	
	@Column(nullable = false)
	private boolean canceled;
	
	public Event() {}

	/**
	 * Delegates to the validating constructor, which runs every setter and links the users, and
	 * assigns the id only after that.
	 */
	public Event(int id, User organizer, User creator, String title, String head, String description, Category category, String location, String province, Date start, Date end) {
		this(organizer, creator, title, head, description, category, location, province, start, end);
		this.id = id;
	}
	
	/**
	 * The delegated constructor forces canceled to false, so the given flag is applied last to
	 * override it.
	 */
	public Event(int id, User organizer, User creator, String title, String head, String description, Category category, String location, String province, Date start, Date end, boolean canceled) {
		this(id, organizer, creator, title, head, description, category, location, province, start, end);
		this.setCanceled(canceled);
	}
	
	/**
	 * With validations false the fields are assigned directly, skipping every null and length
	 * check and leaving the users' event sets untouched. With true it behaves like the public
	 * constructors but keeps the given canceled flag.
	 */
	Event(User organizer, User creator, String title, String head, String description, Category category, String location, String province, Date start, Date end, boolean canceled, boolean validations) {
		if(!validations) {
			this.organizer = organizer;
			this.creator = creator;
			this.title = title;
			this.head = head;
			this.description = description;
			this.category = category;
			this.location = location;
			this.province = province;
			this.start = start;
			this.end = end;
			this.canceled = canceled;
		} else {
			this.setOrganizer(organizer);
			this.setCreator(creator);
			this.setTitle(title);
			this.setHead(head);
			this.setDescription(description);
			this.setCategory(category);
			this.setLocation(location);
			this.setProvince(province);
			this.setStart(start);
			this.setEnd(end);
			this.setCanceled(canceled);
		}
	}
	
	/**
	 * Organizer is set before creator, and start before end so that setEnd compares against the
	 * new start; a new event always starts not canceled.
	 */
	public Event(User organizer, User creator, String title, String head, String description, Category category, String location, String province, Date start, Date end) {
		this.setOrganizer(organizer);
		this.setCreator(creator);
		this.setTitle(title);
		this.setHead(head);
		this.setDescription(description);
		this.setCategory(category);
		this.setLocation(location);
		this.setProvince(province);
		this.setStart(start);
		this.setEnd(end);
		this.setCanceled(false);
	}
	
	/**
	 * Leaves creator and organizer null, so the event has no user links until setCreator or
	 * setOrganizer is called.
	 */
	public Event(String title, String head, String description,
			Category category, String location, String province, Date start,
			Date end) {
		this.setTitle(title);
		this.setHead(head);
		this.setDescription(description);
		this.setCategory(category);
		this.setLocation(location);
		this.setProvince(province);
		this.setStart(start);
		this.setEnd(end);
		this.setCanceled(false);
	}

	public int getId() {
		return id;
	}

	public User getOrganizer() {
		return organizer;
	}
	
	/**
	 * The old organizer must be unlinked before the field is overwritten, because afterwards no
	 * reference is left to remove this event from.
	 */
	public void setOrganizer(User organizer) {
		requireNonNull(organizer, "organizer can't be null");
		
		if(this.organizer != null)
			this.organizer.internalRemoveOrganizedEvent(this);
		
		this.organizer = organizer;
		
		if(this.organizer != null)
			this.organizer.internalAddOrganizedEvent(this);
	}
	
	public User getCreator() {
		return creator;
	}
	
	public void setCreator(User creator) {
		requireNonNull(creator, "creator can't be null");
		
		// Same unlink-then-link order as setOrganizer, applied to the creator's created events.
		if(this.creator != null)
			this.creator.internalRemoveCreatedEvents(this);
		
		this.creator = creator;
		
		if(this.creator != null)
			this.creator.internalAddCreatedEvents(this);
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		requireNonNull(title, "title can't be null");
		// Validate.inclusiveBetween throws IllegalArgumentException outside the range, so an empty
		// title or one of 21 characters is rejected, while one of 20 is accepted.
		inclusiveBetween(1, 20, title.length(), "title must have a length between 1 and 20");
		this.title = title;
	}
	
	public String getHead() {
		return head;
	}
	
	public void setHead(String head) {
		requireNonNull(head, "head can't be null");
		inclusiveBetween(1, 50, head.length(), "head must have a length between 1 and 50");
		this.head = head;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		requireNonNull(description, "description can't be null");
		inclusiveBetween(1, 255, description.length(), "description must have a length between 1 and 255");
		this.description = description;
	}
	
	public Category getCategory() {
		return category;
	}
	
	public void setCategory(Category category) {
		requireNonNull(category, "categories can't be null");
		this.category = category;
	}

	public String getLocation() {
		return location;
	}
	
	public void setLocation(String location) {
		requireNonNull(location, "location can't be null");
		inclusiveBetween(1, 255, location.length(), "location must have a length between 1 and 255");
		this.location = location;
	}
	
	public String getProvince() {
		return province;
	}
	
	public void setProvince(String province) {
		requireNonNull(province, "province can't be null");
		inclusiveBetween(1, 255, province.length(), "province must have a length between 1 and 255");
		this.province = province;
	}
	
	public Date getStart() {
		return start;
	}
	
	public void setStart(Date start) {
		requireNonNull(start, "start can't be null");
		
		// Checked only against the fixed bounds; the current end is not consulted here.
		isValidDate(start);
		this.start = start;
	}
	
	public Date getEnd() {
		return end;
	}
	
	public void setEnd(Date end) {
		requireNonNull(end, "end can't be null");
		
		// The current start is the lower bound, or the fixed lower bound when start is still null.
		// Example: a start at 10:00 and an end at 09:00 on the same day make inclusiveBetween
		// throw IllegalArgumentException, while an end equal to start passes.
		isValidDate(this.getStart(), end);
		this.end = end;
	}
	
	public Set<User> getAssistants() {
		return this.assistants;
	}
	
	/**
	 * Adds a single attendee on both sides. If the user already lists this event, it is removed
	 * and re-added on the user side; adding a user who is already present to the event's own set
	 * does nothing.
	 */
	public void setAssistants(User attendee) {
		requireNonNull(attendee, "attendees can't be null");
		
		if(attendee.ownsAttendedEvents(this))
			attendee.internalRemoveAttendedEvents(this);
		
		this.assistants.add(attendee);
		attendee.internalAddAttendedEvents(this);
	}
	
	public int countAttendees() {
		return this.assistants.size();
	}
	
	public boolean isAttendee(User attendee) {
		requireNonNull(attendee, "User cannot be null.");
		
		return this.assistants.contains(attendee);
	}
	
	/**
	 * Unlike setAssistants, this changes only the event's set and leaves the user's attended
	 * events as they are. A user already present is rejected with IllegalArgumentException from
	 * isTrue.
	 */
	public void addAttendee(User attendee) throws IllegalArgumentException, NullPointerException{
		requireNonNull(attendee, "Event's attendees cannot be null.");
		isTrue(!this.assistants.contains(attendee), "Event's attendees already contains the given user.");
		
		this.assistants.add(attendee);
	}
	
	/**
	 * Also changes the event side only; removing a user who is not an attendee throws
	 * IllegalArgumentException.
	 */
	public void removeAttendee(User attendee) throws IllegalArgumentException, NullPointerException{
		requireNonNull(attendee, "Event's attendees cannot be null");
		isTrue(this.assistants.contains(attendee), "Event's attendees does not contain the given user.");
		
		this.assistants.remove(attendee);
	}
	
	public boolean isCanceled() {
		return canceled;
	}
	
	public void setCanceled(boolean isCanceled) {
		this.canceled = isCanceled;
	}
	
	@Override
	public int hashCode() {
		// Hashing and equality use only the id, so Event instances in hashed sets, such as those
		// on User, are matched by id.
		return this.id;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Event other = (Event) obj;
		if (id != other.id)
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		// Province and the canceled flag are left out, and users print with Object's default
		// toString because User does not override it.
		return "Event [id=" + id + ", creator=" + creator + ", organizer="
				+ organizer + ", assistants=" + assistants + ", title=" + title
				+ ", head=" + head + ", description=" + description
				+ ", category=" + category + ", location=" + location
				+ ", start=" + start + ", end=" + end + "]";
	}
	
	/**
	 * Passing null as the minimum selects the fixed lower bound.
	 */
	private static void isValidDate(Date date) {
		isValidDate(null, date);
	}
	
	/**
	 * Throws IllegalArgumentException from inclusiveBetween when the date falls outside the
	 * minimum and maximum; both ends are allowed.
	 */
	private static void isValidDate(Date minCalendar, Date date) {
		try {
			// A new formatter is made on each call, and the bounds are parsed in the JVM's default
			// time zone.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			
			if(minCalendar == null)
				minCalendar = format.parse("1900-01-01 00:00");
			
			Date maxCalendar = format.parse("9999-12-31 00:59");
			inclusiveBetween(minCalendar, maxCalendar, date, "date must be after to the current time");
		} catch (ParseException pe) {
			// Wrapped as an unchecked exception so the setters that call this need no throws
			// clause.
			throw new RuntimeException("Error parsing dates", pe);
		}
	}
}
