/*
 * Arquillian integration tests that deploy PlayerService and run its search, update and create
 * methods inside the container against players loaded by playersWithOwner.sql. Each test first
 * sets the injected TestPrincipal's name to the login of UsersDataset.userWithMultiplePlayers().
 * It then runs the service call through a RoleCaller bean, so the same method can be tried as a
 * guest or as a registered user. Results are compared, order included, with lists that
 * PlayersDataset builds for that same user. Most tests also require the database to still match
 * player-owner.xml afterwards, so queries must not write, and refused calls surface as
 * EJBTransactionRolledbackException.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.services;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.Player;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.PlayersDataset;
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
import org.jboss.arquillian.persistence.ShouldMatchDataSet;
import org.jboss.arquillian.persistence.TestExecutionPhase;
import org.jboss.shrinkwrap.api.Archive;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Integration tests for the {@link PlayerService}
 *
 */
@RunWith(Arquillian.class)
@ApplyScriptBefore("playersWithOwner.sql")
@CleanupUsingScript(value = "cleanup.sql", phase = TestExecutionPhase.BEFORE)
public class PlayerServiceIntegrationTest {

    /**
     * Builds the archive from the default deployment plus the service, User and Player packages
     * added recursively; UsersDataset and PlayersDataset live in those entity packages, so the
     * expected-data helpers are deployed along with the entities.
     */
    @Deployment
    public static Archive<?> createDeployment() {
        return ((WebArchive) ((WebArchive) Deployments
                .createDefaultDeployment()
                .addPackages(true, PlayerService.class.getPackage()))
                .addPackages(true, User.class.getPackage()))
                .addPackages(true, Player.class.getPackage());
    }

    /**
     * Each test sets this principal's name to a login before any service call; the owner-scoped
     * results are then checked against that login's players.
     */
    @Inject
    private TestPrincipal principal;

    /**
     * Every service call is wrapped in one of these beans, picked by bean name, so access can be
     * exercised both as a guest and as a registered user.
     */
    @EJB(beanName = "guest-caller") private RoleCaller asGuestUser;
    @EJB(beanName = "registered-caller") private RoleCaller asRegisteredUser;

    @Inject
    private PlayerService playerService;

    /**
     * Empty strings for nick, name and last name filter nothing out: the result must be every
     * player the user owns, in the same order as the dataset list.
     */
    @Test
    @ShouldMatchDataSet("player-owner.xml")
    public void testFindOwnedByNickAndNameAndLastNameEmpty() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final List<Player> searchedPlayerList = asRegisteredUser.call(
                () -> this.playerService.findOwnedByNickAndNameAndLastName("", "", ""));

        final List<Player> playerList = PlayersDataset.playerListForRegisteredUser(user);

        assertThat(searchedPlayerList, is(playerList));
    }

    /**
     * The whole nick "yyyy" matches a single owned player, the one PlayersDataset selects with 3.
     */
    @Test
    @ShouldMatchDataSet("player-owner.xml")
    public void testFindOwnedByNickAndNameAndLastNameFilterNickWhole() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final List<Player> searchedPlayerList = asRegisteredUser.call(
                () -> this.playerService.findOwnedByNickAndNameAndLastName("yyyy", "", ""));

        final List<Player> playerList = PlayersDataset.playerListForRegisteredUser(user, 3);

        assertThat(searchedPlayerList, is(playerList));
    }

    /**
     * "ww" matching the players selected by 1 and 2 shows that the nick filter matches substrings,
     * not only whole values.
     */
    @Test
    @ShouldMatchDataSet("player-owner.xml")
    public void testFindOwnedByNickAndNameAndLastNameFilterNickPartial() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final List<Player> searchedPlayerList = asRegisteredUser.call(
                () -> this.playerService.findOwnedByNickAndNameAndLastName("ww", "", ""));

        final List<Player> playerList = PlayersDataset.playerListForRegisteredUser(user, 1, 2);

        assertThat(searchedPlayerList, is(playerList));
    }

    /**
     * The whole name "Jack" leaves only the player selected by 0.
     */
    @Test
    @ShouldMatchDataSet("player-owner.xml")
    public void testFindOwnedByNickAndNameAndLastNameFilterNameWhole() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final List<Player> searchedPlayerList = asRegisteredUser.call(
                () -> this.playerService.findOwnedByNickAndNameAndLastName("", "Jack", ""));

        final List<Player> playerList = PlayersDataset.playerListForRegisteredUser(user, 0);

        assertThat(searchedPlayerList, is(playerList));
    }

    /**
     * The fragment "ck" matches the players selected by 0, 1 and 3; this result is reused in the
     * paging tests below.
     */
    @Test
    @ShouldMatchDataSet("player-owner.xml")
    public void testFindOwnedByNickAndNameAndLastNameFilterNamePartial() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final List<Player> searchedPlayerList = asRegisteredUser.call(
                () -> this.playerService.findOwnedByNickAndNameAndLastName("", "ck", ""));

        final List<Player> playerList = PlayersDataset.playerListForRegisteredUser(user, 0, 1 ,3);

        assertThat(searchedPlayerList, is(playerList));
    }

    /**
     * The whole last name "Doe" is shared by the players selected by 0 and 3.
     */
    @Test
    @ShouldMatchDataSet("player-owner.xml")
    public void testFindOwnedByNickAndNameAndLastNameFilterLastNameWhole() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final List<Player> searchedPlayerList = asRegisteredUser.call(
                () -> this.playerService.findOwnedByNickAndNameAndLastName("", "", "Doe"));

        final List<Player> playerList = PlayersDataset.playerListForRegisteredUser(user, 0, 3);

        assertThat(searchedPlayerList, is(playerList));
    }

    /**
     * The fragment "e" matches the players selected by 0, 2 and 3; combined with the "ck" name
     * result this gives the overlap used in the paging tests.
     */
    @Test
    @ShouldMatchDataSet("player-owner.xml")
    public void testFindOwnedByNickAndNameAndLastNameFilterLastNamePartial() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final List<Player> searchedPlayerList = asRegisteredUser.call(
                () -> this.playerService.findOwnedByNickAndNameAndLastName("", "", "e"));

        final List<Player> playerList = PlayersDataset.playerListForRegisteredUser(user, 0, 2, 3);

        assertThat(searchedPlayerList, is(playerList));
    }

    /**
     * All three filters must hold at once: name "Jack" alone already gives only 0 and "Doe" gives
     * 0 and 3, so adding nick "vvvv" must still leave exactly 0.
     */
    @Test
    @ShouldMatchDataSet("player-owner.xml")
    public void testFindOwnedByNickAndNameAndLastName() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final List<Player> searchedPlayerList = asRegisteredUser.call(
                () -> this.playerService.findOwnedByNickAndNameAndLastName("vvvv", "Jack", "Doe"));

        final List<Player> playerList = PlayersDataset.playerListForRegisteredUser(user, 0);

        assertThat(searchedPlayerList, is(playerList));
    }
    /**
     * Worked example: name "ck" gives 0, 1, 3 and last name "e" gives 0, 2, 3, so both match 0 and
     * 3; with the trailing arguments 0 and 1 only the first match, 0, is returned.
     */
    @Test
    @ShouldMatchDataSet("player-owner.xml")
    public void testFindOwnedByNickAndNameAndLastNameSize() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final List<Player> searchedPlayerList = asRegisteredUser.call(
                () -> this.playerService.findOwnedByNickAndNameAndLastName("", "ck", "e", 0, 1));

        final List<Player> playerList = PlayersDataset.playerListForRegisteredUser(user, 0);

        assertThat(searchedPlayerList, is(playerList));
    }

    /**
     * The same filters with 1 and 1 skip the first match and return the next one, 3; together with
     * the previous test this pins the trailing arguments down as start index and count.
     */
    @Test
    @ShouldMatchDataSet("player-owner.xml")
    public void testFindOwnedByNickAndNameAndLastNameStartSize() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final List<Player> searchedPlayerList = asRegisteredUser.call(
                () -> this.playerService.findOwnedByNickAndNameAndLastName("", "ck", "e", 1, 1));

        final List<Player> playerList = PlayersDataset.playerListForRegisteredUser(user, 3);

        assertThat(searchedPlayerList, is(playerList));
    }

    /**
     * An empty city matches every owned player, just like the empty name filters.
     */
    @Test
    @ShouldMatchDataSet("player-owner.xml")
    public void testFindOwnedByCityEmpty() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final List<Player> searchedPlayerList = asRegisteredUser.call(() -> this.playerService.findOwnedByCity(""));

        final List<Player> playerList = PlayersDataset.playerListForRegisteredUser(user);

        assertThat(searchedPlayerList, is(playerList));
    }

    /**
     * The fragment "v" occurs in the cities of the players selected by 0 and 3.
     */
    @Test
    @ShouldMatchDataSet("player-owner.xml")
    public void testFindOwnedByCityPartial() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final List<Player> searchedPlayerList = asRegisteredUser.call(() -> this.playerService.findOwnedByCity("v"));

        final List<Player> playerList = PlayersDataset.playerListForRegisteredUser(user, 0, 3);

        assertThat(searchedPlayerList, is(playerList));
    }

    /**
     * The whole city "vvvv" keeps only 0, so player 3's city contains "v" but is not "vvvv".
     */
    @Test
    @ShouldMatchDataSet("player-owner.xml")
    public void testFindOwnedByCityWhole() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final List<Player> searchedPlayerList = asRegisteredUser.call(() -> this.playerService.findOwnedByCity("vvvv"));

        final List<Player> playerList = PlayersDataset.playerListForRegisteredUser(user, 0);

        assertThat(searchedPlayerList, is(playerList));
    }

    /**
     * Of the two "v" matches, start 0 with count 1 returns only the first, 0.
     */
    @Test
    @ShouldMatchDataSet("player-owner.xml")
    public void testFindOwnedByCitySize() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final List<Player> searchedPlayerList = asRegisteredUser.call(() -> this.playerService.findOwnedByCity("v", 0, 1));

        final List<Player> playerList = PlayersDataset.playerListForRegisteredUser(user, 0);

        assertThat(searchedPlayerList, is(playerList));
    }

    /**
     * Start 1 with count 1 skips 0 and returns 3, the second "v" match.
     */
    @Test
    @ShouldMatchDataSet("player-owner.xml")
    public void testFindOwnedByCityStart() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final List<Player> searchedPlayerList = asRegisteredUser.call(() -> this.playerService.findOwnedByCity("v", 1, 1));

        final List<Player> playerList = PlayersDataset.playerListForRegisteredUser(user, 3);

        assertThat(searchedPlayerList, is(playerList));
    }

    /**
     * Public searches run as a guest; with an empty city they must return the players selected by
     * 7 and 8, the same set findPublic returns.
     */
    @Test
    @ShouldMatchDataSet("player-owner.xml")
    public void testFindPublicByCityEmpty() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final List<Player> searchedPlayerList = asGuestUser.call(() -> this.playerService.findPublicByCity(""));

        final List<Player> playerList = PlayersDataset.playerListForRegisteredUser(user, 7, 8);

        assertThat(searchedPlayerList, is(playerList));
    }

    /**
     * Among the public players only the one selected by 7 has the city "vvvv".
     */
    @Test
    @ShouldMatchDataSet("player-owner.xml")
    public void testFindPublicByCity() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final List<Player> searchedPlayerList = asGuestUser.call(() -> this.playerService.findPublicByCity("vvvv"));

        final List<Player> playerList = PlayersDataset.playerListForRegisteredUser(user, 7);

        assertThat(searchedPlayerList, is(playerList));
    }

    /**
     * No public player's city contains "vv23vv", so the result must be an empty list, not null.
     */
    @Test
    @ShouldMatchDataSet("player-owner.xml")
    public void testFindPublicByCityNotFound() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final List<Player> searchedPlayerList = asGuestUser.call(() -> this.playerService.findPublicByCity("vv23vv"));

        final List<Player> playerList = new ArrayList<>();

        assertThat(searchedPlayerList, is(playerList));
    }

    /**
     * Without a filter the guest gets exactly the public players selected by 7 and 8.
     */
    @Test
    @ShouldMatchDataSet("player-owner.xml")
    public void testFindPublic() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final List<Player> searchedPlayerList = asGuestUser.call(() -> this.playerService.findPublic());

        final List<Player> playerList = PlayersDataset.playerListForRegisteredUser(user, 7, 8);

        assertThat(searchedPlayerList, is(playerList));
    }

    /**
     * findOwned must return the same list as the owned searches with empty filters.
     */
    @Test
    @ShouldMatchDataSet("player-owner.xml")
    public void testFindOwned() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final List<Player> searchedPlayerList = asRegisteredUser.call(() -> this.playerService.findOwned());

        final List<Player> playerList = PlayersDataset.playerListForRegisteredUser(user);

        assertThat(searchedPlayerList, is(playerList));
    }

    /**
     * This test has no dataset check because the update changes a stored city; the dataset player
     * with its city set to "TestCity" must come back equal to what was passed in.
     */
    @Test
    public void testUpdatePlayer() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final Player editedPlayer = PlayersDataset.playersForRegisteredUser(user, 0);
        editedPlayer.setCity("TestCity");

        final Player updatedPlayer = asRegisteredUser.call(() -> this.playerService.update(editedPlayer));

        assertThat(editedPlayer, is(updatedPlayer));
    }

    /**
     * The same edit made as a guest must be refused with a rollback, and the dataset check
     * confirms the stored city is unchanged; the assertion after the call is never reached.
     */
    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet("player-owner.xml")
    public void testUpdatePlayerAsGuest() {
        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final Player editedPlayer = PlayersDataset.playersForRegisteredUser(user, 0);
        editedPlayer.setCity("TestCity");

        final Player updatedPlayer = asGuestUser.call(() -> this.playerService.update(editedPlayer));

        assertThat(editedPlayer, is(updatedPlayer));
    }

    /**
     * The principal is switched to a login that does not own the player before editing; the update
     * must fail with a rollback and leave the data as in player-owner.xml.
     */
    @Test(expected = EJBTransactionRolledbackException.class)
    @ShouldMatchDataSet("player-owner.xml")
    public void testUpdatePlayerAsNonOwner() {
        final User user = UsersDataset.userWithMultiplePlayers();
        final Player editedPlayer = PlayersDataset.playersForRegisteredUser(user, 0);

        this.principal.setName("WrongUser");
        editedPlayer.setCity("TestCity");

        final Player updatedPlayer = asRegisteredUser.call(() -> this.playerService.update(editedPlayer));

        assertThat(editedPlayer, is(updatedPlayer));
    }

    /**
     * The player PlayersDataset builds with 99 is created as the registered owner, and the
     * returned entity must equal the one passed in; there is no dataset check, since creation adds
     * a row.
     */
    @Test
    public void testCreatePlayer() {

        final User user = UsersDataset.userWithMultiplePlayers();
        this.principal.setName(user.getLogin());

        final Player newPlayer = PlayersDataset.playersForRegisteredUser(user, 99);

        final Player createdPlayer = asRegisteredUser.call(() -> this.playerService.create(newPlayer));

        assertThat(newPlayer, is(createdPlayer));
    }
}
