/*
 * Backs a view-scoped competition page. Form fields filled through the setters feed
 * addNewCompetition, which builds a Competition and passes it to CompetitionService. The fill
 * methods replace filteredCompetitions with the result of a service query driven by the search
 * fields. remove deletes a competition by name and then calls clear, and any failure is stored in
 * errorMessage for the page. State lasts as long as the view, so search terms and results survive
 * postbacks on the same page.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.jsf;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.Competition;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.User;
import es.pelvefen.esei.dgss.teamd.ligaaas.services.CompetitionService;
import es.pelvefen.esei.dgss.teamd.ligaaas.services.UserService;

import java.io.Serializable;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;

@Named("competitionController")
@ViewScoped
public class CompetitionController implements Serializable {

	private static final long serialVersionUID = 1L;

	@Inject
	private CompetitionService competitionService;

	@Inject
	private UserService userService;
	
	@Inject
	private Principal currentUser;
	
	private String competitionName;
	private String abbreviatedCompetitionName;
	private String description;
	private String sportName;
	private String location;
	private String province;
	private String contactPersonName;
	private String contactPersonEmail;
	/**
	 * These hold the team count bounds. clear resets them to 0 and 10, and the page reaches them
	 * under the property names numMinPlayers and numMaxPlayers.
	 */
	private int numMaxTeams;
	private int numMinTeams;
	private boolean competitionVisibility;
	private Date deleted;
	private User contact;


	
	/**
	 * Starts empty so the page can render before any search. clear sets it to null, so after a
	 * delete getFilteredCompetitions returns null until a fill method runs again.
	 */
	private List<Competition> filteredCompetitions = new ArrayList<>();
	private String errorMessage;
	private String successMessage;
	private String nameToSearch;
	private String descriptionToSearch;
	private String sportToSearch;
	private String locationToSearch;

	/**
	 * Lists every competition by passing empty name and description terms to the same query the
	 * name/description search uses.
	 */
	public void fillOwnCompetitions() {
		filteredCompetitions = competitionService.getByNameDescription("", "");
	}

	/**
	 * Sends nameToSearch and descriptionToSearch as they are, including null after clear.
	 * CompetitionService decides how empty or null terms match.
	 */
	public void fillOwnCompetitionsByNameDescription() {
		filteredCompetitions = competitionService.getByNameDescription(nameToSearch, descriptionToSearch);
	}

	public void fillOwnCompetitionsBySport() {
		filteredCompetitions = competitionService.getBySport(sportToSearch);
	}

	/**
	 * The location search term goes to the service's city query.
	 */
	public void fillOwnCompetitionsByLocation() {
		filteredCompetitions = competitionService.getByCity(locationToSearch);
	}
	
	public List<Competition> getFilteredCompetitions() {
		return filteredCompetitions;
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

	public String getCompetitionName() {
		return competitionName;
	}

	public void setCompetitionName(String competitionName) {
		this.competitionName = competitionName;
	}

	public String getAbbreviatedCompetitionName() {
		return abbreviatedCompetitionName;
	}

	public void setAbbreviatedCompetitionName(String abbreviatedCompetitionName) {
		this.abbreviatedCompetitionName = abbreviatedCompetitionName;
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

	/**
	 * The numMaxPlayers property reads and writes the numMaxTeams field, so pages bind to this
	 * name.
	 */
	public int getNumMaxPlayers() {
		return numMaxTeams;
	}

	public void setNumMaxPlayers(int numMaxTeams) {
		this.numMaxTeams = numMaxTeams;
	}

	public int getNumMinPlayers() {
		return numMinTeams;
	}

	public void setNumMinPlayers(int numMinTeams) {
		this.numMinTeams = numMinTeams;
	}

	public boolean getCompetitionVisibility() {
		return competitionVisibility;
	}

	public void setCompetitionVisibility(boolean competitionVisibility) {
		this.competitionVisibility = competitionVisibility;
	}

	public Date getDeleted() {
		return deleted;
	}

	public void setDeleted(Date deleted) {
		this.deleted = deleted;
	}

	public User getContact() {
		return contact;
	}

	public void setContact(User contact) {
		this.contact = contact;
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
	 * clear runs only when delete returns normally. On a failure the form and results are kept,
	 * and the throwable's message, possibly null, becomes errorMessage.
	 */
	public void remove(String name) {
		try {
			this.competitionService.delete(name);

			this.clear();
		} catch (Throwable t) {
			this.errorMessage = t.getMessage();
		}
	}

	/**
	 * Nulls the form strings, the search terms and the result list, and sets the bounds to 0 and
	 * 10. competitionName, sportToSearch, successMessage, visibility, deleted and contact keep
	 * their values. Clearing errorMessage means a successful delete also hides an earlier error.
	 */
	public void clear() {
		this.abbreviatedCompetitionName = null;
		this.contactPersonEmail = null;
		this.contactPersonName = null;
		this.description = null;
		this.descriptionToSearch = null;
		this.errorMessage = null;
		this.filteredCompetitions = null;
		this.location = null;
		this.locationToSearch = null;
		this.nameToSearch = null;
		this.numMaxTeams = 10;
		this.numMinTeams = 0;
		this.province = null;
		this.sportName = null;
	}

	/**
	 * Passes the form values in constructor order: name, abbreviation, description, sport, min,
	 * max, location, province. Exceptions from create reach the caller uncaught.
	 */
	public void addNewCompetition() {
		final Competition competition = new Competition(this.competitionName, this.abbreviatedCompetitionName, this.description, this.sportName, this.numMinTeams, this.numMaxTeams, this.location, this.province);
		competition.setContact(this.userService.retrieveCurrentUser());
		this.competitionService.create(competition);
	}

}
