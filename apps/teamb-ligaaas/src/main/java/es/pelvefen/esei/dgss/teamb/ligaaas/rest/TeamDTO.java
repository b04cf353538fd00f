/*
 * Copies a Team's fields into immutable public fields under shorter names, such as nameTeam
 * becoming name. The owning user is reduced to its login.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.rest;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.SportType;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Team;

/**
 * What a client reads of a team.
 */
public class TeamDTO {
	public final String name;
	public final String nick;
	public final String description;
	public final SportType sport;
	public final String contactPerson;
	public final boolean openToInscription;
	public final int minPlayers;
	public final int maxPlayers;
	public final String admin;

	public TeamDTO(Team team) {
		this.name = team.getNameTeam();
		this.nick = team.getNickTeam();
		this.description = team.getDescriptionTeam();
		this.sport = team.getSportType();
		this.contactPerson = team.getContactPerson();
		this.openToInscription = team.isOpenToInscription();
		this.minPlayers = team.getMinPlayers();
		this.maxPlayers = team.getMaxPlayers();
		// The owner comes from Team.getUser. A team with no user throws NullPointerException here.
		this.admin = team.getUser().getLogin();
	}
}
