/*
 * Session-scoped bean, named "logging" for pages, that offers a logout navigation action.
 */
package es.pelvefen.esei.dgss.lettab.jsf;

import java.io.Serializable;

import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

@Named("logging")
@SessionScoped
public class LoggingManagedBean implements Serializable {


    public LoggingManagedBean() {
    }

    public String doLogout() {
            // The returned view id is the navigation outcome; the method does nothing else.
            return "index.xhtml";
    }

    
}
