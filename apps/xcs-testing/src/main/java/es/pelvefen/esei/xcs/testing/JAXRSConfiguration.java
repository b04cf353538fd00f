/*
 * Mounts every JAX-RS resource under the "resources" path; with no overrides, the container finds
 * resource classes itself.
 */
package es.pelvefen.esei.xcs.testing;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

@ApplicationPath("resources")
public class JAXRSConfiguration extends Application {

}
