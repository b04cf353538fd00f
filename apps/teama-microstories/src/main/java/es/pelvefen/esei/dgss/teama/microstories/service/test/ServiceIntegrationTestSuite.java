/*
 * Groups the story and user service integration tests so JUnit runs them as one suite.
 */
package es.pelvefen.esei.dgss.teama.microstories.service.test;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ StoryServiceIntegrationTest.class, UserServiceIntegrationTest.class})
public class ServiceIntegrationTestSuite {
}
