/*
 * Integration tests that deploy UserService into an Arquillian container and check its create,
 * update, remove, lookup, listing, password change and activation against DBUnit datasets. Most
 * calls go through the asUser RoleCaller bean, so the service runs with a user role. TestPrincipal
 * sets the login that the service sees as the caller. The tests expect update and remove to
 * succeed only when that login matches the target user. Failures surface as
 * EJBTransactionRolledbackException, and @ShouldMatchDataSet then checks the resulting database
 * state, often that the seed data is unchanged.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs;

import static es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.IsEqualToUser.containsUsersInAnyOrder;
import static es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.IsEqualToUser.equalToUser;
import static es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.IsEqualToUser.equalToUserWithoutRelations;
import static es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs.Deployments.createDefaultDeployment;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.nullValue;
import static org.junit.Assert.assertThat;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Player;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.User;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.UsersDataset;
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
@UsingDataSet("users.xml")
public class UserServiceIntegrationTest {
	@Inject
	private UserService userService;
	
	/**
	 * call is used where the lambda's result is needed, and run where it is not; both wrap the
	 * service call in the user-caller bean.
	 */
	@EJB(beanName = "user-caller")
	private RoleCaller asUser;
	/**
	 * The tests change this name, so any test that depends on caller identity must set it before
	 * calling the service.
	 */
	@Inject
	private TestPrincipal principal;
	
	/**
	 * The entity package is added alongside UserService so that the User and related entities are
	 * present in the deployed archive.
	 */
	@Deployment
	public static Archive<?> createDeployment() {
		return createDefaultDeployment()
			.addClass(UserService.class)
			.addPackage(User.class.getPackage());
	}
	

	@Test
	public void testCreateUser() {
		final User newUser = UsersDataset.newSimpleUser();
		
		final User actual = asUser.call(() -> userService.create(newUser));
		
		// Relations are left out of the comparison because a newly created user has none loaded.
		assertThat(actual, is(equalToUserWithoutRelations(newUser)));
	}
	
	/**
	 * The login already exists in users.xml, so create must fail, roll back and leave the dataset
	 * exactly as seeded.
	 */
	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("users.xml")
	public void testCreateExistentLogin() {
		asUser.run(() -> userService.create(UsersDataset.userByLogin(UsersDataset.userLogin())));
	}
	
	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("users.xml")
	public void testCreateUserNull() {
		asUser.run(() -> userService.create(null));
	}

	
	/**
	 * users-update.xml holds the expected rows after the email and residence change below.
	 */
	@Test
	@ShouldMatchDataSet("users-update.xml")
	public void testUpdateUser() {
		final User existentUser = UsersDataset.existentUser();
		
		existentUser.setEmail("change@pepe.es");
		existentUser.setResidence("Calle falsa 123");
		
		// The caller is made the user being edited, which is the condition under which an update
		// is expected to pass.
		principal.setName(existentUser.getLogin());
		
		asUser.run(() -> userService.update(existentUser));
		
		// The user is read back in a separate call so the check sees the persisted values rather
		// than only the local object.
		final User actualUser = asUser.call(() -> userService.get(existentUser.getLogin()));
		
		assertThat(existentUser, equalToUser(actualUser));
	}
	
	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("users.xml")
	public void testUpdateUserNotAllowed() {
		final User existentUser = UsersDataset.existentUser();
		
		existentUser.setEmail("change@pepe.es");
		existentUser.setResidence("Calle falsa 123");
		
		// A name that differs from the user's login makes the update fail, leaving users.xml
		// unchanged.
		principal.setName("notAllowed");
		
		asUser.run(() -> userService.update(existentUser));
	}
	
	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("users.xml")
	public void testUpdateUserNull() {
		asUser.run(() -> userService.update(null));
	}
	
	@Test
	@ShouldMatchDataSet("users.xml")
	public void testRemoveUser() {
		final User existentUser = UsersDataset.existentUser();
		
		// Removing a user is expected to be allowed only for that same login, as
		// testRemoveUserNotAccess shows with another name.
		principal.setName(existentUser.getLogin());
		
		asUser.run(() -> userService.remove(existentUser));
		
		// The assertion reads the removed flag on the instance that was passed to remove.
		assertThat(existentUser.isRemoved(), is(true));
	}
	
	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("users.xml")
	public void testRemoveUserNull() {
		asUser.run(() -> userService.remove(null));
	}
	
	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("users.xml")
	public void testRemoveUserNotAccess() {
		final User existentUser = UsersDataset.existentUser();
		
		principal.setName("nouser");
		
		asUser.run(() -> userService.remove(existentUser));
	}

	
	@Test
	@ShouldMatchDataSet("users.xml")
	public void testGetUser() {
		final User existentUser = UsersDataset.existentUser();
		
		final User actualUser = asUser.call(() -> userService.get(existentUser.getLogin()));
		
		assertThat(actualUser, is(equalToUserWithoutRelations(existentUser)));
	}

	/**
	 * An unknown login gives null from get rather than an exception.
	 */
	@Test
	@ShouldMatchDataSet("users.xml")
	public void testGetUserNonExistent() {
		final User actualUser = asUser.call(() -> userService.get(UsersDataset.nonExistentLogin()));
		
		assertThat(actualUser, is(nullValue()));
	}
	
	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("users.xml")
	public void testGetUserNull() {
		asUser.call(() -> userService.get(null));
	}

	
	/**
	 * This test swaps in players.xml. The cleanup scripts run afterwards to clear player data and
	 * reset auto-increment counters, so later tests start from known ids.
	 */
	@Test
	@UsingDataSet("players.xml")
	@ShouldMatchDataSet("players.xml")
	@CleanupUsingScript(value = {"cleanupPlayerTests.sql", "cleanup-autoincrement.sql"})
	public void testGetUserWithManagedPlayers() {
		final Player player = UsersDataset.existentPlayerWithManagesUser();
		// The expected user is the admin of a player taken from the dataset helper, so the lookup
		// is done by that admin's login.
		final User existentUser = player.getAdmin();
		
		final User actualUser = asUser.call(() -> userService.getWithManagedPlayers(existentUser.getLogin()));
		
		assertThat(actualUser, is(equalToUserWithoutRelations(existentUser)));
	}

	@Test
	@UsingDataSet("players.xml")
	@ShouldMatchDataSet("players.xml")
	@CleanupUsingScript(value = {"cleanupPlayerTests.sql", "cleanup-autoincrement.sql"})
	public void testGetUserNonExistentWithManagedPlayers() {
		final User actualUser = asUser.call(() -> userService.getWithManagedPlayers(UsersDataset.nonExistentLogin()));
		
		assertThat(actualUser, is(nullValue()));
	}
	
	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("players.xml")
	public void testGetUserNullWithManagedPlayers() {
		asUser.call(() -> userService.getWithManagedPlayers(null));
	}
	
	
	/**
	 * The list is compared without regard to order, since the service gives no ordering guarantee
	 * here.
	 */
	@Test
	@ShouldMatchDataSet("users.xml")
	public void testList() {
		final List<User> actualUsers = asUser.call(() -> userService.list());

		assertThat(actualUsers, containsUsersInAnyOrder(UsersDataset.users()));
	}

	@Test
	@ShouldMatchDataSet("users.xml")
	public void testFindByUserLogin() {
		final String userLogin = UsersDataset.userLogin();
		final User user = UsersDataset.userByLogin(userLogin);
		
		// The caller is set to the looked-up login before findByUserLogin is called.
		principal.setName(userLogin);
		
		final User actualUser = asUser.call(() -> userService.findByUserLogin(userLogin));

		assertThat(actualUser, is(equalToUser(user)));
	}
	
	/**
	 * Unlike get, findByUserLogin is expected to roll back for a login that does not exist instead
	 * of returning null.
	 */
	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("users.xml")
	public void testFindByUserLoginNoLogin() {
		final String nonExistentUser = UsersDataset.nonExistenUserLogin();

		final User actualUser = asUser.call(() -> userService.findByUserLogin(nonExistentUser));

		assertThat(actualUser, is(nullValue()));
	}
	
	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("users.xml")
	public void testFindByUserLoginNull() {
		asUser.run(() -> userService.findByUserLogin(null));
	}

	@Test
	@ShouldMatchDataSet("users.xml")
	public void testFindByUserEmail() {
		final String userEmail = UsersDataset.userEmail();
		final User user = UsersDataset.userByEmail(userEmail);
		
		final User actualUser = asUser.call(() -> userService.findByUserEmail(userEmail));

		assertThat(actualUser, is(equalToUser(user)));
	}

	/**
	 * An unknown email is likewise expected to roll back rather than return null.
	 */
	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("users.xml")
	public void testFindByUserEmailNoLogin() {
		final String nonExistentUser = UsersDataset.nonExistenUserEmail();

		final User actualUser = asUser.call(() -> userService.findByUserEmail(nonExistentUser));

		assertThat(actualUser, is(nullValue()));
	}
	
	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("users.xml")
	public void testFindByUserEmailNull() {
		asUser.run(() -> userService.findByUserEmail(null));
	}

	
	/**
	 * The new password is applied on the entity and saved through the normal update.
	 * users-update-password.xml holds the expected stored value.
	 */
	@Test
	@ShouldMatchDataSet("users-update-password.xml")
	public void testUpdatePassword() {
		final User existentUser = UsersDataset.existentUser();
		
		existentUser.changePassword(UsersDataset.newPasswordForExistentUser());
		
		asUser.run(() -> userService.update(existentUser));
	}
	
	/**
	 * usersWithUUID.xml provides a user with an activation UUID, and this lookup calls the service
	 * directly, without asUser.
	 */
	@Test
	@UsingDataSet("usersWithUUID.xml")
	public void testGetByUUID() {
		final User user = UsersDataset.userWithUUID();
		
		final User actualUser = userService.getByUUID(user.getActivationUUID());

		assertThat(actualUser, is(equalToUser(user)));
	}
	
	@Test
	@UsingDataSet("usersWithUUID.xml")
	public void testActivateUser() {
		final User user = UsersDataset.userWithUUID();
		
		// Activation is by login, and the user is then re-read by UUID to check the flag. This
		// requires the UUID lookup to still find the user after activation.
		userService.activateUser(user.getLogin());

		final User actualUser = userService.getByUUID(user.getActivationUUID());
		
		assertThat(actualUser.getIsActivated(), is(true));
	}
}
