/*
 * Maps a sport to a JPA entity with a generated id, a name and the inverse list of competitions
 * that reference it through their sport field.
 */
package es.pelvefen.esei.dgss.sport;

import es.pelvefen.esei.dgss.competition.CompetitionJPA;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;

@Entity(name="SPORT")
public class SportJPA {
    @Id
    @GeneratedValue(strategy=GenerationType.AUTO)
    private Long id;
    @Column(name = "NAME")
    private String name;
    /**
     * mappedBy makes CompetitionJPA.sport the owning side, so addCompetition only updates this
     * list, and the stored link needs setSport on the competition.
     */
    @OneToMany(mappedBy="sport")
    private List<CompetitionJPA> competitions = new LinkedList<>();

    public SportJPA() {
    }
    
    public SportJPA(String sportName) {
        this.name = sportName;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newName) {
        this.name = newName;
    }
    
    public void addCompetition(CompetitionJPA competition){
        this.competitions.add(competition);
    }
    
    /**
     * Returns the live list, not a copy.
     */
    public List<CompetitionJPA> getCompetitions() {
        return this.competitions;
    }
}
