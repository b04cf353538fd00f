package es.pelvefen.esei.dgss.teama.letta.ejb.token;

import java.util.UUID;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Default;

/**
 * Default implementation for {@link TokenGenerator} using UUID as math method
 * for generating tokens.
 * 
 */
@Default
@ApplicationScoped
public class UuidGenerator implements TokenGenerator {

	@Override
	public String generate() {
		return UUID.randomUUID().toString();
	}

}
