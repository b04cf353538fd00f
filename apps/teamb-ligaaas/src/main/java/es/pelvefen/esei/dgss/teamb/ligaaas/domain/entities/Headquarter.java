/*
 * JPA entity for a headquarter, keyed by its name, with text fields whose setters reject null and
 * anything longer than the column allows. It holds two relationships that it does not own, teams
 * and competitions. The teams collection is never edited directly by addTeam or removeTeam: they
 * call Team.setHeadquarter, and the collection itself only changes through the package-private
 * internalAddTeam and internalRemoveTeam. Competition links are kept on both sides by
 * addCompetition and removeCompetition, each checking contains before changing either side. The
 * soft-deletion flag comes from Removed.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

@Entity(name = "Headquarter")
public class Headquarter extends Removed implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * The name is the primary key, and its length of 100 is the limit setName enforces.
	 */
	@Id
	@Column(length = 100, nullable = false)
	private String name;
	
	@Column(length = 250, nullable = false)
	private String description;
	
	@Column(length = 100, nullable = false)
	private String address;
	
	
	@Column(length = 100, nullable = false)
	private String locality;
	
	@Column(length = 100, nullable = false)
	private String province;
	
	@ManyToOne
	private User admin;
	
	/**
	 * Team owns the foreign key through its headquarter field, so this collection only mirrors
	 * that side.
	 */
	@OneToMany(mappedBy = "headquarter")
	private Collection<Team> teams;
	
	/**
	 * Inverse side of the many-to-many, whose join is owned by Competition's headquarters field;
	 * starts as an empty list so addCompetition works on new objects.
	 */
	@ManyToMany(mappedBy = "headquarters")
	private List<Competition> competitions = new ArrayList<>();

	
	/**
	 * Leaves teams null unless the persistence provider fills it.
	 */
	Headquarter(){
		//Empty for JPA
	}
	
	public Headquarter(final String name, final String description, final String address, final String locality, final String province, final User admin) {
		// No field is assigned if any argument is null.
		if (name == null || description == null || address == null || locality == null|| province == null || admin == null) {
			throw new NullPointerException("All parameters of this constructor must be not null");
		}
		else{
			this.name = name;
			this.description = description;
			this.address = address;
			this.locality = locality;
			this.province = province;
			this.admin=admin;
			this.teams= new ArrayList<Team>();
		}
	}
	
	/**
	 * Each team is linked through addTeam, so the team's own headquarter reference is set rather
	 * than only this list.
	 */
	public Headquarter(final String name, final String description, final String address, final String locality,
			final String province, final User admin, final Team... teams) {
		super();
		this.name = name;
		this.description = description;
		this.address = address;
		this.locality = locality;
		this.province = province;
		this.admin = admin;
		// Must come before the stream, because addTeam calls teams.contains.
		this.teams = new ArrayList<Team>();
		Arrays.stream(teams).forEach(this::addTeam);
	}
	
	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		Objects.requireNonNull(name, "name can't be null");
		// For example, a 100-character name is stored and a 101-character one throws.
		if (name.length() > 100)
			throw new IllegalArgumentException("The name of the headquarter has a maximum of 100 characters");
		else
			this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(final String description) {
		Objects.requireNonNull(description, "description can't be null");
		if (description.length() > 250)
			throw new IllegalArgumentException("The description of the headquarter has a maximum of 250 characters");
		else
			this.description = description;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(final String address) {
		Objects.requireNonNull(address, "address can't be null");
		if (address.length() > 100)
			throw new IllegalArgumentException("The address of the headquarter has a maximum of 100 characters");
		else
			this.address = address;
	}

	public String getLocality() {
		return locality;
	}

	public void setLocality(final String locality) {
		Objects.requireNonNull(locality, "locality can't be null");
		if (locality.length() > 100)
			throw new IllegalArgumentException("The locality of the headquarter has a maximum of 100 characters");
		else
			this.locality = locality;
	}

	public String getProvince() {
		return this.province;
	}

	public void setProvince(final String province) {
		Objects.requireNonNull(province, "province can't be null");
		if (province.length() > 100)
			throw new IllegalArgumentException("The province of the headquarter has a maximum of 100 characters");
		else
			this.province = province;
	}
	
	public User getAdmin() {
		return this.admin;
	}

	public void setAdmin(final User admin) {
		Objects.requireNonNull(admin, "admin can't be null");
		this.admin = admin;
	}
	
	public Collection<Team> getTeams(){
		// Read-only view, so membership can only change through the linking methods.
		return Collections.unmodifiableCollection(teams);
	}
	
	public void addTeam(Team team) {
		Objects.requireNonNull(team, "Team can't be null");
			// A team already listed is left alone; otherwise the link is made from the team's side
			// and this list is not touched here.
			if(!teams.contains(team)) {
				team.setHeadquarter(this);
			}
	}

	public void removeTeam(Team team) {
		Objects.requireNonNull(team, "Team can't be null");
		if (teams.contains(team)) {
			// Clears the team's side only; this method does not edit teams itself.
			team.setHeadquarter(null);
		} else {
			throw new IllegalArgumentException("the team does not belong to the user");
		}
	}

	/**
	 * Package-private counterparts that edit only this collection, without calling back into Team.
	 */
	void internalRemoveTeam(Team team) {
		Objects.requireNonNull(team, "Team can't be null");
		teams.remove(team);
	}
	
	void internalAddTeam(Team team) {
		Objects.requireNonNull(team, "Team can't be null");
		// Keeps each team listed once even if called repeatedly.
		if(!teams.contains(team)){
			teams.add(team);
		}
	}
	
	public boolean ownsTeam(Team team) {
		return teams.contains(team);
	}

	public void addCompetition(Competition competition) {
		Objects.requireNonNull(competition, "competition can't be null");
		
		// The two contains checks keep the pair from being added twice when the other side calls
		// back.
		if(!competitions.contains(competition)) {
			competitions.add(competition);
		}
		
		if(!competition.getHeadquarters().contains(this)) {
			competition.addHeadquarters(this);
		}
	}
	
	public void removeCompetition(Competition competition) {
		Objects.requireNonNull(competition, "competition can't be null");
		if(competitions.contains(competition)) {
			
			// Unlinks the competition's side first, then drops it from this list.
			if(competition.getHeadquarters().contains(this)) {
				competition.removeHeadquarters(this);
			} 
			
			competitions.remove(competition);
		} else {
			throw new IllegalArgumentException("the competition does not belong to the headquarters");
		}
	}
	
	public Collection<Competition> getCompetitions() {
		return Collections.unmodifiableCollection(competitions);
	}

	/**
	 * Stores the list reference as given; getCompetitions wraps whatever list is set here.
	 */
	public void setCompetitions(ArrayList<Competition> competitions) {
		this.competitions = competitions;
	}
}
