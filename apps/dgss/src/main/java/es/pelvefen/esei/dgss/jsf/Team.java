/*
 * JSF backing bean that keeps a team form's fields and the results of its actions in the user's
 * session, built on TeamEJB, TeamJPA and UserJPA. Each action calls TeamEJB, stores what it
 * returns in teams or team, and returns the current view id so the same page is shown again with
 * that state. It shares the EL name teams with TeamController and is marked @Alternative, so CDI
 * uses it only where the archive selects it.
 */
package es.pelvefen.esei.dgss.jsf;

import es.pelvefen.esei.dgss.team.TeamEJB;
import es.pelvefen.esei.dgss.team.TeamJPA;
import es.pelvefen.esei.dgss.user.UserJPA;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.enterprise.context.SessionScoped;
import javax.enterprise.inject.Alternative;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;

/**
 * Session scope keeps teams and team between requests, which is why the class is Serializable.
 */
@Named("teams")
@SessionScoped
@Alternative
public class Team implements Serializable {
	
	// ---------- field(s)
	private static final long serialVersionUID = 1L;
	
	@Inject
	private TeamEJB teamEJB;
	
	// fields of the class Team
	private int ID;
	/**
	 * Form input fields bound by the getters and setters; only fullname, abbreviatedName and
	 * descriptionTeam are read by an action.
	 */
	private String fullname;
	private String abbreviatedName;
	private String descriptionTeam;
	private String typeTeam;
	private String nameHeadquarters;
	private String descriptionHeadquarters;
	private String residenceHeadquarters;
	private String townHeadquarters;
	private String provinceHeadquarters;
	private String contact;
	private String email;
	private String web;
	private int phone;
	private String networks;
	private int numMinPlayers;
	private int numMaxPlayers;
	private String headquartersTeam;
	private String visibility;
	private Date deleted;

	private List<TeamJPA> teams; // teams owned by the given user
	private TeamJPA team; // to select a team and store its data
	
	// associated getter and setter
	
	public String getFullname() {
		return fullname;
	}
	public void setFullname(String fullname){
		this.fullname = fullname;
	}
	public String getAbbreviatedName() {
		return abbreviatedName;
	}
	public void setAbbreviatedName(String abbreviatedName) {
		this.abbreviatedName = abbreviatedName;
	}
	public String getDescriptionTeam() {
		return descriptionTeam;
	}
	public void setDescriptionTeam(String descriptionTeam) {
		this.descriptionTeam = descriptionTeam;
	}
	public String getTypeTeam() {
		return typeTeam;
	}
	public void setTypeTeam(String typeTeam) {
		this.typeTeam = typeTeam;
	}
	public String getNameHeadquarters() {
		return nameHeadquarters;
	}
	public void setNameHeadquarters(String nameHeadquarters) {
		this.nameHeadquarters = nameHeadquarters;
	}
	public String getDescriptionHeadquarters() {
		return descriptionHeadquarters;
	}
	public void setDescriptionHeadquarters(String descriptionHeadquarters) {
		this.descriptionHeadquarters = descriptionHeadquarters;
	}
	public String getResidenceHeadquarters() {
		return residenceHeadquarters;
	}
	public void setResidenceHeadquarters(String residenceHeadquarters) {
		this.residenceHeadquarters = residenceHeadquarters;
	}
	public String getTownHeadquarters() {
		return townHeadquarters;
	}
	public void setTownHeadquarters(String townHeadquarters) {
		this.townHeadquarters = townHeadquarters;
	}
	public String getProvinceHeadquarters() {
		return provinceHeadquarters;
	}
	public void setProvinceHeadquarters(String provinceHeadquarters) {
		this.provinceHeadquarters = provinceHeadquarters;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getWeb() {
		return web;
	}
	public void setWeb(String web) {
		this.web = web;
	}
	public int getPhone() {
		return phone;
	}
	public void setPhone(int phone) {
		this.phone = phone;
	}
	public String getNetworks() {
		return networks;
	}
	public void setNetworks(String networks) {
		this.networks = networks;
	}
	public int getNumMinPlayers() {
		return numMinPlayers;
	}
	public void setNumMinPlayers(int numMinPlayers) {
		this.numMinPlayers = numMinPlayers;
	}
	public int getNumMaxPlayers() {
		return numMaxPlayers;
	}
	public void setNumMaxPlayers(int numMaxPlayers) {
		this.numMaxPlayers = numMaxPlayers;
	}
	public String getHeadquartersTeam() {
		return headquartersTeam;
	}
	public void setHeadquartersTeam(String headquartersTeam) {
		this.headquartersTeam = headquartersTeam;
	}
	public String getVisibility() {
		return visibility;
	}
	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}
	public Date getDeleted() {
		return deleted;
	}
	public void setDeleted(Date deleted) {
		this.deleted = deleted;
	}
	public int getID() {
		return ID;
	}
	
	
	/**
	 * Replaces teams with the owner's list; the page reads it through getTeams.
	 */
	public String listByUser(UserJPA user) {
		this.teams = this.teamEJB.listByOwner(user);
		return getViewId();
	}
	
	public String createTeam() {
		// Passes null as the fourth argument, as TeamController.createTeam does for the owner;
		// only the three name and description fields of the form are used.
		TeamJPA teamJPA = new TeamJPA(getFullname(), getAbbreviatedName(),getDescriptionTeam(), null);
		this.teamEJB.create(teamJPA);
		return getViewId();
	}
	
	/**
	 * Stores the team found by id in team, which getTeam exposes to the page.
	 */
	public String readTeam(int id) {
		this.team = this.teamEJB.read(id);
		return getViewId();
	}
	
	public List<TeamJPA> getTeams() {
		return teams;
	}
	public TeamJPA getTeam() {
		return team;
	}
	
	/**
	 * Works only during a JSF request, as it reads the current FacesContext; returning this view
	 * id as the outcome keeps navigation on the same page.
	 */
	public String getViewId() {
		return FacesContext.getCurrentInstance().getViewRoot().getViewId();
	}
	
}
