/*
 * Mounts the application's JAX-RS resources under the "rest" base path.
 */
package es.pelvefen.esei.dgss.teamc.microstories;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

@ApplicationPath("rest")
public class JAXRSConfiguration extends Application {

}
