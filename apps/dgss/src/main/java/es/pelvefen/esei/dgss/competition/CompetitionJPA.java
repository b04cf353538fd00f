/*
 * Maps a competition to a JPA entity. Scalar columns hold its names, team limits, description and
 * settings. Two many-to-one links point to a contact user and a sport, and a one-to-many list
 * holds its days. Instances are filled through setters after construction. The day side owns the
 * relation to days, so addDays changes only the in-memory list, and the stored link follows each
 * day's competition field.
 */
package es.pelvefen.esei.dgss.competition;

import es.pelvefen.esei.dgss.day.DayJPA;
import es.pelvefen.esei.dgss.sport.SportJPA;
import es.pelvefen.esei.dgss.user.UserJPA;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrimaryKeyJoinColumn;

/**
 * The entity name COMPETITION is used in JPQL queries and, since no table annotation is given,
 * also as the table name.
 */
@Entity(name="COMPETITION")
public class CompetitionJPA {
    /**
     * The provider picks the generation strategy and assigns the key on persist, so id stays null
     * on a new instance; no getter exposes it.
     */
    @Id
    @GeneratedValue(strategy=GenerationType.AUTO)
    private Long id;
    @Column(name = "NAME")
    private String name;
    @Column(name = "SHORTNAME")
    private String shortName;
    /**
     * Primitive ints, so both read 0 until set; the setters store values as given without
     * comparing the two.
     */
    @Column(name = "MAXTEAMS")
    private int maxTeams;
    @Column(name = "MINTEAMS")
    private int minTeams;
    @Column(name = "DESCRIPTION")
    private String description;
    @Column(name = "SOCIAL")
    private String social;
    /**
     * open and visibility are Boolean wrappers and can be null when unset, so unboxing the result
     * of getOpen or getVisibility would then throw NullPointerException.
     */
    @Column(name = "OPEN")
    private Boolean open;
    @Column(name = "VISIBILITY")
    private Boolean visibility;
    @Column(name = "MODE")
    private String mode;
    @Column(name = "HQ")
    private String hq;
    @ManyToOne
    @PrimaryKeyJoinColumn(name = "USERID", referencedColumnName = "ID")
    private UserJPA contact;
    @ManyToOne
    @PrimaryKeyJoinColumn(name = "SPORTID", referencedColumnName = "ID")
    private SportJPA sport;
    /**
     * Inverse side of the DayJPA relation: mappedBy names the competition field there, which owns
     * the foreign key. The list starts empty so addDays works on a new instance.
     */
    @OneToMany(mappedBy="competition")
    private List<DayJPA> days = new LinkedList<>();

    public CompetitionJPA(String competition, String comp, int maxTeams, int minTeams, String place) {
    }
    
    public CompetitionJPA(String competition, String comp, int teams, String place) {
        this.name = competition;
    }

    public CompetitionJPA(Date date, int teams, String place) {
    }
    
    public CompetitionJPA(Date date, String place) {
    
    }
    
    /**
     * No-argument constructor the JPA provider uses to build instances for loaded rows; fields
     * start null or 0.
     */
    public CompetitionJPA() {
    }
    
    public String getName(){
        return this.name;
    }
    
    public void setName(String newName){
        this.name = newName;
    }
    
    public String getShortName(){
        return this.shortName;
    }
    
    public void setShortName(String newShortName){
        this.shortName = newShortName;
    }
    
    public int getMaxTeams(){
        return this.maxTeams;
    }
    
    public void setMaxTeams(int newMaxTeams){
        this.maxTeams = newMaxTeams;
    }
    
    public int getMinTeams(){
        return this.minTeams;
    }
    
    public void setMinTeams(int newMinTeams){
        this.minTeams = newMinTeams;
    }
    
    public String getDescription(){
        return this.description;
    }
    
    public void setDescription(String newDescription){
        this.description = newDescription;
    }
    
    public String getSocial(){
        return this.social;
    }
    
    public void setSocial(String newSocial){
        this.social = newSocial;
    }
    
    public Boolean getOpen(){
        return this.open;
    }
    
    public void setOpen(Boolean newOpen){
        this.open = newOpen;
    }
    
    public Boolean getVisibility(){
        return this.visibility;
    }
    
    public void setVisibility(Boolean newVisibility){
        this.visibility = newVisibility;
    }
    
    public String getMode(){
        return this.mode;
    }
    
    public void setMode(String newMode){
        this.mode = newMode;
    }
    
    public String getHq(){
        return this.hq;
    }
    
    public void setHq(String newHq){
        this.hq = newHq;
    }
    
    public UserJPA getContact(){
        return this.contact;
    }
    
    public void setContact(UserJPA newContact){
        this.contact = newContact;
    }
    
    public SportJPA getSport(){
        return this.sport;
    }
    
    public void setSport(SportJPA newSport){
        this.sport = newSport;
    }
    
    /**
     * Appends to the in-memory list only and accepts duplicates; the day's own competition
     * reference must also be set for the link to be stored.
     */
    public void addDays(DayJPA day){
        this.days.add(day);
    }
    
    /**
     * Returns the live list itself, so callers that modify it change this entity's days directly.
     */
    public List<DayJPA> getDays(){
        return this.days;
    }
}
