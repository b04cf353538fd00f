/*
 * Maps a competition to a JPA entity, with plain columns for its name, team limits, description,
 * flags, mode and headquarters, and links to a contact User, a Sport, its Fixtures and Teams.
 * Callers fill it through the setters after the no-argument constructor, which JPA also uses when
 * loading rows. The fixture list is the inverse side of the Fixture relation, so the stored link
 * comes from each Fixture and not from this list.
 */
package es.pelvefen.esei.dgss;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrimaryKeyJoinColumn;

@Entity(name = "Competition")
public class Competition {

	
	/**
	 * Stays null until the persistence provider assigns it on persist, with the provider choosing
	 * the generation strategy.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	
	private Long id;
	
	@Column(name="NAME")
	private String name;
	
	@Column(name="SHORTNAME")
	private String shortName;
	
	/**
	 * Primitive limits are 0 until set, and the setters accept any int, negatives included.
	 */
	@Column(name="MAXTEAMS")
	private int maxTeams;
	
	@Column(name="MINTEAMS")
	private int minTeams;
	
	@Column(name="DESCRIPTION")
	private String description;
	
	@Column(name="SOCIAL")
	private String social;
	
	/**
	 * Boxed flags, so they stay null until set, unlike the int limits.
	 */
	@Column(name="OPEN")
	private Boolean open;
	
	@Column(name="VISIBILITY")
	private Boolean visibility;
	
	@Column(name="MODE")
	private String mode;
	
	@Column(name="HQ")
	private String hq;
	
	/**
	 * Many competitions can point at the same contact User.
	 */
	@ManyToOne
	@PrimaryKeyJoinColumn(name="USERID", referencedColumnName="ID")
	
	private User contact;
	
	@ManyToOne
	@PrimaryKeyJoinColumn(name="SPORTID", referencedColumnName="ID")
	
	private Sport sport;
	
	/**
	 * Inverse side owned by Fixture's competition field. The list starts empty rather than null,
	 * and changes to it alone are not written as links.
	 */
	@OneToMany(mappedBy = "competition")
    private List<Fixture> fixtures = new ArrayList<Fixture>();
	
	@ManyToMany
    private List<Team> teamsC;
	
	public Competition(String competition, String comp, int maxTeams, int minTeams, String place) {}
	/**
	 * Keeps only the first argument, as the name, and every other field stays at its default.
	 */
	public Competition(String competition, String comp, int minTeams, String place) {
		this.name = competition;
		
	}
	public Competition(Date date, int teams, String place) {}
	public Competition(Date date, String place) {}
	public Competition() {}
	
	//Getters and setter of competition
	public String getName() {
		return name;
	}

	public void setName(String n) {
		this.name=n;
	}
	
	public String getShortName() {
		return shortName;
	}

	public void setShortName(String s) {
		this.shortName=s;
	}
	
	public int getMaxTeams() {
		return maxTeams;
	}

	public void setMaxTeams(int m) {
		this.maxTeams=m;
	}
	public int getMinTeams() {
		return minTeams;
	}

	public void setMinTeams(int n) {
		this.minTeams=n;
	}
	public String getDescription() {
		return description;
	}

	public void setDescription(String d) {
		this.description=d;
	}
	public String getSocial() {
		return social;
	}

	public void setSocial(String s) {
		this.social=s;
	}
	
	public Boolean getOpen() {
		return open;
	}

	public void setOpen(Boolean o) {
		this.open=o;
	}
	public Boolean getVisibility() {
		return visibility;
	}

	public void setVisibility(Boolean v) {
		this.visibility=v;
	}
	public String getMode() {
		return mode;
	}

	public void setMode(String m) {
		this.mode=m;
	}
	public String getHq() {
		return hq;
	}

	public void setHq(String h) {
		this.hq=h;
	}
	
	public User getContact() {
		return contact;
	}

	public void setContact(User u) {
		this.contact=u;
	}
	
	public Sport getSport() {
		return sport;
	}

	public void setSport(Sport s) {
		this.sport=s;
	}
	
	/**
	 * Adds to the in-memory list only, keeping duplicates. The Fixture's own competition must be
	 * set for the link to be stored.
	 */
	public void addFixtures(Fixture fixture) {
		this.fixtures.add(fixture);
	}
	
	/**
	 * Returns the live list, so the caller's changes show up in this entity.
	 */
	public List<Fixture> getFixtures() {
        return this.fixtures;
    }
}
