/*
 * Supplies two Friendship fixtures, both Pending and both with the same first user, plus a date
 * parser that returns null on malformed input.
 */
package es.pelvefen.esei.dgss.teama.letta.entities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Conjunto de amistades para realizar las pruebas.
 */
public class FriendshipDataset {
	
	/**
	 * Devuelve el conjunto de todas las amistades.
	 * @return Array de amistades.
	 */
	public static Friendship[] events() {
		// Each call builds a new array and new Friendship objects. The two entries differ only in
		// their second user.
		return new Friendship[] {
			new Friendship(UserDataset.userWithLogin("hugo"), UserDataset.userWithLogin("lucas"), FriendshipState.Pending),
			new Friendship(UserDataset.userWithLogin("hugo"), UserDataset.userWithLogin("iker"), FriendshipState.Pending),
		};
	}
	
	/**
	 * Convierte una cadena con formato "yyyy-MM-dd HH:mm:ss" en una fecha.
	 * @param date La fecha a transformar.
	 * @return La fecha transformada, o null si no se puede parsear.
	 */
	public static Date formatDate(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
}
