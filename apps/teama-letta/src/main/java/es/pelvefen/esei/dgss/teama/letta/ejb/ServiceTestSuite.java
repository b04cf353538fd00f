/*
 * Runs the event and user EJB test classes together as one JUnit suite.
 */
package es.pelvefen.esei.dgss.teama.letta.ejb;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ 
    EventEJBTest.class, 
    UserEJBTest.class
    
})
public class ServiceTestSuite {}
