/*
 * Groups the story and user service integration tests so that JUnit runs them as one suite.
 */
package es.pelvefen.esei.dgss.teama.microstories.service;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({StoryServiceIntegrationTest.class, UserServiceIntegrationTest.class})
public class ServiceIntegrationTestSuite {}
