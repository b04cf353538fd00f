package es.pelvefen.esei.dgss.teamc.microstories.jsf;

import java.security.Principal;

import javax.enterprise.context.RequestScoped;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/***
 * Managed bean to handle the security of the web through users
 */
@Named("userMB")
@RequestScoped
public class UserManagedBean {


	@Inject
	private Principal currentUserPrincipal;
	
	@Inject
	private HttpServletRequest request;
		
	private String login;
	private String password;
	private boolean error = false;
	
	private static final String PATH_VIEW_TO_LOGIN= "/user/login.xhtml";
	private static final String PATH_VIEW_TO_WELCOME= "/welcome.xhtml";
	private static final String PATH_VIEW_TO_PRIVATE_SECTION = "/story/listStories.xhtml"; 
	private String pathToRedirect = "";
	
	
	public String getLogin() {
		return login;
	}


	public void setLogin(String login) {
		this.login = login;
	}


	public String getPassword() {
		return password;
	}


	public void setPassword(String password) {
		this.password = password;
	}	

	public boolean isError() {
		return error;
	}
	
	/**
	 * Perform login. If error, go to the present page again. If sucess, go to welcome page to show the new menu properly. 
	 * 
	 * @return A String that indicate the page I redirect to.
	 */
	public String doLogin() {
		try {
			request.login(getLogin(), getPassword());
			error = false;
			setPathToRedirect(PATH_VIEW_TO_WELCOME);
			return redirectTo(getPathToRedirect());
		} catch (ServletException e) {
			error = true;
			return getViewId();
		}
	}
	
	/**
	 * Perform logout and go to welcome page to show the new menu properly. 
	 * 
	 * @return A String that indicate the page I redirect to.
	 */
	public String doLogout() throws ServletException {
		request.logout();
		setPathToRedirect(PATH_VIEW_TO_WELCOME);
		return redirectTo(getPathToRedirect());
	}

	public Principal getCurrentUser() {
		return currentUserPrincipal;
	}
	
	private String redirectTo(String url) {
		return url + "?faces-redirect=true";
	}

	private String getViewId() {
		return FacesContext.getCurrentInstance().getViewRoot().getViewId();
	}
	

	public String goLogin(){
		setPathToRedirect(PATH_VIEW_TO_LOGIN);
		return getPathToRedirect();
	}
	
	public String goPrivateSection(){
		setPathToRedirect(PATH_VIEW_TO_PRIVATE_SECTION);		
		return getPathToRedirect();
	}

	public String getPathToRedirect() {
		return pathToRedirect;
	}

	public void setPathToRedirect(String pathToRedirect) {
		this.pathToRedirect = pathToRedirect;
	}
	
	
}
