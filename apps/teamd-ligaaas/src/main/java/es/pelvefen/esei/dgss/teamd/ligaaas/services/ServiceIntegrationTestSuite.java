/*
 * Runs the user, team, player and facility service integration test classes together as one JUnit
 * suite.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.services;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Test suite for all the service based integration tests.
 *
 */
@Suite.SuiteClasses({
	UserServiceIntegrationTest.class,
	TeamServiceIntegrationTest.class,
	PlayerServiceIntegrationTest.class,
	FacilityServiceIntegrationTest.class,
})
@RunWith(Suite.class)
public class ServiceIntegrationTestSuite {
}
