package es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities;

/**
 * A preregistered user is a guest until the confirmation makes it registered.
 */
public enum UserRole {
	GUEST, REGISTERED
}
