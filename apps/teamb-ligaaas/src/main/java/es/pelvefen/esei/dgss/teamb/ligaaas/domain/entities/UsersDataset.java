/*
 * Provides fixed sample users with lookups by login and by email, plus constants for values that
 * match them or miss them. Every method rebuilds its users from users(), so callers never share
 * instances. The first user carries both EXISTENT_LOGIN and EXISTENT_EMAIL.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Set of sample {@link User} entities.
 */
public class UsersDataset {

    public static final String EXISTENT_LOGIN = "pepe";
    /**
     * Has the same value as NON_EXISTENT_EMAIL.
     */
    public static final String NON_EXISTENT_LOGIN = "non-existent";
    public static final String EXISTENT_EMAIL = "pepe@pepe.es";
    public static final String NON_EXISTENT_EMAIL = "non-existent";

    public static User newSimpleUser() {
    	// Uses a login and an email that are absent from users(), and the current time as the
    	// birth date.
    	return new User("exampleLogin", "examplePassword", "example@example.es", "Pepe", "Rodriguez Gonzalez", (GregorianCalendar) GregorianCalendar.getInstance(), IdentificationType.DNI, "23493823A", "Bravo Murillo 18", "Madrid", "Madrid", "España", "912384731");
	}

    public static User[] users(String... logins){
        // Logins that match no user are dropped and duplicates collapse; the result keeps users()
        // order.
        Set<String> loginSet = Arrays.stream(logins).collect(Collectors.toSet());

        return Arrays.stream(users())
                .filter(user -> loginSet.contains(user.getLogin()))
                .toArray(User[]::new);
    }

	public static User [] users(){
		return  new User[] {
			new User(
				"pepe",
				"A1S2D3F4F",
				"pepe@pepe.es",
				"Pepe",
				"Rodriguez Gonzalez",
				new GregorianCalendar(2010, 2, 10, 0, 0),
				IdentificationType.DNI,
				"23493823A",
				"Bravo Murillo 18",
				"Madrid",
				"Madrid",
				"España",
				"912384731"),
			new User(
				"lola",
				"A1S2D3F4F4G67H8",
				"test@test.es",
				"pedro",
				"Gonzalez Rodriguez",
				new GregorianCalendar(2000, 2, 1, 0, 0),
				IdentificationType.DNI,
				"88378223E",
				"Bravo Murillo 10",
				"Madrid",
				"Madrid",
				"España",
				"912345673")
		};
	}

    public static User userWithLogin(String login) {
        // Throws IllegalArgumentException when no user has the login, unlike userByLogin.
        return Arrays.stream(users())
            .filter(user -> user.getLogin().equals(login))
            .findFirst()
            .orElseThrow(IllegalArgumentException::new);
    }

    public static String existentLogin() {
        return EXISTENT_LOGIN;
    }

    public static String nonExistentLogin() {
        return NON_EXISTENT_LOGIN;
    }

    public static String existentEmail() {
        return EXISTENT_EMAIL;
    }

    public static String nonExistentEmail() {
        return NON_EXISTENT_EMAIL;
    }

    public static User existentUser() {
        // Resolves to the first entry of users().
        return userWithLogin(existentLogin());
    }

    public static String userLogin() {
        return "pepe";
    }

    public static User userByLogin(String login) {

        User u = null;

        // Returns null when nothing matches; with duplicate logins the last one wins.
        for(User user : users()){
            if(user.getLogin().equals(login)){
                u = user;
            }
        }


        return  u;
    }

	public static String nonExistenUserLogin() {
		// Differs from NON_EXISTENT_LOGIN, though neither value matches a user in users().
		return "nonExistentUser";
	}

	public static String userEmail() {
		return "pepe@pepe.es";
	}

	public static User userByEmail(String email) {

		User u = null;

		// Applies the same rule as userByLogin to email: the last match wins and null is returned
		// when none matches.
		for(User user : users()){
			if(user.getEmail().equals(email)){
				u = user;
			}
		}


		return  u;

	}

	public static String nonExistenUserEmail() {
		return "nonExistentUser";
	}

	public static String newPasswordForExistentUser() {
		return "newpassword";
	}
}
