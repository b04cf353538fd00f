/*
 * Hamcrest matcher that compares a User attribute by attribute, plus a helper that matches a whole
 * collection of users in any order.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities;

import org.hamcrest.Factory;
import org.hamcrest.Matcher;

public class IsEqualToUser extends IsEqualToEntity<User> {
	public IsEqualToUser(User expected) {
		super(expected);
	}

	@Override
	protected boolean matchesSafely(User actual) {
		// Clears the description from a previous match, so only the current mismatch is reported.
		clearDescribeTo();

		if (actual == null) {
			addTemplatedDescription("actual", expected.toString());
			return false;
		} else {
			// Stops at the first attribute that differs. The birth date is compared too, so users
			// whose birth date is taken from the clock at different moments will not match.
			return checkAttribute("login", User::getLogin, actual)
					&& checkAttribute("password", User::getPassword, actual)
					&& checkAttribute("email", User::getEmail, actual)
					&& checkAttribute("name", User::getName, actual)
					&& checkAttribute("surname", User::getSurname, actual)
					&& checkAttribute("bithdate", User::getBirthdate, actual)
					&& checkAttribute("identificationType", User::getIdentificationType, actual)
					&& checkAttribute("numIdentificationType", User::getNumIdentificationType, actual)
					&& checkAttribute("residence", User::getResidence, actual)
					&& checkAttribute("location", User::getLocation, actual)
					&& checkAttribute("province", User::getProvince, actual)
					&& checkAttribute("country", User::getCountry, actual)
					&& checkAttribute("phone", User::getPhone, actual);
		}
	}

	@Factory
	public static IsEqualToUser equalToUserWithoutRelations(User expected) {
		// Builds exactly the same matcher as equalToUser.
		return new IsEqualToUser(expected);
	}

	@Factory
	public static IsEqualToUser equalToUser(User expected) {
		return new IsEqualToUser(expected);
	}

	/** Matcher which checks if an iterable is equals to other, disregarding the order. */
	@Factory
	public static Matcher<Iterable<? extends User>> containsUsersInAnyOrder(User... usersWithoutRelations) {
		// Each expected user is wrapped by equalToUserWithoutRelations and passed to
		// containsEntityInAnyOrder.
		return containsEntityInAnyOrder(IsEqualToUser::equalToUserWithoutRelations, usersWithoutRelations);
	}
}
