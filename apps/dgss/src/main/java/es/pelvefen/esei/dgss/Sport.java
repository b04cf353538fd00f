/*
 * Maps a sport to a JPA entity holding a name and the competitions that refer to it. That list is
 * the inverse side of Competition's sport link.
 */
package es.pelvefen.esei.dgss;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;

@Entity(name = "Sport")
public class Sport {

	
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	
	private Long id;
	
	@Column(name="NAME")	
	private String name;
	
	@OneToMany(mappedBy="sport")
	private List<Competition> competitions = new LinkedList<>();

	//Default constructor
	public Sport() {}
	
	public Sport(String sportName) {
		this.name=sportName;
	}
	
	//getters and setters
	public String getName(){
		return name;
	}
	public void setName(String n) {
		this.name = n;
	}
	
	/**
	 * Adds to the in-memory list only. Competition.setSport is what makes the stored link.
	 */
	public void addCompetition(Competition c) {
		competitions.add(c);
	}
	
	public List<Competition> getCompetitions() {
		return competitions;
	}
}
