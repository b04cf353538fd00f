/*
 * Supplies fixed sample users for tests. users() builds a fresh array of eight users, one
 * Administrator and seven Clients, and userWithLogin picks one of them by login.
 */
package es.pelvefen.esei.dgss.teama.letta.entities;

import java.util.Arrays;

public class UserDataset {
	public static User[] users() {
		return new User[] {
				new User("pepe", "pepe", "pepe", "pepepepe","pepe@pepe.com", Role.Administrator),
				new User("laura","Laura", "Vidal Sanz", "lauralaura","laura@laura.example", Role.Client),
				new User("elena","Elena", "Ferro Lago", "elenaelena","elena@elena.example", Role.Client),
				new User("hugo","hugo","Pazos Riva", "hugohugo","hugo@hugo.example", Role.Client),
				new User("diego","Diego", "Soto Mera", "diegodiego","diego@diego.example", Role.Client),		
				new User("oscar","Oscar", "Castro Lema", "oscaroscar","oscar@oscar.example", Role.Client),
				new User("ivan","Ivan", "Rey Novo","ivanivan","ivan@ivan.example", Role.Client),
				new User("tomas","Tomas","Ortega","tomastomas","tomas@tomas.example", Role.Client)
		};
	}
	
	/**
	 * Rebuilds the whole array on every call, so each lookup returns a new User instance. The
	 * match uses equals, so it is case-sensitive, and a login not found in users() throws
	 * IllegalArgumentException.
	 */
	public static User userWithLogin(String login) {
		return Arrays.stream(users())
			.filter(user -> user.getLogin().equals(login))
			.findFirst()
			.orElseThrow(IllegalArgumentException::new);
	}

	public static String EXISTENT_LOGIN_REGISTEREDUSER = "diego";
}
