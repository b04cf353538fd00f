/*
 * Returns the token last passed to setToken rather than generating one, or null before any set,
 * shared application-wide.
 */
package es.pelvefen.esei.dgss.teama.letta.ejb.token;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Alternative;

@Alternative
@ApplicationScoped
public class TokenGeneratorStub implements TokenGenerator {
	private String token;

    @Override
    public String generate() {
        return this.token;
    }

	public void setToken(String token) {
		this.token = token;
	}
}
