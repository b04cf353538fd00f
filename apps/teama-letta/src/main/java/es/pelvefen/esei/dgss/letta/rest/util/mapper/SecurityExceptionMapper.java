/*
 * Turns any SecurityException that escapes a JAX-RS resource into a 403 Forbidden response
 * carrying the exception's message as plain text.
 */
package es.pelvefen.esei.dgss.letta.rest.util.mapper;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class SecurityExceptionMapper implements ExceptionMapper<SecurityException> {

	@Override
	public Response toResponse(SecurityException se) {
		// Only the message text reaches the client, not the exception itself.
		return Response
			.status(Status.FORBIDDEN)
			.type(MediaType.TEXT_PLAIN)
			.entity(se.getMessage())
			.build();
	}
}
