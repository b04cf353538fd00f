/*
 * Fixed set of user roles, stored by constant name in User's role column.
 */
package es.pelvefen.esei.dgss.teama.letta.entities;

public enum Role {
	Client, ADMIN, UnregisteredUser, RegisteredUser, AdvertisingManager, Developer, Sponsor
}
