/*
 * Runs TestStoryEJB through JUnit 4's Suite runner as one integration test suite.
 */
package es.pelvefen.esei.dgss.teama.microstories.service;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    TestStoryEJB.class,
})
public class ServiceIntegrationTestSuite {

}
