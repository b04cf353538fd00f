/*
 * Flattens a Team into read-only public fields for REST output. It leaves out the contact person,
 * player bounds and deletion stamp, and reduces the manager to its login.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.rest;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.Team;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.TeamVisibility;

/**
 * What a client reads of a team in a list.
 */
public class TeamDTO {
	public final Long id;
	public final String teamName;
	public final String abbreviatedTeamName;
	public final String description;
	public final String sportType;
	public final String location;
	public final String province;
	public final TeamVisibility visibility;
	public final String manager;

	public TeamDTO(Team team) {
		this.id = team.getId();
		this.teamName = team.getTeamName();
		this.abbreviatedTeamName = team.getAbbreviatedTeamName();
		this.description = team.getDescription();
		this.sportType = team.getSportType();
		this.location = team.getLocation();
		this.province = team.getProvince();
		this.visibility = team.getVisibility();
		// The team and its manager must be non-null, or the constructor throws
		// NullPointerException.
		this.manager = team.getManager().getLogin();
	}
}
