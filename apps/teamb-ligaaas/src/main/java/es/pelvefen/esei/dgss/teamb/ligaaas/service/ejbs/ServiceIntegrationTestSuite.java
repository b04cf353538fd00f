/*
 * Groups the five service integration test classes so that JUnit runs them together, in the order
 * listed.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;

/**
 * Suite para todas las pruebas de integración de servicios
 */
@RunWith(Suite.class)
@SuiteClasses({
	UserServiceIntegrationTest.class,
    TeamServiceIntegrationTest.class,
	CompetitionServiceIntegrationTest.class,
    PlayerServiceIntegrationTest.class,
	HeadquartersServiceIntegrationTest.class
})
public class ServiceIntegrationTestSuite {
}
