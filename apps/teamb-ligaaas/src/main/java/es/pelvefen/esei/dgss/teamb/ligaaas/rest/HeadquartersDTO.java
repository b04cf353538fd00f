/*
 * Copies a Headquarter's fields into immutable public fields, with the admin reduced to its login.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.rest;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Headquarter;

/**
 * What a client reads of a headquarters.
 */
public class HeadquartersDTO {
	public final String name;
	public final String description;
	public final String address;
	public final String locality;
	public final String province;
	public final String admin;

	public HeadquartersDTO(Headquarter headquarters) {
		this.name = headquarters.getName();
		this.description = headquarters.getDescription();
		this.address = headquarters.getAddress();
		this.locality = headquarters.getLocality();
		this.province = headquarters.getProvince();
		// A null admin makes this line throw NullPointerException.
		this.admin = headquarters.getAdmin().getLogin();
	}
}
