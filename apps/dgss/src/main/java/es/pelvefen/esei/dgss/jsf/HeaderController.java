/*
 * Turns the injected caller principal into a display name and a logged-in flag for JSF views,
 * filled once per request after injection. A principal named "anonymous" counts as logged out with
 * an empty name.
 */
package es.pelvefen.esei.dgss.jsf;

import java.security.Principal;

import javax.annotation.PostConstruct;
import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.inject.Named;

@Named("headerController")
@RequestScoped
public class HeaderController {

    /**
     * Supplied by CDI injection, so it is only usable from init onward, not in the constructor.
     */
    @Inject
    private Principal currentUserPrincipal;

    private String principalName;

    private boolean logedIn;

    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public boolean isLogedIn() {
        return logedIn;
    }

    public void setLogedIn(boolean logedIn) {
        this.logedIn = logedIn;
    }

    /**
     * Runs after injection and before a view reads the getters, so both fields are set for the
     * whole request.
     */
    @PostConstruct
    public void init() {
        System.out.println("PrincipalName: " + currentUserPrincipal.getName());
        if("anonymous".equals(currentUserPrincipal.getName())) {
            this.setPrincipalName("");
            this.setLogedIn(false);
        } else {
            this.setPrincipalName(currentUserPrincipal.getName());
            this.setLogedIn(true);
        }
    }
    
    /**
     * Repeats the same mapping as init, refreshing both fields on demand within the request.
     */
    public void check(){
        System.out.println("PrincipalName: " + currentUserPrincipal.getName());
        if("anonymous".equals(currentUserPrincipal.getName())) {
            this.setPrincipalName("");
            this.setLogedIn(false);
        } else {
            this.setPrincipalName(currentUserPrincipal.getName());
            this.setLogedIn(true);
        }
    }
}
