/*
 * Answers GET requests at "welcome", relative to the application path, with a fixed greeting
 * string.
 */
package es.pelvefen.esei.xcs.testing.rest;

import javax.ws.rs.GET;
import javax.ws.rs.Path;

@Path("welcome")
public class Welcome {
	@GET
	public String hello() {
		return "Hello World!";
	}
}
