/*
 * Integration tests for FacilityService that run inside an Arquillian container against data
 * seeded from users.sql and facility.sql after a cleanup.sql reset. Each test picks a manager from
 * UsersDataset and sets the injected TestPrincipal's name to some login. It then calls the service
 * through the registered-caller RoleCaller. When the principal is the facility's manager, create,
 * update, delete, unDelete and the find methods return the expected facilities. When it is a
 * different login, the call must end in EJBTransactionRolledbackException. These tests carry no
 * dataset assertion, so the database state after each one is not checked.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.services;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.Facility;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.FacilityDataset;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.IsEqualToFacility;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.User;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.UsersDataset;
import es.pelvefen.esei.dgss.teamd.ligaaas.service.util.security.RoleCaller;
import es.pelvefen.esei.dgss.teamd.ligaaas.service.util.security.TestPrincipal;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.EJBTransactionRolledbackException;
import javax.inject.Inject;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.arquillian.persistence.ApplyScriptBefore;
import org.jboss.arquillian.persistence.CleanupUsingScript;
import org.jboss.arquillian.persistence.TestExecutionPhase;
import org.jboss.shrinkwrap.api.Archive;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Arquillian.class)
@ApplyScriptBefore(value = {"users.sql", "facility.sql"})
@CleanupUsingScript(value = "cleanup.sql", phase = TestExecutionPhase.BEFORE)
public class FacilityServiceIntegrationTest {
	// The bean name selects which RoleCaller is injected, because both fields share a type.
	@EJB(beanName="guest-caller")
    private RoleCaller asGuestUser;

	@EJB(beanName="registered-caller")
    private RoleCaller asRegisteredUser;
	
	@Inject 
	private FacilityService facilityService;
	
	@Inject
    private TestPrincipal principal;
	
	// Builds the test archive from the default deployment plus the service and user packages,
	// subpackages included.
	@Deployment
    public static Archive<?> createDeployment() {
        return ((WebArchive) Deployments.createDefaultDeployment()
                .addPackages(true, FacilityService.class.getPackage()))
                .addPackages(true, User.class.getPackage());
    }
	
	
	@Test
	public void testCreate() {
		// The user at index 5 acts as the manager in every test here; the facility built for that
		// user is what the principal must match.
		User manager = UsersDataset.usersWithoutDependencies()[5];
		
		Facility facility = FacilityDataset.newFacility(manager);
		
		// Setting the principal to the manager's own login is what lets the create call succeed.
		// The returned facility is then compared field by field with IsEqualToFacility.
		principal.setName(manager.getLogin());
		
		Facility facilityCreated = asRegisteredUser.call(() -> facilityService.create(facility));
		assertThat(facility, IsEqualToFacility.equalToFacility(facilityCreated));
	}
	
	@Test(expected = EJBTransactionRolledbackException.class)
	public void testCreateWrongManager() {
		User manager = UsersDataset.usersWithoutDependencies()[5];
		
		Facility facility = FacilityDataset.newFacility(manager);
		
		// The principal is the user at index 1, not the facility's manager at index 5, so the call
		// must end in EJBTransactionRolledbackException.
		principal.setName(UsersDataset.usersWithoutDependencies()[1].getLogin());
		
		asRegisteredUser.call(() -> facilityService.create(facility));
	}
	
	
	@Test
	public void testUpdate() {
		User manager = UsersDataset.usersWithoutDependencies()[5];
		
		// Starts from a facility that already exists for the manager and changes only the city.
		// The updated facility returned by the service must then match the edited object.
		Facility facility = FacilityDataset.existentFacility(manager);
		facility.setCity("New city");
		
		principal.setName(manager.getLogin());

		Facility facilityModified = asRegisteredUser.call(() -> facilityService.update(facility));
		assertThat(facility, IsEqualToFacility.equalToFacility(facilityModified));
	}
	
	@Test(expected = EJBTransactionRolledbackException.class)
	public void testUpdatWrongManager() {
		User manager = UsersDataset.usersWithoutDependencies()[5];
		
		Facility facility = FacilityDataset.existentFacility(manager);
		facility.setCity("New city");
		
		principal.setName(UsersDataset.usersWithoutDependencies()[1].getLogin());

		asRegisteredUser.call(() -> facilityService.create(facility));
	}
	
	@Test
	public void testDelete() {
		User manager = UsersDataset.usersWithoutDependencies()[5];
		
		Facility facility = FacilityDataset.existentFacility(manager);
		
		principal.setName(manager.getLogin());

		// The delete call hands back the facility, and the test passes only if that returned
		// object reports isDeleted as true.
		Facility facilityModified = asRegisteredUser.call(() -> facilityService.delete(facility));
		assertThat(true, is(facilityModified.isDeleted()));
	}
	
	@Test(expected = EJBTransactionRolledbackException.class)
	public void testDeleteWrongManager() {
		User manager = UsersDataset.usersWithoutDependencies()[5];
		
		principal.setName(UsersDataset.usersWithoutDependencies()[1].getLogin());

		
		Facility facility = FacilityDataset.existentFacility(manager);
		
		asRegisteredUser.call(() -> facilityService.delete(facility));
	}
	
	@Test
	public void testUnDelete() {
		User manager = UsersDataset.usersWithoutDependencies()[5];
		
		Facility facility = FacilityDataset.existentFacility(manager);
		
		principal.setName(manager.getLogin());
		
		// The facility is marked deleted locally and checked before it is sent. This way unDelete
		// receives a deleted facility and must return it with isDeleted false.
		facility.delete();
		assertThat(true, is(facility.isDeleted()));

		Facility facilityModified = asRegisteredUser.call(() -> facilityService.unDelete(facility));
		assertThat(false, is(facilityModified.isDeleted()));
	}
	
	@Test(expected = EJBTransactionRolledbackException.class)
	public void testUnDeleteWrongManager() {
		User manager = UsersDataset.usersWithoutDependencies()[5];
		// The principal is set before the facility is built, but the order does not matter here.
		// What counts is that the login differs from the manager's when unDelete runs.
		principal.setName(UsersDataset.usersWithoutDependencies()[1].getLogin());
		
		Facility facility = FacilityDataset.existentFacility(manager);
		
		facility.delete();
		
		assertThat(true, is(facility.isDeleted()));

		asRegisteredUser.call(() -> facilityService.unDelete(facility));
	}
	
	
	
	@Test
	public void testSearchByEmpty() {
		User manager = UsersDataset.usersWithoutDependencies()[5];
		principal.setName(manager.getLogin());
		
		// With all three filters empty, the search must return exactly the manager's facilities
		// from FacilityDataset. The is matcher compares the lists with equals, so both size and
		// order must match.
		List<Facility> searchedFacilityList = asRegisteredUser.call(() -> facilityService.findManagedByNameDescriptionCity("", "", ""));
		List<Facility> facilityList = FacilityDataset.listFacilities(manager);
		
		assertThat(searchedFacilityList, is(facilityList));
		
	}
	
	
	@Test
	public void testSearchByEmptyWrongUser() {
		// This login matches no seeded user, so no facility counts as managed and an empty list is
		// expected.
		principal.setName("WrongUser");
		
		List<Facility> searchedFacilityList = asRegisteredUser.call(() -> facilityService.findManagedByNameDescriptionCity("", "", ""));
		List<Facility> facilityList = new ArrayList<Facility>();
		
		assertThat(searchedFacilityList, is(facilityList));
	}
	
	@Test
    public void testSearchByName() {
		User manager = UsersDataset.usersWithoutDependencies()[5];
		principal.setName(manager.getLogin());
		
		List<Facility> searchedFacilityList = asRegisteredUser.call(() -> facilityService.findManagedByNameDescriptionCity("Equipo A", "", ""));
		List<Facility> facilityList = FacilityDataset.listFacilities(manager);
		// The int argument selects List.remove by index. In a two-facility list, for example,
		// removing index 1 leaves only the first facility, which is the one expected to match the
		// name filter.
		facilityList.remove(1);
		
		assertThat(searchedFacilityList, is(facilityList));
		
	}
	
	 @Test
    public void testSearchByDescription() {
        User manager = UsersDataset.usersWithoutDependencies()[5];
		principal.setName(manager.getLogin());
		
		List<Facility> searchedFacilityList = asRegisteredUser.call(() -> facilityService.findManagedByNameDescriptionCity("", "Hello there", ""));
		List<Facility> facilityList = FacilityDataset.listFacilities(manager);
		facilityList.remove(1);
		
		assertThat(searchedFacilityList, is(facilityList));
    }

    @Test
    public void testSearchByCity() {
        User manager = UsersDataset.usersWithoutDependencies()[5];
		principal.setName(manager.getLogin());
		
		List<Facility> searchedFacilityList = asRegisteredUser.call(() -> facilityService.findManagedByNameDescriptionCity("", "", "Morraso"));
		List<Facility> facilityList = FacilityDataset.listFacilities(manager);
		// Removing index 0 keeps the facilities after the first one, which are the ones expected
		// in the city match.
		facilityList.remove(0);
		
		assertThat(searchedFacilityList, is(facilityList));
    }

    @Test
    public void testSearchByOnlyCity() {
        User manager = UsersDataset.usersWithoutDependencies()[5];
		principal.setName(manager.getLogin());
		
		// The city-only finder must give the same result as the three-filter search with only the
		// city set.
		List<Facility> searchedFacilityList = asRegisteredUser.call(() -> facilityService.findManagedByCity("Morraso"));
		List<Facility> facilityList = FacilityDataset.listFacilities(manager);
		facilityList.remove(0);
		
		assertThat(searchedFacilityList, is(facilityList));
    }

    @Test
    public void testSearchByNameDescriptionCity() {
        User manager = UsersDataset.usersWithoutDependencies()[5];
		principal.setName(manager.getLogin());
		
		// All three filters set at once must still select the same facilities as the city search,
		// so every value matches those remaining entries.
		List<Facility> searchedFacilityList = asRegisteredUser.call(() -> facilityService.findManagedByNameDescriptionCity("General", "Its big!", "Morraso"));
		List<Facility> facilityList = FacilityDataset.listFacilities(manager);
		facilityList.remove(0);
		
		assertThat(searchedFacilityList, is(facilityList));
    }

    @Test
    public void testSearchByNameDescription() {
        User manager = UsersDataset.usersWithoutDependencies()[5];
		principal.setName(manager.getLogin());
		
		// The two-argument finder has no city filter, yet it is expected to return the same subset
		// as the three-filter search above.
		List<Facility> searchedFacilityList = asRegisteredUser.call(() -> facilityService.findManagedByNameDescription("General", "Its big!"));
		List<Facility> facilityList = FacilityDataset.listFacilities(manager);
		facilityList.remove(0);
		
		assertThat(searchedFacilityList, is(facilityList));
    }
	
}
