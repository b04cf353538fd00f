package es.pelvefen.esei.dgss.project.domain;

/**
 * An enumeration of the possible roles.
 * 
 *  <ol>
 * 	<li>Client</li>
 * 	<li>Administrator</li>
 * 	<li>Visitor</li>
 * 	<li>RegisteredUser</li>
 * 	<li>AdvertisingManager</li>
 * 	<li>Developer</li>
 * 	<li>Sponsor</li>
 * </ol>
 *
 */
public enum Role {
	Client,
	Administrator,
	Visitor,
	RegisteredUser,
	AdvertisingManager,
	Developer,
	Sponsor
}
