/*
 * Turns any IllegalArgumentException that escapes a JAX-RS resource into a 400 Bad Request
 * response whose plain-text body is the exception's message.
 */
package es.pelvefen.esei.dgss.letta.rest.util.mapper;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class IllegalArgumentExceptionMapper implements ExceptionMapper<IllegalArgumentException> {

	@Override
	public Response toResponse(final IllegalArgumentException iae) {
		return Response
			.status(Status.BAD_REQUEST)
			.type(MediaType.TEXT_PLAIN)
			.entity(iae.getMessage())
			.build();
	}

}
