/*
 * Authenticates the session through the servlet container. The view binds login and password, and
 * doLogin passes them to HttpServletRequest.login. It then either redirects to index or stays on
 * the current view with a failure message. islogin holds "true" after a successful login and an
 * empty string otherwise, and doLogout resets it after container logout. getViewId depends on the
 * FacesContext that doLogin captures.
 */
package es.pelvefen.esei.dgss.teama.letta.jsf;

import es.pelvefen.esei.dgss.teama.letta.ejb.UserEJB;

import java.io.Serializable;

import javax.enterprise.context.SessionScoped;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

@Named("loginController")
@SessionScoped
public class LoginController implements Serializable 
{
    private static final long serialVersionUID = 1L;
    
    @Inject
    private UserEJB userEJB;
    
    @Inject private HttpServletRequest request;
    
    private String message = "";
    private String password;
    private String login;
    private String islogin = "";
    private FacesContext facesContext;
    
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getLogin() {
        return login;
    }
    public void setLogin(String login) {
        this.login = login;
    }
    public String getMessage() {
    	return message;
    }
    public void setMessage(String message) {
    	this.message = message;
    }
    public String getIslogin() {
    	return islogin;
    }
    public void setIslogin(String islogin) {
    	this.islogin = islogin;
    }
 
    public String doLogin() 
    {
        // It is captured first so the failure branch can read the current view id through
        // getViewId. If getViewId ran before any doLogin, the field would still be null and it
        // would throw.
        facesContext = FacesContext.getCurrentInstance();
        
        try 
        {
        	request.login(getLogin(), getPassword());
        	islogin = "true";
        	return "index?faces-redirect=true";
        } 
        catch (ServletException e) 
        {
        	message = "Login failed";
        	// Returning the current view id re-renders the login page, so the user sees message
        	// there.
        	return getViewId();
        }
    }
    
    public String doLogout() 
    {
        // On ServletException only message changes and islogin keeps its value, yet the redirect
        // to index still happens.
        try {
        	request.logout();
        	islogin = "";
        } catch (ServletException ex) {
        	message = "error";
        }
        return "/index?faces-redirect=true";
    }
    
    private String getViewId() 
    {
    	return facesContext.getViewRoot().getViewId();
    }
}
