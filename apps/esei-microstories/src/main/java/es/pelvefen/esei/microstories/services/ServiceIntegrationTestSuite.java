/*
 * Groups the story service integration tests so they run as one JUnit suite.
 */
package es.pelvefen.esei.microstories.services;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    StoryServiceIntegrationTest.class
})
public class ServiceIntegrationTestSuite {

}
