/*
 * Integration tests that run UserService inside a container through Arquillian, against a database
 * that a cleanup script and the users and players SQL scripts prepare before every test. Secured
 * calls follow one pattern: set a login on the shared TestPrincipal, then run the service method
 * through a RoleCaller bean, so the service sees both a role and a current user. After each test,
 * ShouldMatchDataSet compares the tables with an XML dataset. Failing cases expect
 * EJBTransactionRolledbackException and, through users.xml and players.xml, a database left as
 * seeded.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.services;

import static es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.IsEqualToUser.equalToUser;
import static es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.IsEqualToUser.equalToUserIgnoreRelations;
import static es.pelvefen.esei.dgss.teamd.ligaaas.utils.IsUuid.anUuid;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.nullValue;
import static org.hamcrest.core.IsCollectionContaining.hasItem;
import static org.jboss.arquillian.persistence.TestExecutionPhase.BEFORE;
import static org.junit.Assert.assertThat;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.Player;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.PlayersDataset;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.User;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.UsersDataset;
import es.pelvefen.esei.dgss.teamd.ligaaas.service.util.security.RoleCaller;
import es.pelvefen.esei.dgss.teamd.ligaaas.service.util.security.TestPrincipal;

import javax.ejb.EJB;
import javax.ejb.EJBTransactionRolledbackException;
import javax.inject.Inject;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.arquillian.persistence.ApplyScriptBefore;
import org.jboss.arquillian.persistence.CleanupUsingScript;
import org.jboss.arquillian.persistence.ShouldMatchDataSet;
import org.jboss.shrinkwrap.api.Archive;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Arquillian.class)
@ApplyScriptBefore({"users.sql", "players.sql"})
@CleanupUsingScript(value = "cleanup.sql", phase = BEFORE)
public class UserServiceIntegrationTest {
    // Runs a supplied service call through the bean named registered-caller, giving the call the
    // registered-user role; without it, methods guarded by that role reject the call.
    @EJB(beanName = "registered-caller")
    private RoleCaller asRegisteredUser;

    // Same pattern as asRegisteredUser, but through the guest-caller bean, so role checks meant to
    // exclude guests can be exercised.
    @EJB(beanName = "guest-caller")
    private RoleCaller asGuestUser;

    @Inject
    private UserService userService;

    // Spy that records outgoing mail, letting the preregistration test check that a mail was sent
    // for the new user without a real mail server.
    @Inject
    private SpyMailService mailService;

    // Shared principal whose name the tests set before each secured call; the service then treats
    // that login as the current user, independent of which RoleCaller grants the role.
    @Inject
    private TestPrincipal principal;

    // Adds the service and entity packages recursively to the default archive, so their
    // subpackages deploy too.
    @Deployment
    public static Archive<?> createDeployment() {
        return Deployments.createDefaultDeployment()
                .addPackages(true, UserService.class.getPackage())
                .addPackages(true, User.class.getPackage());
    }

    @Test
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testRetrieveCurrentUser() {
        final User user = UsersDataset.existingRegisteredUser();

        // The name must be set before the call, otherwise the service has no current user to look
        // up.
        principal.setName(user.getLogin());
        final User currentUser = this.asRegisteredUser.call(this.userService::retrieveCurrentUser);

        // Relations are ignored because only the user's own fields are checked, not the players
        // attached to it.
        assertThat(currentUser, is(equalToUserIgnoreRelations(user)));
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testRetrieveCurrentUserByGuest() {
        // The guest login exists, but running through the guest caller must make
        // retrieveCurrentUser fail, and the container reports that as a rolled-back transaction.
        principal.setName(UsersDataset.existingGuestUserLogin());
        this.asGuestUser.call(this.userService::retrieveCurrentUser);
    }

    @Test
    @ShouldMatchDataSet(value = {"users-create.xml", "players.xml"}, excludeColumns = "user.preregistration_code")
    public void testPreregistrateUser() {
        final User newUser = UsersDataset.newUser();

        // Called directly without a RoleCaller, so preregistration must work without an
        // authenticated principal.
        final User actual = this.userService.preregistrate(newUser);

        assertThat(actual, is(equalToUserIgnoreRelations(newUser)));
        // The returned code must parse as a UUID; its exact value is not predictable, which is why
        // only its form is asserted.
        assertThat(actual.getPreregistrationCode(), is(anUuid()));

        // The spy must have recorded the returned user, tying the database insert to the mail sent
        // for it.
        assertThat(this.mailService.getPreregisteredUsers(), hasItem(actual));
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testPreregistrateExistingUser() {
        // Preregistering a user who already exists must fail and leave users.xml unchanged, so
        // duplicates are rejected rather than overwritten.
        this.userService.preregistrate(UsersDataset.existingRegisteredUser());
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testPreregistrateNullUser() {
        this.userService.preregistrate(null);
    }

    @Test
    @ShouldMatchDataSet({"users-confirmed.xml", "players.xml"})
    public void testConfirmPreregistration() {
        // The seeded guest is confirmed; the result is compared in full, relations included,
        // against the dataset's confirmed form, which users-confirmed.xml mirrors in the table.
        final User actual = this.userService.confirmPreregistration(UsersDataset.existingGuestUser());

        assertThat(actual, is(equalToUser(UsersDataset.confirmedGuestUser())));
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testConfirmPreregistrationNull() {
        this.userService.confirmPreregistration(null);
    }

    @Test
    @ShouldMatchDataSet({"users-attached.xml", "players.xml"})
    public void testAttachOwnPlayer() {
        final User user = UsersDataset.userToAttachPlayer();
        final Player player = PlayersDataset.playerToAttach();
        // The principal matches the user whose player is attached, the one case where attachment
        // is allowed.
        principal.setName(user.getLogin());

        final User actual = this.asRegisteredUser.call(
                () -> this.userService.attachOwnPlayer(user, player));

        // Comparing relations too checks that the player now appears on the user, as
        // users-attached.xml expects in the tables.
        assertThat(actual, is(equalToUser(UsersDataset.userWithAttachedPlayer())));
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testAttachOwnPlayerAnotherUser() {
        final User user = UsersDataset.userToAttachPlayer();
        final Player player = PlayersDataset.playerToAttach();
        // Same user and player as the success case, but a different login is current, so attaching
        // to someone else's account must be refused.
        principal.setName(UsersDataset.existingRegisteredUserLogin2());

        this.asRegisteredUser.call(() -> this.userService.attachOwnPlayer(user, player));
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testAttachOwnPlayerInvalidOwner() {
        // The principal matches the user here, yet this user and player pairing must still be
        // rejected, so the check is not only about who is logged in.
        final User user = UsersDataset.existingRegisteredUser();
        final Player player = PlayersDataset.playerToAttach();
        principal.setName(user.getLogin());

        this.asRegisteredUser.call(() -> this.userService.attachOwnPlayer(user, player));
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testAttachOwnPlayerNullUser() {
        final User user = UsersDataset.userToAttachPlayer();
        final Player player = PlayersDataset.playerToAttach();
        // The principal is valid, so the failure comes from the null user argument alone.
        principal.setName(user.getLogin());

        this.asRegisteredUser.call(() -> this.userService.attachOwnPlayer(null, player));
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testAttachOwnPlayerNullPlayer() {
        final User user = UsersDataset.userToAttachPlayer();
        principal.setName(user.getLogin());

        this.asRegisteredUser.call(() -> this.userService.attachOwnPlayer(user, null));
    }

    @Test
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testFindByLogin() {
        // Every seeded user must be found by its own login with all fields and relations intact.
        for (final User user : UsersDataset.users()) {
            final User actual = this.userService.findByLogin(user.getLogin());
            assertThat(actual, is(equalToUser(user)));
        }
    }

    @Test
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testFindByLoginInvalidLogin() {
        // An unknown login yields null rather than an exception, while a null login below fails
        // the transaction.
        final User actual = this.userService.findByLogin(UsersDataset.invalidUserLogin());
        assertThat(actual, is(nullValue()));
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testFindByLoginNullLogin() {
        this.userService.findByLogin(null);
    }

    @Test
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testFindByPreregistrationCode() {
        // The seeded guest carries a preregistration code, so it is the user this lookup must
        // find.
        final User user = UsersDataset.existingGuestUser();
        final User actual = this.userService.findByPreregistrationCode(user.getPreregistrationCode());

        assertThat(actual, is(equalToUser(user)));
    }

    @Test
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testFindByPreregistrationCodeInvalidLogin() {
        final User actual = this.userService.findByPreregistrationCode(UsersDataset.invalidPreregistrationCode());
        assertThat(actual, is(nullValue()));
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testFindByPreregistrationCodeNullLogin() {
        this.userService.findByPreregistrationCode(null);
    }

    @Test
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testCheckPassword() {
        for (final User user : UsersDataset.users()) {
            // Each seeded user's plain password must match the stored one, showing the check works
            // for every user in the dataset.
            final boolean actual = this.userService.checkPassword(user.getLogin(), UsersDataset.plainPasswordOf(user));
            assertThat(actual, is(true));
        }
    }

    @Test
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testCheckPasswordInvalid() {
        final User user = UsersDataset.existingRegisteredUser();
        // A wrong password returns false instead of throwing and leaves the tables unchanged.
        final boolean actual = this.userService.checkPassword(user.getLogin(), UsersDataset.invalidPlainPassword());
        assertThat(actual, is(false));
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testCheckPasswordNullLogin() {
        this.userService.checkPassword(null, UsersDataset.invalidPlainPassword());
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testCheckPasswordNullPassword() {
        this.userService.checkPassword(UsersDataset.existingRegisteredUserLogin(), null);
    }

    @Test
    @ShouldMatchDataSet({"users-password-change.xml", "players.xml"})
    public void testUpdatePassword() {
        final String login = UsersDataset.existingRegisteredUserLogin();
        final String newPassword = UsersDataset.newPassword();
        // Both the principal and the login argument point to the same user, which is the only
        // allowed way to change a password.
        principal.setName(login);

        final User actual = this.asRegisteredUser.call(
                () -> this.userService.updatePassword(login, newPassword));

        // The returned user must equal the dataset's version with the new password, as
        // users-password-change.xml expects in the table.
        assertThat(actual, is(equalToUser(UsersDataset.existingRegisteredUserWithNewPassword())));
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testUpdatePasswordAnotherUser() {
        final String login = UsersDataset.existingRegisteredUserLogin();
        final String login2 = UsersDataset.existingRegisteredUserLogin2();
        final String newPassword = UsersDataset.newPassword();
        principal.setName(login);

        // The principal is one user but the target login is another, so the service must refuse to
        // change another user's password.
        this.asRegisteredUser.call(() -> this.userService.updatePassword(login2, newPassword));
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testUpdatePasswordAsGuest() {
        final String login = UsersDataset.existingGuestUserLogin();
        final String newPassword = UsersDataset.newPassword();
        principal.setName(login);

        // Even a user changing its own password is refused when the call runs with the guest role.
        this.asGuestUser.call(() -> this.userService.updatePassword(login, newPassword));
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testUpdatePasswordNullLogin() {
        final String login = UsersDataset.existingRegisteredUserLogin();
        final String newPassword = UsersDataset.newPassword();
        principal.setName(login);

        // The principal is valid, so the rollback comes from the null login argument alone.
        this.asRegisteredUser.call(() -> this.userService.updatePassword(null, newPassword));
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testUpdatePasswordNullPassword() {
        final String login = UsersDataset.existingRegisteredUserLogin();
        principal.setName(login);

        this.asRegisteredUser.call(() -> this.userService.updatePassword(login, null));
    }

    @Test
    @ShouldMatchDataSet({"users-update.xml", "players.xml"})
    public void testUpdate() {
        final User modifiedUser = UsersDataset.modifiedRegisteredUser();
        // The principal's login is taken from the modified user, so the update targets the
        // caller's own record.
        principal.setName(modifiedUser.getLogin());

        final User actual = this.asRegisteredUser.call(
                () -> this.userService.update(modifiedUser));

        // Only the user's own fields are compared, matching what users-update.xml checks in the
        // table.
        assertThat(actual, is(equalToUserIgnoreRelations(UsersDataset.modifiedRegisteredUser())));
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testUpdateNull() {
        final User modifiedUser = UsersDataset.modifiedRegisteredUser();
        principal.setName(modifiedUser.getLogin());

        this.asRegisteredUser.call(() -> this.userService.update(null));
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testUpdateAnotherUser() {
        final User modifiedUser = UsersDataset.modifiedRegisteredUser();
        // Logging in as a second registered user while updating the first must fail and leave
        // users.xml unchanged.
        principal.setName(UsersDataset.existingRegisteredUserLogin2());

        this.asRegisteredUser.call(() -> this.userService.update(modifiedUser));
    }

    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet({"users.xml", "players.xml"})
    public void testUpdateAsGuest() {
        final User guestUser = UsersDataset.existingGuestUser();
        principal.setName(guestUser.getLogin());

        // A guest updating its own record must still fail, because the call runs with the guest
        // role.
        this.asGuestUser.call(() -> this.userService.update(guestUser));
    }
}
