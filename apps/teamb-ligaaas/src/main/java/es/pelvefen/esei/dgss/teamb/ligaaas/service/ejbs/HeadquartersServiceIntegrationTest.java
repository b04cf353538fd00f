/*
 * Drives the headquarters service through create, lookup, update, soft removal, hard deletion and
 * name-availability checks inside an Arquillian container. Each test seeds the database from
 * headquarters.xml, or from the data set its method names. Where a test declares an expected data
 * set, the final database is compared with it, and cleanupHeadquartersTests.sql runs after every
 * test. Service calls are wrapped in lambdas and run through the RoleCaller bean. Before those
 * calls the TestPrincipal's name is usually set, either to the headquarters' admin or to
 * "notAllowed". Failure cases pass only when an EJBTransactionRolledbackException escapes the
 * call.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs;

import static es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.IsEqualToHeadquarters.equalToHeadquarter;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Headquarter;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.HeadquartersDataset;
import es.pelvefen.esei.dgss.teamb.ligaaas.service.util.security.RoleCaller;
import es.pelvefen.esei.dgss.teamb.ligaaas.service.util.security.TestPrincipal;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.EJBTransactionRolledbackException;
import javax.inject.Inject;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.arquillian.persistence.CleanupUsingScript;
import org.jboss.arquillian.persistence.ShouldMatchDataSet;
import org.jboss.arquillian.persistence.UsingDataSet;
import org.jboss.shrinkwrap.api.Archive;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Arquillian.class)
@UsingDataSet("headquarters.xml")
@CleanupUsingScript("cleanupHeadquartersTests.sql")
public class HeadquartersServiceIntegrationTest {
	@Inject
	private HeadquartersService headquartersService;

	@EJB(beanName = "user-caller")
	private RoleCaller asUser;

	@Inject
	private TestPrincipal principal;
	/**
	 * Adds only the HeadquartersService class rather than its package. The entity package supplies
	 * Headquarter, HeadquartersDataset and the IsEqualToHeadquarters matcher.
	 */
	@Deployment

	public static Archive<?> createDeployment() {
		return Deployments.createDefaultDeployment()
			.addClass(HeadquartersService.class)
			.addPackage(Headquarter.class.getPackage());
	}
	
	@Test
	@ShouldMatchDataSet("headquartersAfterCreate.xml")
	public void testCreateHeadquarters() {
		// Created as its own admin; the returned entity must match the input and the database must
		// match headquartersAfterCreate.xml.
		final Headquarter headquarters = HeadquartersDataset.newSimpleHeadquartersToAdd();
		principal.setName(headquarters.getAdmin().getLogin());
		final Headquarter actual = asUser.call(() -> this.headquartersService.create(headquarters));

		assertThat(actual, equalToHeadquarter(headquarters));
	}
	
	@Test (expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("headquarters.xml")
	public void testCreateHeadquartersNotAllowed() {
		// Same data as the successful create, so the only difference is the login, which must
		// trigger the rollback.
		final Headquarter headquarters = HeadquartersDataset.newSimpleHeadquartersToAdd();
		principal.setName("notAllowed");
		asUser.run(() -> this.headquartersService.create(headquarters));
	}

	@Test (expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("headquarters.xml")
	public void testCreateHeadquartersNull() {
		// The admin login is set so the null argument is the only reason for the expected
		// rollback.
		final Headquarter headquarters = HeadquartersDataset.newSimpleHeadquartersToAdd();
		principal.setName(headquarters.getAdmin().getLogin());

		asUser.run(() -> this.headquartersService.create(null));
	}
	
	@Test
	@ShouldMatchDataSet("headquarters.xml")
	public void testGet() {
		// Looks up by name alone, with no principal set.
		final Headquarter headquarters = HeadquartersDataset.newSimpleHeadquarters();

		final Headquarter actualHeadquarters = this.asUser.call(()-> this.headquartersService.get(headquarters.getName()));

		assertThat(actualHeadquarters, equalToHeadquarter(headquarters));
	}
	
	@Test
	@ShouldMatchDataSet("headquarters.xml")
	@SuppressWarnings({ "deprecation", "null" })
	public void testFindByNameDescription() {
		final Headquarter existentHeadquaerters = HeadquartersDataset.newSimpleHeadquarters();

		final Headquarter actualHeadquarters = this.asUser.call(()-> this.headquartersService.findByNameDescription(existentHeadquaerters.getName(),
				existentHeadquaerters.getDescription()));

		assertThat(actualHeadquarters, equalToHeadquarter(existentHeadquaerters));
	}
	
	@Test
	@ShouldMatchDataSet("headquartersAfterUpdate.xml")
	public void testUpdate(){
		final Headquarter existentHeadquarters = HeadquartersDataset.newSimpleHeadquarters();
		// The description is changed to "Nuevo"; the test then re-reads by name and expects the
		// stored entity to equal the modified object.
		existentHeadquarters.setDescription("Nuevo");

		principal.setName(existentHeadquarters.getAdmin().getLogin());
		// The update result is discarded; the re-read that follows is what the assertion checks.
		this.asUser.call(() -> this.headquartersService.update(existentHeadquarters));
		final Headquarter headquarters = this.asUser.call(() -> this.headquartersService.get(existentHeadquarters.getName()));
		
		assertThat(existentHeadquarters, equalToHeadquarter(headquarters));
	    
	}
	
	@Test (expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("headquarters.xml")
	public void testUpdateNotAllowed(){
		final Headquarter existentHeadquarters = HeadquartersDataset.newSimpleHeadquarters();
		existentHeadquarters.setDescription("Nuevo");

		// Identical to the successful update except for the login, so a rollback here is due to
		// the permission check alone.
		principal.setName("notAllowed");
		this.asUser.call(() -> this.headquartersService.update(existentHeadquarters));
	    
	}
	
	@Test (expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("headquarters.xml")
	public void testUpdateNull(){
		final Headquarter existentHeadquarters = HeadquartersDataset.newSimpleHeadquarters();
		existentHeadquarters.setDescription("Nuevo");

		// The admin login is set so only the null argument can cause the rollback.
		principal.setName(existentHeadquarters.getAdmin().getLogin());
		this.asUser.call(() -> this.headquartersService.update(null));
	    
	}
	
	@Test
	@UsingDataSet("headquartersAfterCreate.xml")
	@ShouldMatchDataSet("headquartersAfterDelete.xml")
	public void testRemoveHeadquarters() {
		// Seeds from the after-create data set so the headquarters built by
		// newSimpleHeadquartersToAdd exists to be removed.
		final Headquarter existentHeadquarters = HeadquartersDataset.newSimpleHeadquartersToAdd();
		principal.setName(existentHeadquarters.getAdmin().getLogin());
		
		asUser.run(() -> this.headquartersService.remove(existentHeadquarters));
		
		// The flag is read from the caller's own object, not re-fetched, so the assertion needs
		// remove to set it on the instance that was passed in.
		assertThat(existentHeadquarters.isRemoved(), is(equalTo(true)));
	}
	
	@Test (expected = EJBTransactionRolledbackException.class)
	@UsingDataSet("headquartersAfterCreate.xml")
	@ShouldMatchDataSet("headquartersAfterCreate.xml")
	public void testRemoveHeadquartersNotAllowed() {
		final Headquarter existentHeadquarters = HeadquartersDataset.newSimpleHeadquartersToAdd();
		// Uses the same seed and target as the successful removal, but with a login other than the
		// admin's.
		principal.setName("notAllowed");
		
		asUser.run(() -> this.headquartersService.remove(existentHeadquarters));
	}
	
	@Test (expected = EJBTransactionRolledbackException.class)
	@UsingDataSet("headquartersAfterCreate.xml")
	@ShouldMatchDataSet("headquartersAfterCreate.xml")
	public void testRemoveHeadquartesNull() {
		// No principal is set here; the expected rollback comes with a null argument.
		asUser.run(() -> this.headquartersService.remove(null));
	}
	
	@Test
	@UsingDataSet("headquartersList.xml")
	@ShouldMatchDataSet("headquartersList.xml")
	public void testListOfHeadquarters() {
		// Elements are compared pairwise by index, so the service must return headquarters in the
		// order of listOfHeadquarters; the loop runs over the service list's size, so the dataset
		// list needs at least that many entries.
		final List<Headquarter> list2 = HeadquartersDataset.listOfHeadquarters();
        final List<Headquarter> list= asUser.call(()->this.headquartersService.getHeadquarters());
        for(int i = 0;i<list.size();i++){
        	assertThat(list2.get(i), equalToHeadquarter(list.get(i)));
        }
    }
	
	@Test
	@ShouldMatchDataSet("headquarters.xml")
	public void testisHeadquartersNameAvaliableTrue(){
		// The expected true depends on "Estadio Lugo" not being a headquarters name in
		// headquarters.xml.
		final boolean isAvaliable = asUser.call(()-> this.headquartersService.isHeadquartersNameAvaliable("Estadio Lugo"));
		assertThat(true,is(equalTo(isAvaliable)));
	}
	
	@Test
	@ShouldMatchDataSet("headquarters.xml")
	public void testisHeadquartersNameAvaliableFalse(){
		// The expected false depends on "Estadio Ourense" being a headquarters name in
		// headquarters.xml.
		final boolean isAvaliable = asUser.call(()->this.headquartersService.isHeadquartersNameAvaliable("Estadio Ourense"));
		assertThat(false,is(equalTo(isAvaliable)));
	}
	
	@Test
	@UsingDataSet("headquartersAfterCreate.xml")
	@ShouldMatchDataSet("headquarters.xml")
	public void testRealDelete() {
		// Starts from the after-create state and expects headquarters.xml afterwards, so the hard
		// delete must take the added headquarters out of the database entirely.
		final Headquarter existentHeadquarters = HeadquartersDataset.newSimpleHeadquartersToAdd();
		final String name = existentHeadquarters.getName();

        asUser.run(()->this.headquartersService.realDelete(name));
        // A second, separate call looks the name up again and must get null.
        assertThat(null, is(asUser.call(()->this.headquartersService.get(name))));
	
	}
	
	@Test (expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("headquarters.xml")
	public void testRealDeleteNull() {
        // A null name must roll back, and no principal is set first.
        asUser.run(()->this.headquartersService.realDelete(null));
	
	}
	
	@Test (expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("headquarters.xml")
	public void testRealDeleteNotAllowed() {
		// The login is changed before the name is read; only the permission differs from the
		// successful hard delete.
		principal.setName("notAllowed");
		final Headquarter existentHeadquarters = HeadquartersDataset.newSimpleHeadquartersToAdd();
		final String name = existentHeadquarters.getName();
        asUser.run(()->this.headquartersService.realDelete(name));
	}
}
