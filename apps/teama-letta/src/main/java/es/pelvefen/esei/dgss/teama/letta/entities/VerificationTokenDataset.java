/*
 * Test fixture for verification tokens. Only the registered-user token is in tokens(). The
 * pre-registered and non-existent token strings are exposed so tests can look up values that have
 * no matching entry. Two factory methods build users whose logins collide with existing fixture
 * data.
 */
package es.pelvefen.esei.dgss.teama.letta.entities;

import java.util.Arrays;

public class VerificationTokenDataset {
	private static final String REGISTERED_USER_TOKEN = "bbf18e4a-b73e-11e6-80f5-76304dec7eb7";
	private static final String PRE_REGISTERED_USER_TOKEN = "bbf192e6-b73e-11e6-80f5-76304dec7eb7";
	private static final String NON_EXISTENT_TOKEN = "ac368bde-b745-11e6-80f5-76304dec7eb7";
	
	/**
	 * Holds a single token whose user is "manuel". Lookups for any other string fail.
	 */
	public static VerificationToken[] tokens() {
		return new VerificationToken[] {
				 new VerificationToken(REGISTERED_USER_TOKEN, new User("manuel", "Manuel", "Pérez Pérez", "manuelmanuel", "manuel@manuel.com", Role.RegisteredUser))
		};
	}
	
	/**
	 * Exact string match on the token. Because tokens() holds only one entry, asking for
	 * preRegisteredUserToken() or nonExistentToken() here throws IllegalArgumentException.
	 */
	public static VerificationToken verificationTokenWith(String uuid) {
		return Arrays.stream(tokens())
			.filter(t -> t.getToken().equals(uuid))
			.findFirst()
			.orElseThrow(IllegalArgumentException::new);
	}
	
	public static String nonExistentToken() {
		return NON_EXISTENT_TOKEN;
	}
	
	public static String registeredUserToken() {
		return REGISTERED_USER_TOKEN;
	}
	
	public static String preRegisteredUserToken() {
		return PRE_REGISTERED_USER_TOKEN;
	}
	
	/**
	 * Same login and field values as "diego" in UserDataset.users(), built as a new instance.
	 */
	public static User newUser() {
		return new User("diego", "Diego", "Castro Novoa", "diegodiego", "diego@example.com", Role.RegisteredUser);
	}
	
	/**
	 * Reuses the login "manuel" from the token's user, with every other field different.
	 */
	public static User newUserWithExistingLogin() {
		return new User("manuel", "Manolete", "Fernández Fernández", "manoletemanolete", "manolete@manolete.com", Role.RegisteredUser);
	}
}
