/*
 * Session-scoped view bean behind the event wall: it hands list queries to EventEJB and per-event
 * attendance, province and ownership checks to UserEJB, passing on the clicked Event or its id.
 * getIcon builds the CSS class string for an event's category icon by calling isANewEvent, which
 * also stores its latest result in the isANewEvent field. attendEvents reports whether the
 * attended-events list from EventEJB is empty.
 */
package es.pelvefen.esei.dgss.teama.letta.jsf;

import es.pelvefen.esei.dgss.letta.jsf.util.EventMappings;
import es.pelvefen.esei.dgss.teama.letta.ejb.EventEJB;
import es.pelvefen.esei.dgss.teama.letta.ejb.UserEJB;
import es.pelvefen.esei.dgss.teama.letta.entities.Event;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.faces.bean.SessionScoped;
import javax.inject.Inject;
import javax.inject.Named;

@Named("homeController")
@SessionScoped
public class HomeController {

    @Inject
    private EventEJB eventEJB;
    @Inject
    private UserEJB userEJB;
    
    /**
     * Holds the result of the most recent isANewEvent call and is overwritten on every call,
     * including each call made from getIcon, so it reflects only the last date tested.
     */
    boolean isANewEvent;

    /**
     * This method return the most attended events
     *
     * @return de collection of events
     */
    public Collection<Event> getMainEvents() {
        return eventEJB.getTopEvents();
    }

    /**
     * This method return the events shown on the wall
     *
     * @return De collections of events of the wall
     */
    public List<Event> getEvents() {
        return eventEJB.getWallEvents();
    }

    /**
     * This method let the logged user attend to the selected event
     *
     * @param event Clicked by the user.
     * @throws Exception 
     */
    public void attendEvent(Event event) throws Exception {
        // Only the event's id is passed on, so event must not be null or getId throws a
        // NullPointerException here.
        userEJB.attendToEvent(event.getId());
    }
    
    /**
     * This method return true if the logged user in attending to the selected
     * event
     *
     * @param event Clicked by the user 
     * @return Returns if the user is attending to the clicked 
     * event or not.
     * @throws Exception 
     */ 
    public boolean isAttending(Event event) throws Exception {
        return userEJB.checkEventAtendance(event);
    }

    /**
     * This method return true if the logged user and the user who created 
     * the clicked event are from the same province.
     *
     * @param event Clicked by the user 
     * @return Returns if the user and the organizer are from the same province or not.
     * @throws Exception 
     */
    public boolean isSameProvince(Event event) throws Exception {
        return userEJB.checkEventUserSameProvince(event);
    }
    
    /**
     * This method return true if the logged user is the owner of the selected event.
     *
     * @param event Clicked by the user 
     * @return Return true if the user is the organizer of that event, false
     * if the user isn't. 
     * @throws Exception 
     */
    public boolean isCreator(Event event) throws Exception {
        return userEJB.checkIsCreator(event);
    }

    /**
     * This method allow the logged user to stop attending to the event.
     *
     * @param event Clicked by the user
     * @throws Exception 
     */
    public void unAttendEvent(Event event) throws Exception {
        userEJB.unAttendToEvent(event.getId());
    }
    
    /**
     * This method allow the owner to cancel the event.
     *
     * @param event Clicked by the user
     * @throws Exception 
     */
    public void cancelEvent(Event event) throws Exception {
        eventEJB.cancelEvent(event);
    }

    /**
     * Gets the icon for the selected category according to these icon options :
     * Literature, Sports, Music, TV, Internet, Travels, Cinema and Theater. 
     * 
     * In order to get the icon, this method gets the category from the event
     * to select the appropriated icon in each case. 
     * Finally the icon is painted in green if it is a new event.
     *
     * @param event   Clicked by the user
     * @return the icon, painted in green and set in the properly way.
     * @see es.pelvefen.esei.dgss.teama.letta.entities.Event
     */
    public String getIcon(Event event) {
        String icon = "";

        // The green class is placed first and the category classes are appended after it; for an
        // event that is not new the string starts empty.
        if (isANewEvent(event.getStart())) {
            icon = "text-success ";
        } 
        // Example: a Music event that started yesterday yields "text-success fa fa-music fa-5x", and the
        // same event a week after its start yields "fa fa-music fa-5x".
        return icon + EventMappings.getIconFor(event.getCategory());
    }

    /**
     * This method checks if the current event is new or not.
     *
     * In order to do that, this method checks if the current moment is
     * before two days after the start of the event.
     *
     * @param date from the event 
     * @return return true if the event is new; Otherwise it returns false
     */
    public boolean isANewEvent(Date date) {
        // Works on a Calendar copy of the start so that two calendar days can be added without
        // changing the event's Date.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        cal.add(Calendar.DATE, 2);

        // The comparison is strict, so any future start counts as new, and a past start counts as
        // new only while start plus two days is still after now. Example: started 47 hours ago
        // gives a limit one hour ahead, so true; started 49 hours ago gives false.
        isANewEvent = cal.getTime().compareTo(new Date()) > 0;
        return isANewEvent;
    }

    /**
     * this method checks if the user is attending to any event or not
     * @return Return true if the user is not attending to any event, false
     * in the other case. 
     */
    public boolean attendEvents() {
        boolean toRet = false;
        // Returns true only when EventEJB reports no attended events; any non-empty list gives
        // false.
        if (eventEJB.getAttendedEvents().size() == 0) {
            toRet = true;
        }
        return toRet;

    }

}
