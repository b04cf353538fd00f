/*
 * Session-scoped editor for the current user's players. initialize loads that user and starts a
 * blank Player they own. The search methods fill playerList from PlayerService. doLoadPlayer or
 * createNewPlayer picks the player the details page edits, and doSavePlayerChanges creates or
 * updates it depending on creatingNewPlayer. readAvatarContent copies an uploaded file into the
 * player's avatar bytes.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.jsf;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.Player;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.User;
import es.pelvefen.esei.dgss.teamd.ligaaas.services.PlayerService;
import es.pelvefen.esei.dgss.teamd.ligaaas.services.UserService;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.http.Part;

import org.omnifaces.util.Utils;

@Named("playerController")
@SessionScoped
public class PlayerController implements Serializable {
	private static final long serialVersionUID = 1L;

	@Inject
	private UserService userService;

	@Inject
	private PlayerService playerService;
	
	private User user;
	private Player player;
	private List<Player> playerList;
	private Long playerId;
	private boolean creatingNewPlayer;
	private Part avatarFile;
	
	private String searchNick;
	private String searchName;
	private String searchLastName;
	private String searchCity;
	
	/**
	 * Runs after injection, when playerId and player are still null. The details form therefore
	 * always has a Player owned by the current user to bind to.
	 */
	@PostConstruct
	private void initialize() {
		this.user = this.userService.retrieveCurrentUser();
		
		if (playerId == null && player == null) {
			this.player = new Player(this.user);
		}
	}

	/**
	 * @return the user
	 */
	public User getUser() {
		return user;
	}

	/**
	 * @param user the user to set
	 */
	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * @return the player
	 */
	public Player getPlayer() {
		return player;
	}

	/**
	 * @param player the player to set
	 */
	public void setPlayer(Player player) {
		this.player = player;
	}
	
	public Part getAvatarFile() {
		return avatarFile;
	}

	public void setAvatarFile(Part avatarFile) {
		this.avatarFile = avatarFile;
	}
	
	/**
	 * Replaces the edited player with a blank one and returns the details page outcome.
	 * creatingNewPlayer must be set through its setter before doSavePlayerChanges will create
	 * instead of update.
	 */
	public String createNewPlayer() {
		this.player = new Player(this.user);
		return "player-details.xhtml";
	}
	
	public void setCreatingNewPlayer(boolean creatingNewPlayer) {
		this.creatingNewPlayer = creatingNewPlayer;
	}

	/**
	 * @return the playerId
	 */
	public Long getPlayerId() {
		return playerId;
	}

	/**
	 * @param playerId the playerId to set
	 */
	public void setPlayerId(Long playerId) {
		this.playerId = playerId;
	}

	/**
	 * @return the playerList
	 */
	public List<Player> getPlayerList() {
		return playerList;
	}

	/**
	 * @param playerList the playerList to set
	 */
	public void setPlayerList(List<Player> playerList) {
		this.playerList = playerList;
	}

	/**
	 * @return the searchNick
	 */
	public String getSearchNick() {
		return searchNick;
	}

	/**
	 * @param searchNick the searchNick to set
	 */
	public void setSearchNick(String searchNick) {
		this.searchNick = searchNick;
	}

	/**
	 * @return the searchName
	 */
	public String getSearchName() {
		return searchName;
	}

	/**
	 * @param searchName the searchName to set
	 */
	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	/**
	 * @return the searchLastName
	 */
	public String getSearchLastName() {
		return searchLastName;
	}

	/**
	 * @param searchLastName the searchLastName to set
	 */
	public void setSearchLastName(String searchLastName) {
		this.searchLastName = searchLastName;
	}

	/**
	 * @return the searchCity
	 */
	public String getSearchCity() {
		return searchCity;
	}

	/**
	 * @param searchCity the searchCity to set
	 */
	public void setSearchCity(String searchCity) {
		this.searchCity = searchCity;
	}

	/**
	 * Replaces playerList with the service's matches for the three search terms.
	 */
	public void doSearchPlayerByNickNameLastName() {
		this.playerList = this.playerService.findOwnedByNickAndNameAndLastName(this.searchNick, this.searchName, this.searchLastName);
	}

	public void doSearchPlayerByCity() {
		this.playerList = this.playerService.findOwnedByCity(this.searchCity);
	}

	/**
	 * Drops the player from the shown list first, matching through Player.equals, and then deletes
	 * it through the service.
	 */
	public void doDeletePlayer(Player player) {
		this.playerList.remove(player);

		this.playerService.delete(player);
	}

	public String doLoadPlayer(Player playerEditable) {
		this.player = playerEditable;
		return "player-details.xhtml";
	}
	
	public String loadPlayerEditor() {
		return "player-details.xhtml";
	}
	
	/**
	 * When creating, the owner is set to the session user before create. In both branches the bean
	 * keeps the instance the service returns, so later saves work on that instance.
	 */
	public void doSavePlayerChanges() {
		if (creatingNewPlayer) {
			this.player.setOwner(this.user);
			this.player = this.playerService.create(player);
		} else {
			this.player = this.playerService.update(player);
		}
	}
	
	/**
	 * Coge el contenido en bytes de la imagen subida como
	 * avatar y la almacena en el jugador del bean.
	 */
	public void readAvatarContent() {
		// Does nothing unless both an upload and a player exist. The whole stream is read into
		// memory, and an IOException leaves the avatar null.
		if (avatarFile != null && player != null) {
			try {
				player.setAvatar(Utils.toByteArray(avatarFile.getInputStream()));
			} catch (IOException ex) {
				player.setAvatar(null);
			}
		}
	}
}
