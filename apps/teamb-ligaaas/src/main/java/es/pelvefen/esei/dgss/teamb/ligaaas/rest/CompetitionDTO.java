/*
 * Copies a Competition's fields into immutable public fields when it is built. The admin user is
 * reduced to its login string, so a client sees no User object.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.rest;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Competition;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.CompetitionType;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.SportType;

/**
 * What a client reads of a competition.
 */
public class CompetitionDTO {
	public final int id;
	public final String name;
	public final String abbreviation;
	public final String description;
	public final SportType sport;
	public final CompetitionType type;
	public final boolean openToInscription;
	public final int minTeams;
	public final int maxTeams;
	public final String admin;

	public CompetitionDTO(Competition competition) {
		this.id = competition.getId();
		this.name = competition.getName();
		this.abbreviation = competition.getAbbreviation();
		this.description = competition.getDescription();
		this.sport = competition.getSport();
		this.type = competition.getType();
		this.openToInscription = competition.getOpenToInscription();
		this.minTeams = competition.getMinTeams();
		this.maxTeams = competition.getMaxTeams();
		// A competition without an admin throws NullPointerException here, so the constructor
		// needs a fully set entity.
		this.admin = competition.getAdmin().getLogin();
	}
}
