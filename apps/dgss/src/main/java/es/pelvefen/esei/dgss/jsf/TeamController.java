/*
 * JSF backing bean named teams that holds a team form, the selected team and list results in the
 * user's session and runs team actions through TeamService. Actions call the service, store
 * results in teams, team or searched, and return the current view id so the same page redraws with
 * them. Updating and deleting load the team by id, change the loaded copy and hand it to
 * TeamService.update; deleting only sets the deleted timestamp, so the team then drops out of
 * queries that test deleted IS NULL.
 */
package es.pelvefen.esei.dgss.jsf;

import es.pelvefen.esei.dgss.Team;
import es.pelvefen.esei.dgss.TeamService;
import es.pelvefen.esei.dgss.User;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.enterprise.context.SessionScoped;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;

@Named("teams")
@SessionScoped
public class TeamController implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * TeamService allows only role C, so each action here needs a caller in that role.
     */
    @Inject
    private TeamService teamEJB;
    
    //start Team
    
    private int ID;
    private String fullname;
    private String abbreviatedName;
    private String descriptionTeam;
    private String typeTeam;
    
    //team headquarters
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
    
    //necessary number of players
    private int numMinPlayers;
    private int numMaxPlayers;
    
    //miscellaneous
    private String headquartersTeam;
    private String visibility;
    private Date deleted;

    /**
     * Holds the last listByUser result, including deleted teams, since listByOwner does not test
     * deleted.
     */
    private List<Team> teams;
    /**
     * Holds the last readTeam result; null when no team has the given id.
     */
    private Team team;
    
    //search teams
    private String search;
    private List<Team> searched;

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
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
    
    public String listByUser(User user) {
        teams = teamEJB.listByOwner(user);
        return getViewId();
    }
    
    public String createTeam(){
        // The owner is null, so the new team is never found by listByUser; the player limits and
        // other fields stay at their defaults until updateTeam sets them.
        Team teamJPA = new Team(getFullname(), getAbbreviatedName(), getDescriptionTeam(), null);
        teamEJB.create(teamJPA);
        return getViewId();
    }
    
    public String readTeam(int id){
        team = teamEJB.read(id);
        return getViewId();
    }
    
    public String updateTeam(int id){
        // The team comes back detached once the service call ends, so the setters below change
        // nothing stored until update merges them.
        Team t = teamEJB.read(id);
        // Every form field except visibility and deleted is copied, so a blank form field
        // overwrites the stored value with null or 0.
        t.setFullName(this.getFullname());
        t.setAbbreviatedName(this.getAbbreviatedName());
        t.setDescriptionTeam(this.getDescriptionTeam());
        t.setTypeTeam(this.getTypeTeam());
        t.setNameHeadquarters(this.getNameHeadquarters());
        t.setDescriptionHeadquarters(this.getDescriptionHeadquarters());
        t.setResidenceHeadquarters(this.getResidenceHeadquarters());
        t.setTownHeadquarters(this.getTownHeadquarters());
        t.setProvinceHeadquarters(this.getProvinceHeadquarters());
        t.setContact(this.getContact());
        t.setEmail(this.getEmail());
        t.setWeb(this.getWeb());
        t.setPhone(this.getPhone());
        t.setNetworks(this.getNetworks());
        t.setNumMinPlayers(this.getNumMinPlayers());
        // Changing the limit does not touch the current players; Team.setPlayers checks it only on
        // later calls.
        t.setNumMaxPlayers(this.getNumMaxPlayers());
        t.setHeadquartersTeam(this.getHeadquartersTeam());
        
        teamEJB.update(t);
        
        return getViewId();
    }
    
    public String deleteTeam(int id){
        Team t = teamEJB.read(id);
        // Soft delete: the row stays with the current time in deleted, and TeamService.list,
        // listTeamsByUser and listBySearch skip it from then on, while listByOwner still returns
        // it.
        Date d = new Date();
        t.setDeleted(d);
        teamEJB.update(t);
        return getViewId();
    }
    
    public String searchTeam(String search){
        // Matches teams not deleted whose full name, abbreviated name or description contains the
        // text anywhere; searching ed finds Red Stars.
        searched = teamEJB.listBySearch(search);
        return getViewId();
    }
   
    public List<Team> getTeams() {
        return teams;
    }

    public Team getTeam() {
        return team;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public List<Team> getSearched() {
        return searched;
    }

    /**
     * Needs a current JSF request; the view id returned as the outcome keeps navigation on the
     * same page.
     */
    public String getViewId() {
        return FacesContext.getCurrentInstance()
                .getViewRoot().getViewId();
    }
    
    
}
