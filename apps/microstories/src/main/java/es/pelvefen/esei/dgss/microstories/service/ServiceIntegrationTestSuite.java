/*
 * Runs StoryServiceIntegrationTest as a JUnit suite so it can be launched alone.
 */
package es.pelvefen.esei.dgss.microstories.service;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses(value = {
	StoryServiceIntegrationTest.class
})
public class ServiceIntegrationTestSuite {
}
