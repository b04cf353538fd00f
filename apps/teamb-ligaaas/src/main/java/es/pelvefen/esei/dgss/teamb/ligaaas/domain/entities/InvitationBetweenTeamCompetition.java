/*
 * Persists one invitation from a competition to a team, together with its state. The state starts
 * as Pending and can later be set to Accepted. The two setters keep the other side's invitation
 * list in step: each detaches from the old owner before storing the new one, then attaches to the
 * new owner, all through the internal methods of Team and Competition. The constructor registers
 * the invitation with the team through setTeam and assigns the competition field directly.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * The invitation of a competition to a team, pending until the team accepts it.
 */
@Entity
public class InvitationBetweenTeamCompetition implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum State {
		Pending, Accepted
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	@ManyToOne
	private Competition competition;

	@ManyToOne
	private Team team;

	@Enumerated(EnumType.STRING)
	private State state = State.Pending;

	InvitationBetweenTeamCompetition() {
		// Empty for JPA
	}

	/**
	 * The competition lists the invitation itself (Competition.addInvitation).
	 */
	public InvitationBetweenTeamCompetition(final Team team, final Competition competition) {
		// Plain assignment, so Competition's internal add is not called from here.
		this.competition = competition;
		this.setTeam(team);
	}

	public Team getTeam() {
		return this.team;
	}

	public void setTeam(final Team team) {
		// Detaching first removes this invitation from the old team's list; a null argument only
		// detaches.
		if (this.team != null) {
			this.team.internalRemoveInvitationBetweenTeamCompetition(this);
		}
		this.team = team;
		if (this.team != null) {
			this.team.internalAddInvitationBetweenTeamCompetition(this);
		}
	}

	public Competition getCompetition() {
		return this.competition;
	}

	public void setCompetition(final Competition competition) {
		if (this.competition != null) {
			this.competition.internalRemoveInvitationBetweenTeamCompetition(this);
		}
		this.competition = competition;
		if (this.competition != null) {
			this.competition.internalAddInvitationBetweenTeamCompetition(this);
		}
	}

	public State getState() {
		return this.state;
	}

	public void setState(final State state) {
		this.state = state;
	}
}
