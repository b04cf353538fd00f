/*
 * Bridges JSF pages to FriendshipEJB. Each action passes the chosen user to one EJB operation and
 * redirects to the friends page. Each getter queries the EJB anew, since this request-scoped bean
 * caches nothing.
 */
package es.pelvefen.esei.dgss.teama.letta.jsf;

import es.pelvefen.esei.dgss.teama.letta.ejb.FriendshipEJB;
import es.pelvefen.esei.dgss.teama.letta.entities.FriendshipState;
import es.pelvefen.esei.dgss.teama.letta.entities.User;

import java.io.Serializable;
import java.util.Collection;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.inject.Named;

@Named(value = "friendshipController")
@RequestScoped
public class FriendshipController implements Serializable {

    private static final long serialVersionUID = 1L;

    @Inject
    private FriendshipEJB friendshipEJB;

    /**
     * The faces-redirect outcome makes the browser request the friends page anew, so its lists
     * reflect the change; the other actions share this outcome. Exceptions from request reach JSF
     * unhandled.
     */
    public String requestFriendship(User friend) throws Exception {
        friendshipEJB.request(friend);
        return "/private/myFriends?faces-redirect=true";
    }

    public String cancelFriendship(User friend) {
        friendshipEJB.cancel(friend);
        return "/private/myFriends?faces-redirect=true";
    }

    public String cancelFriendshipOf(User friend) {
        friendshipEJB.cancelOf(friend);
        return "/private/myFriends?faces-redirect=true";
    }

    public String toAcceptFriendship(User friend) {
        friendshipEJB.toAccept(friend);
        return "/private/myFriends?faces-redirect=true";
    }

    public String rejectFriendship(User friend) {
        friendshipEJB.reject(friend);
        return "/private/myFriends?faces-redirect=true";
    }

    /**
     * Called on every EL evaluation, so repeated references on a page repeat the EJB query.
     */
    public Collection<User> getFriends() {
        return friendshipEJB.getMyFriends();
    }

    public Collection<User> getFriendsOf() {
        return friendshipEJB.getMyFriendsOf();
    }

    public Collection<User> getPendingFriendships() {
        return friendshipEJB.getPendings();
    }

    public Collection<User> getPendingFriendshipsSent() {
        return friendshipEJB.getPendingsSent();
    }

    /**
     * Lets a view test a user against a given FriendshipState; any exception from the check
     * propagates to the caller.
     */
    public boolean isState(User user, FriendshipState state) throws Exception {
        return friendshipEJB.checkFriendshipState(user, state);
    }

}
