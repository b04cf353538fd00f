/*
 * Turns any LettaIllegalArgumentException escaping a JAX-RS resource into a 400 Bad Request whose
 * plain-text body is the exception message.
 */
package es.pelvefen.esei.dgss.teama.letta.rest.exceptions.mappers;

import es.pelvefen.esei.dgss.teama.letta.ejb.exception.LettaIllegalArgumentException;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * The provider annotation lets the JAX-RS runtime discover and register this mapper.
 */
@Provider
public class LettaIllegalArgumentExceptionMapper implements
		ExceptionMapper<LettaIllegalArgumentException> {
	@Override
	public Response toResponse(LettaIllegalArgumentException e) {
		return Response.status(Status.BAD_REQUEST).entity(e.getMessage())
				.type(MediaType.TEXT_PLAIN).build();
	}
}
