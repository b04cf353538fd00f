/*
 * Backs a view-scoped team page. The fill methods replace filteredTeams with a TeamService query
 * driven by the search fields. addNewTeam builds a Team from the form and persists it under the
 * current user. remove deletes a team by name and then calls clear, and any failure ends up in
 * errorMessage for the page. Because the bean lives for the view, search terms and results survive
 * postbacks.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.jsf;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.Team;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.TeamVisibility;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.User;
import es.pelvefen.esei.dgss.teamd.ligaaas.services.TeamService;
import es.pelvefen.esei.dgss.teamd.ligaaas.services.UserService;

import java.io.Serializable;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;

@Named("teamController")
@ViewScoped
public class TeamController implements Serializable {

	private static final long serialVersionUID = 1L;

	@Inject
	private TeamService teamService;

	@Inject
	private UserService userService;
	
	@Inject
	private Principal currentUser;
	
	private String teamName;
	private String abbreviatedTeamName;
	private String description;
	private String sportName;
	private String location;
	private String province;
	private String contactPersonName;
	private String contactPersonEmail;
	private int numMaxPlayers;
	private int numMinPlayers;
	private TeamVisibility teamVisibility;
	private Date deleted;
	private User manager;


	
	/**
	 * Starts empty so the page can render before any search. clear sets it to null, so after a
	 * removal getFilteredTeams returns null until a fill method runs again.
	 */
	private List<Team> filteredTeams = new ArrayList<>();
	private String errorMessage;
	private String successMessage;
	private String nameToSearch;
	private String descriptionToSearch;
	private String sportToSearch;
	private String locationToSearch;

	/**
	 * Lists every team by passing empty name and description terms to the name/description query.
	 */
	public void fillOwnTeams() {
		filteredTeams = teamService.getByNameDescription("", "");
	}

	/**
	 * Sends the search terms as they are, including null after clear. TeamService decides how they
	 * match.
	 */
	public void fillOwnTeamsByNameDescription() {
		filteredTeams = teamService.getByNameDescription(nameToSearch, descriptionToSearch);
	}

	public void fillOwnTeamsBySport() {
		filteredTeams = teamService.findBySport(sportToSearch);
	}

	/**
	 * Queries by locationToSearch alone. The province field is not used in the search.
	 */
	public void fillOwnTeamsByLocation() {
		filteredTeams = teamService.findByLocation(locationToSearch);
	}
	
	public List<Team> getFilteredTeams() {
		return filteredTeams;
	}
	
	public String getNameToSearch() {
		return nameToSearch;
	}

	public void setNameToSearch(String nameToSearch) {
		this.nameToSearch = nameToSearch;
	}

	public String getDescriptionToSearch() {
		return descriptionToSearch;
	}

	public void setDescriptionToSearch(String descriptionToSearch) {
		this.descriptionToSearch = descriptionToSearch;
	}

	public String getSportToSearch() {
		return sportToSearch;
	}

	public void setSportToSearch(String sportToSearch) {
		this.sportToSearch = sportToSearch;
	}

	public String getLocationToSearch() {
		return locationToSearch;
	}

	public void setLocationToSearch(String locationToSearch) {
		this.locationToSearch = locationToSearch;
	}


	public void setCurrentUser(Principal currentUser) {
		this.currentUser = currentUser;
	}

	public Principal getCurrentUser() {
		return this.currentUser;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getAbbreviatedTeamName() {
		return abbreviatedTeamName;
	}

	public void setAbbreviatedTeamName(String abbreviatedTeamName) {
		this.abbreviatedTeamName = abbreviatedTeamName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSportName() {
		return sportName;
	}

	public void setSportName(String sportName) {
		this.sportName = sportName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getContactPersonName() {
		return contactPersonName;
	}

	public void setContactPersonName(String contactPersonName) {
		this.contactPersonName = contactPersonName;
	}

	public String getContactPersonEmail() {
		return contactPersonEmail;
	}

	public void setContactPersonEmail(String contactPersonEmail) {
		this.contactPersonEmail = contactPersonEmail;
	}

	public int getNumMaxPlayers() {
		return numMaxPlayers;
	}

	public void setNumMaxPlayers(int numMaxPlayers) {
		this.numMaxPlayers = numMaxPlayers;
	}

	public int getNumMinPlayers() {
		return numMinPlayers;
	}

	public void setNumMinPlayers(int numMinPlayers) {
		this.numMinPlayers = numMinPlayers;
	}

	public TeamVisibility getTeamVisibility() {
		return teamVisibility;
	}

	public void setTeamVisibility(TeamVisibility teamVisibility) {
		this.teamVisibility = teamVisibility;
	}

	public Date getDeleted() {
		return deleted;
	}

	public void setDeleted(Date deleted) {
		this.deleted = deleted;
	}

	public User getManager() {
		return manager;
	}

	public void setManager(User manager) {
		this.manager = manager;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getSuccessMessage() {
		return successMessage;
	}

	public void setSuccessMessage(String successMessage) {
		this.successMessage = successMessage;
	}

	/**
	 * clear runs only if delete returns normally. A failure keeps the form and list and stores the
	 * throwable's message, which may be null.
	 */
	public void remove(String name) {
		try {
			this.teamService.delete(name);

			this.clear();
		} catch (Throwable t) {
			this.errorMessage = t.getMessage();
		}
	}

	/**
	 * Nulls the form strings, the search terms and the result list, and sets the bounds to 0 and
	 * 10. teamName, sportToSearch, successMessage, visibility, deleted and manager are kept.
	 * Resetting errorMessage means a successful removal hides an earlier error.
	 */
	public void clear() {
		this.abbreviatedTeamName = null;
		this.contactPersonEmail = null;
		this.contactPersonName = null;
		this.description = null;
		this.descriptionToSearch = null;
		this.errorMessage = null;
		this.filteredTeams = null;
		this.location = null;
		this.locationToSearch = null;
		this.nameToSearch = null;
		this.numMaxPlayers = 10;
		this.numMinPlayers = 0;
		this.province = null;
		this.sportName = null;
	}

	/**
	 * Passes the form's numMaxPlayers, numMinPlayers and teamVisibility. The manager argument is the user UserService reports as current, not
	 * the injected principal. Exceptions from create reach the caller uncaught.
	 */
	public void addNewTeam() {
		final Team team = new Team(this.teamName, this.abbreviatedTeamName, this.description, this.sportName, this.location, this.province, this.contactPersonName, this.contactPersonEmail, this.numMaxPlayers, this.numMinPlayers, this.teamVisibility, this.userService.retrieveCurrentUser());
		this.teamService.create(team);
	}
	
}
