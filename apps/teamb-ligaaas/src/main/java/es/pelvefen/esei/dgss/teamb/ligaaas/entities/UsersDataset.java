/*
 * Supplies a fixed set of user fixtures. users() builds two User objects, and the lookup helpers
 * filter that array by login or email, while the getters return logins and emails that either
 * match those users or match neither. Every lookup calls users() again, so each call yields new
 * User instances and no state is shared between calls.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.entities;

import es.pelvefen.esei.dgss.teamB.ligaaas.domain.entities.IdentificationType;
import es.pelvefen.esei.dgss.teamB.ligaaas.domain.entities.User;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Dataset de usuarios
 */
public class UsersDataset {
	/**
	 * Matches the login of the first user built by users(); NON_EXISTENT_LOGIN matches neither
	 * user.
	 */
	public final static String EXISTENT_LOGIN = "pepe";

	public final static String NON_EXISTENT_LOGIN = "non-existent";

	/**
	 * Equals the email of the "pepe" user in users().
	 */
	public final static String EXISTENT_EMAIL = "pepe@pepe.es";

	/**
	 * Same text as NON_EXISTENT_LOGIN; no user in users() has this email.
	 */
	public final static String NON_EXISTENT_EMAIL = "non-existent";

    /**
     * @return Un usuario que no está almacenado en la base de datos.
     */
    public static User newSimpleUser() {
    	GregorianCalendar birthdate = new GregorianCalendar();
        // This login and email appear in neither entry of users(), and the birth date is the
        // current moment taken from GregorianCalendar.getInstance().
        return new User(
    		"exampleLogin",
    		"examplePassword",
    		"example@example.es",
    		"Pepe",
    		"Rodriguez Gonzalez",
    		(GregorianCalendar) GregorianCalendar.getInstance(),
    		IdentificationType.DNI,
    		"23493823A",
    		"Bravo Murillo 18",
    		"Madrid",
    		"Madrid",
    		"España",
    		"912384731");
    }

    /**
     * @return el array de usuarios según los logins pasados por parámetros.
     */
    public static User[] users(String... logins) {
        // The set drops duplicate logins, and unknown logins are skipped. The result follows the
        // order of users(), not of the arguments, so users("lola", "pepe", "x") returns pepe, then
        // lola.
        Set<String> loginSet = Arrays.stream(logins).collect(Collectors.toSet());
        return Arrays.stream(users()).filter(user -> loginSet.contains(user.getLogin())).toArray(User[]::new);
    }

    /**
     * @return Todos los usuarios almacenados en la base de datos.
     */
    public static User[] users() {
        // GregorianCalendar months are zero-based, so month 02 below is March: 10 March 2010 and 1
        // March 2000.
        return new User[] {
        	new User(
        		EXISTENT_LOGIN,
        		"A1S2D3F4F",
        		"pepe@pepe.es",
        		"Pepe",
        		"Rodriguez Gonzalez",
        		new GregorianCalendar(2010, 02, 10, 0, 0),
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
        		"test@test.es", "pedro",
        		"Gonzalez Rodriguez",
        		new GregorianCalendar(2000, 02, 01, 0, 0),
        		IdentificationType.DNI,
        		"88378223E",
            	"Bravo Murillo 10",
            	"Madrid",
            	"Madrid",
            	"España",
            	"912345673")
        };
    }

    /**
     * @return El usuario con el login pasado por parámetros.
     */
    public static User userWithLogin(String login) {
        // Throws IllegalArgumentException when no login matches, unlike userByLogin, which returns
        // null.
        return Arrays.stream(users())
			.filter(user -> user.getLogin().equals(login))
			.findFirst()
			.orElseThrow(IllegalArgumentException::new);
    }
    
    public static String existentLogin(){
    	return  EXISTENT_LOGIN;
    }
    
    public static String nonExistentLogin(){
    	return  NON_EXISTENT_LOGIN;
    }
    
    public static String existentEmail(){
    	return  EXISTENT_EMAIL;
    }

    public static String nonExistentEmail(){
    	return  NON_EXISTENT_EMAIL;
    }

    public static User existentUser(){
    	// Throws if EXISTENT_LOGIN no longer matches a user in users().
    	return userWithLogin( existentLogin());
    }
    
    public static String userLogin(){
    	return "pepe";
    }

    public static User userByLogin(String userLogin) {
    	User u = null;
    	// The loop keeps scanning after a match, so if logins repeat, the last matching user is
    	// returned; null when none match.
    	for(User user : users()){
    		if(user.getLogin().equals(userLogin))
    			u = user;
    	}
        
        return u;
    }
    
    public static String nonExistenUserLogin(){
    	// Differs from NON_EXISTENT_LOGIN, but it also matches no user in users().
    	return "nonExistentUser";
    }
 
    public static String userEmail(){
    	return "pepe@pepe.es";
    }
    
    public static User userByEmail(String userEmail) {
    	User u = null;
    	for(User user : users()){
    		// Same rule as userByLogin: the last matching email wins, and the result is null when
    		// none match.
    		if(user.getEmail().equals(userEmail))
    			u = user;
    	}
        
        return u;
    }
    
    public static String nonExistenUserEmail(){
    	return "nonExistentUser";
    }
    
    public static String newPasswordForExistentUser(){
    	return "newpassword";
    }
}
