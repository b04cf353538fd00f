/*
 * Puts the application's JAX-RS resources, such as UserREST, under the rest path.
 */
package es.pelvefen.esei.dgss;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

@ApplicationPath("rest")
public class JAXRSConfiguration extends Application {

}
