package es.pelvefen.esei.dgss.teama.letta.ejb.token;

/**
 * Creates tokens to use in the application.
 * 
 */
public interface TokenGenerator {

	/**
	 * Generate a token based in an unique value.
	 * 
	 * @return token generated.
	 */
	String generate();
}
