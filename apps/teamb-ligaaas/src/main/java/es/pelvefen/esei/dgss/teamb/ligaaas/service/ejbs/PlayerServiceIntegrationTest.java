/*
 * Runs PlayerService operations inside an Arquillian deployment against a database seeded from
 * players.xml and wiped by the two cleanup scripts. Most tests first set the shared principal's
 * name and then run the service call through the asUser bean, so the login set decides whether the
 * service accepts the call. Success cases compare results with the IsEqualToPlayer matchers and
 * the final tables with an expected dataset. Failure cases expect
 * EJBTransactionRolledbackException and a dataset equal to the seed, showing nothing was written.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs;

import static es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.IsEqualToPlayer.containsPlayersInAnyOrder;
import static es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.IsEqualToPlayer.equalToPlayer;
import static es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.IsEqualToPlayer.equalToPlayerWithoutRelations;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.nullValue;
import static org.junit.Assert.assertThat;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Player;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.PlayerDataset;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.User;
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
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Test de integración para los métodos CRUD del {@link PlayerService}
 */
@RunWith(Arquillian.class)
@UsingDataSet("players.xml")
@CleanupUsingScript({ "cleanupPlayerTests.sql", "cleanup-autoincrement.sql" })
public class PlayerServiceIntegrationTest {

	@Inject
	private PlayerService playerService;

	@Inject
	private UserService userService;

	// Every service call is wrapped in this bean: call is used where the lambda's result is
	// checked, run where it is not.
	@EJB(beanName = "user-caller")
	private RoleCaller asUser;

	// The name set here is the login the tests expect the service to see for the next calls; tests
	// that never set it rely on no particular caller.
	@Inject
	private TestPrincipal principal;

	@Deployment
	public static Archive<?> createDeployment() {
		// Both services and every class in Player's package are added so that the two injected
		// services and the entity mapping are available inside the container.
		return ((WebArchive) ((
			Deployments.createDefaultDeployment()
				.addClass(PlayerService.class)
		).addClass(UserService.class))
			.addPackage(Player.class.getPackage()));
	}
	
	@Test
	@ShouldMatchDataSet("playersAfterCreate.xml")
	public void testCreatePlayer() {
		final Player newPlayer = PlayerDataset.newSimplePlayer();
		// The player's admin login is used as caller, so the service should accept the creation
		// and the tables must end as in playersAfterCreate.xml.
		principal.setName(newPlayer.getAdmin().getLogin());
		final Player actual = asUser.call(() -> this.playerService.create(newPlayer));
		assertThat(actual, is(equalToPlayer(newPlayer)));
	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("players.xml")
	public void testCreatePlayerNotAllowed() {
		final Player newPlayer = PlayerDataset.newSimplePlayer();
		// A login that is not the player's admin must make the service fail; the rollback leaves
		// the seed data unchanged.
		principal.setName("notAllowed");
		asUser.run(() -> this.playerService.create(newPlayer));
	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("players.xml")
	public void testCreatePlayerNull() {
		// Only the null argument can cause the failure here, since no principal is set.
		asUser.run(() -> this.playerService.create(null));
	}

	@Test
	@ShouldMatchDataSet("players.xml")
	public void testGetPlayer() {
		final Player existentPlayer = PlayerDataset.existentPlayer();

		final Player actualPlayer = asUser.call(() -> this.playerService.get(existentPlayer.getId()));
		// Compared without relations, so only the player's own fields must match.
		assertThat(actualPlayer, is(equalToPlayerWithoutRelations(existentPlayer)));
	}

	@Test
	@ShouldMatchDataSet("players.xml")
	public void testGetPlayerNonExistent() {
		// A missing id yields null rather than an exception.
		final Player actualPlayer = asUser.call(() -> this.playerService.get(PlayerDataset.nonExistentId()));
		assertThat(actualPlayer, is(nullValue()));
	}

	@Test
	@ShouldMatchDataSet("players.xml")
	public void testGetPlayerBadId() {
		// Makes the same call as testGetPlayerNonExistent and expects the same null result.
		final Player player = asUser.call(() -> this.playerService.get(PlayerDataset.nonExistentId()));
		assertThat(player, is(nullValue()));
	}

	@Test
	@ShouldMatchDataSet("players-update.xml")
	public void testUpdatePlayer() {
		final Player existentPlayer = PlayerDataset.existentPlayer();
		existentPlayer.setNick("pepiño");
		existentPlayer.setCompleteName("Pepiño R. G.");
		// The caller is the player's own user, not its admin, and the tables must end as in
		// players-update.xml.
		principal.setName(existentPlayer.getPlayerUser().getLogin());

		final Player userUpdate =
			asUser.call(() -> playerService.update(
				existentPlayer
			));

		// The returned player must equal the modified argument, including its relations.
		assertThat(existentPlayer, equalToPlayer(userUpdate));
	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("players.xml")
	public void testUpdatePlayerNull() {
		asUser.run(() -> playerService.update(
			null
		));
	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("players.xml")
	public void testUpdatePlayerNotAllowed() {
		final Player existentPlayer = PlayerDataset.existentPlayer();
		existentPlayer.setNick("pepiño");
		existentPlayer.setCompleteName("Pepiño R. G.");
		// Same changes as testUpdatePlayer, but from a login that is not the player's user, so the
		// update must roll back.
		principal.setName("notAllowed");

		asUser.run(() -> playerService.update(
			existentPlayer
		));
	}

	@Test
	@ShouldMatchDataSet("players-delete.xml")
	public void testRemovePlayer() {
		final Player existentPlayer = PlayerDataset.existentPlayer();
		// Removal is done as the player's admin and must leave the tables as in
		// players-delete.xml.
		principal.setName(existentPlayer.getAdmin().getLogin());

		asUser.run(() ->
			this.playerService.remove(
				existentPlayer
			));

		// The flag is read from the test's own instance, so this passes only if that same object
		// ends up marked as removed.
		assertThat(existentPlayer.isRemoved(), is(true));
	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("players.xml")
	public void testRemovePlayerNotAllowed() {
		final Player existentPlayer = PlayerDataset.existentPlayer();
		principal.setName("notAllowed");

		asUser.run(() ->
			this.playerService.remove(
				existentPlayer
			));
	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("players.xml")
	public void testRemovePlayerNull() {
		asUser.run(() ->
			this.playerService.remove(
				null
			));
	}

	@Test
	@ShouldMatchDataSet("players.xml")
	public void testList() {
		final List<Player> actualPlayers = asUser.call(() -> this.playerService.list());
		// No principal is set; the list must hold exactly the dataset's players, in any order.
		assertThat(actualPlayers, containsPlayersInAnyOrder(PlayerDataset.players()));
	}

	@Test
	@UsingDataSet("playersForGet.xml")
	@ShouldMatchDataSet("playersForGet.xml")
	public void testGetByAdmin() {
		// pepe is both the caller and the admin whose players are requested; playersForGet.xml
		// holds two of them.
		principal.setName("pepe");
		final User admin = userService.get("pepe");
		final Player[] pepePlayers = PlayerDataset.pepePlayers();

		final List<Player> retrievedPlayers = asUser.call(() -> this.playerService.getByAdmin(admin));

		assertThat(2, is(retrievedPlayers.size()));
		assertThat(retrievedPlayers, containsPlayersInAnyOrder(pepePlayers));
	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@UsingDataSet("playersForGet.xml")
	@ShouldMatchDataSet("playersForGet.xml")
	public void testGetByAdminNull() {
		final Player[] pepePlayers = PlayerDataset.pepePlayers();

		// The null admin makes the call throw, so the assertions below are never reached.
		final List<Player> retrievedPlayers = asUser.call(() -> this.playerService.getByAdmin(null));

		assertThat(2, is(retrievedPlayers.size()));
		assertThat(retrievedPlayers, containsPlayersInAnyOrder(pepePlayers));
	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@UsingDataSet("playersForGet.xml")
	@ShouldMatchDataSet("playersForGet.xml")
	public void testGetByAdminNotAllowed() {
		// The admin is still pepe, but the caller is another login, so the call must roll back
		// before any assertion runs.
		principal.setName("notAllowed");

		final User admin = userService.get("pepe");
		final Player[] pepePlayers = PlayerDataset.pepePlayers();

		final List<Player> retrievedPlayers = asUser.call(() -> this.playerService.getByAdmin(admin));

		assertThat(2, is(retrievedPlayers.size()));
		assertThat(retrievedPlayers, containsPlayersInAnyOrder(pepePlayers));
	}

	@Test
	@ShouldMatchDataSet("players-profile.xml")
	public void testCreateProfile() {
		final Player newProfile = PlayerDataset.newProfile();
		// A profile is created by its own user, and the tables must end as in players-profile.xml.
		principal.setName(newProfile.getPlayerUser().getLogin());
		final Player actual = asUser.call(() -> this.playerService.createProfile(newProfile));
		assertThat(actual, is(equalToPlayer(newProfile)));
	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("players.xml")
	public void testCreateDoubleProfile() {
		final Player newProfile = PlayerDataset.newProfile();
		principal.setName(newProfile.getPlayerUser().getLogin());
		asUser.run(() -> this.playerService.createProfile(newProfile));
		// The second creation for the same user must fail; the dataset check expects players.xml,
		// so no profile may remain afterwards.
		asUser.run(() -> this.playerService.createProfile(newProfile));
	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("players.xml")
	public void testCreateProfileNotAllowed() {
		final Player newProfile = PlayerDataset.newProfile();
		principal.setName("notAllowed");
		asUser.run(() -> this.playerService.createProfile(newProfile));
	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@ShouldMatchDataSet("players.xml")
	public void testCreateProfileNull() {
		final Player newProfile = PlayerDataset.newProfile();
		// A valid caller is set so that only the null argument can cause the rollback.
		principal.setName(newProfile.getPlayerUser().getLogin());
		asUser.run(() -> this.playerService.createProfile(null));
	}

	@Test
	@UsingDataSet("players-profile.xml")
	@ShouldMatchDataSet("players-profile.xml")
	public void testFindProfile() {
		// The seed is players-profile.xml, where player 1 is expected to be the profile of
		// newSimpleUser; both lookups run without a principal.
		final Player searchPlayer = asUser.call(() -> this.playerService.get(1));
		final Player foundPlayed = asUser.call(() -> this.playerService.findProfile(PlayerDataset.newSimpleUser()));
		assertThat(foundPlayed, is(equalToPlayer(searchPlayer)));
	}

	@Test
	@UsingDataSet("players-profile.xml")
	@ShouldMatchDataSet("players.xml")
	public void removeProfile() {
		final Player player = asUser.call(() -> this.playerService.get(1));
		// The admin of player 1 removes the profile; afterwards no profile must be found and the
		// tables must equal players.xml.
		principal.setName(player.getAdmin().getLogin());
		asUser.run(() -> this.playerService.removeProfile(player));
		final Player profile = asUser.call(() -> this.playerService.findProfile(PlayerDataset.newSimpleUser()));
		assertThat(profile, is(nullValue()));
	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@UsingDataSet("players-profile.xml")
	@ShouldMatchDataSet("players-profile.xml")
	public void removeProfileNull() {
		final Player player = asUser.call(() -> this.playerService.get(1));
		principal.setName(player.getAdmin().getLogin());
		// A valid admin is set so that only the null argument can cause the rollback.
		asUser.run(() -> this.playerService.removeProfile(null));
	}

	@Test(expected = EJBTransactionRolledbackException.class)
	@UsingDataSet("players-profile.xml")
	@ShouldMatchDataSet("players-profile.xml")
	public void removeProfileNotAllowed() {
		final Player player = asUser.call(() -> this.playerService.get(1));
		// The player is loaded first, then the caller is switched to a login that is not its
		// admin, so only the removal is refused.
		principal.setName("notAllowed");
		asUser.run(() -> this.playerService.removeProfile(player));
	}
}
