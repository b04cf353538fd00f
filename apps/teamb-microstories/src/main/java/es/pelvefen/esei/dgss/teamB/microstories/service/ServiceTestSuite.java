package es.pelvefen.esei.dgss.teamB.microstories.service;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Suite that contains all integration tests for services.
 * 
 */
@RunWith(value = Suite.class)
@Suite.SuiteClasses(value = { StoryServiceTest.class })
public class ServiceTestSuite {

}
