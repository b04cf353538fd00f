/*
 * View-scoped JSF bean behind the current user's profile page, covering account data, an optional
 * own player profile and password changes. On construction it loads the logged-in user and seeds
 * the player state from the user's own player, if there is one. The creatingNewOwnPlayer flag is
 * the shared switch: enabling the profile without an own player sets it, saving then creates and
 * attaches the player and clears it, and later saves update instead. Disabling and re-enabling an
 * existing profile soft-deletes and undeletes it through the player service.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.jsf;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.Player;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.User;
import es.pelvefen.esei.dgss.teamd.ligaaas.services.PlayerService;
import es.pelvefen.esei.dgss.teamd.ligaaas.services.UserService;

import java.io.IOException;
import java.io.Serializable;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.http.Part;

import org.omnifaces.util.Utils;

/**
 * Implements the user management my profile functionalities.
 */
@Named(value = "userController")
@ViewScoped
public class UserController implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@Inject
	private UserService userService;
	@Inject
	private PlayerService playerService;

	private User user;
	
	/**
	 * Player mapping to user.
	 */
	private Player player;
	
	/**
	 * Enables or disables the player profile.
	 * 
	 * The profile is disabled when the player has been marked as deleted.
	 */
	private boolean playerProfileEnabled;
	
	/**
	 * Determines if a new player must be associated to the user.
	 */
	private boolean creatingNewOwnPlayer;
	
	/**
	 * The image file of the player's avatar.
	 */
	private Part avatarFile;
	
	private String oldPassword;
	
	private String newPassword1;
	
	private String newPassword2;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public boolean isPlayerProfileEnabled() {
		return playerProfileEnabled;
	}

	public void setPlayerProfileEnabled(boolean playerProfileEnabled) {
		this.playerProfileEnabled = playerProfileEnabled;
	}

	public Part getAvatarFile() {
		return avatarFile;
	}

	public void setAvatarFile(Part avatarFile) {
		this.avatarFile = avatarFile;
	}
	
	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}
	
	public String getNewPassword1() {
		return newPassword1;
	}

	public void setNewPassword1(String newPassword1) {
		this.newPassword1 = newPassword1;
	}

	public String getNewPassword2() {
		return newPassword2;
	}

	public void setNewPassword2(String newPassword2) {
		this.newPassword2 = newPassword2;
	}

	/**
	 * Runs once per view instance after injection, so the user and player state reflect the
	 * database when the view was first built.
	 */
	@PostConstruct
	private void initialize() {
		this.user = userService.retrieveCurrentUser();
		
		if (this.user.getOwnPlayer() != null) {
			initializeWithPlayerProfile();
		} else {
			initializeWithoutPlayerProfile();
		}
	}
	
	private void initializeWithPlayerProfile() {
		this.player = this.user.getOwnPlayer();
		// An existing but deleted player leaves the profile shown as disabled, though the player
		// object is still kept for a later undelete.
		this.playerProfileEnabled = !this.player.isDeleted();
		this.creatingNewOwnPlayer = false;
	}
	
	private void initializeWithoutPlayerProfile() {
		this.playerProfileEnabled = false;
		this.creatingNewOwnPlayer = true;
	}
	
	/**
	 * Copies the whole upload into the player's avatar bytes; without a file or a player nothing
	 * changes, and a read failure clears the avatar rather than keeping the old one.
	 */
	public void readAvatarContent() {
		if (this.avatarFile != null && this.player != null) {
			try {
				this.player.setAvatar(Utils.toByteArray(this.avatarFile.getInputStream()));
			} catch (IOException ex) {
				this.player.setAvatar(null);
			}
		}
	}
	
	public void doSaveUserChanges() {
		this.user = this.userService.update(this.user);
	}
	
	public void doSaveUserPlayerChanges() {
		if (this.creatingNewOwnPlayer) {
			createPlayerProfile();
		} else {
			updatePlayerProfile();
		}
	}
	
	/**
	 * The player must be persisted before it is attached to the user; clearing the flag afterwards
	 * makes the next save take the update path.
	 */
	private void createPlayerProfile() {
		this.player = this.playerService.create(player);
		this.user = this.userService.attachOwnPlayer(this.user, this.player);
		this.creatingNewOwnPlayer = false;
	}
	
	private void updatePlayerProfile() {
		this.player = this.playerService.update(this.player);
		this.user = this.userService.attachOwnPlayer(this.user, this.player);
	}
	
	/**
	 * Branches on the flag as it currently stands, so each call flips it: true leads to disabling,
	 * false to enabling.
	 */
	public void onEnablePlayerProfileChange() {
		if (this.playerProfileEnabled) {
			disablePlayerProfile();
		} else {
			enablePlayerProfile();
		}
	}

	private void disablePlayerProfile() {
		this.playerProfileEnabled = false;
		
		// A player that exists only in memory, not yet created, is just hidden; only a stored
		// player is soft-deleted, and the field keeps what the service returns.
		if (!this.creatingNewOwnPlayer && this.player != null) {
			this.player = this.playerService.delete(this.player);
		}
	}

	private void enablePlayerProfile() {
		this.playerProfileEnabled = true;
		
		// Without an own player a fresh, unsaved player is built from the user data and the next
		// save will create it.
		if (this.user.getOwnPlayer() == null) {
			this.player = initializeOwnPlayer();
			this.creatingNewOwnPlayer = true;
		} else {
			if (player.isDeleted()) {
				this.player = this.playerService.undelete(this.player);
			}
			this.creatingNewOwnPlayer = false;
		}
	}
	
	/**
	 * The match check runs before the old password is verified, and the fields are cleared
	 * whatever the outcome.
	 */
	public void doChangePassword() {
		if (!newPassword1.equals(newPassword2)) {
			FacesContext.getCurrentInstance().addMessage(
				"new-password2",
				new FacesMessage(FacesMessage.SEVERITY_ERROR, "Provided passwords do not match", "")
			);
		} else if (!userService.checkPassword(user.getLogin(), oldPassword)) {
			FacesContext.getCurrentInstance().addMessage(
				"old-password",
				new FacesMessage(FacesMessage.SEVERITY_ERROR, "Incorrect old password", "")
			);
		} else {
			user = userService.updatePassword(user.getLogin(), newPassword1);
		}
		clearChangePasswordFields();
	}
	
	private void clearChangePasswordFields() {
		this.newPassword1 = null;
		this.newPassword2 = null;
		this.oldPassword = null;
	}

	/**
	 * Name example: name "Jo" and last name "Doe" give "Jo Doe"; a null or empty name gives just
	 * "Doe". The nick is the login.
	 */
	private Player initializeOwnPlayer() {
		final Player newPlayer = new Player(user);
		newPlayer.setNick(user.getLogin());
		final String name = user.getName();
		if (user.getName() != null && !name.isEmpty()) {
			newPlayer.setName(user.getName() + " " + user.getLastName());
		} else {
			newPlayer.setName(user.getLastName());
		}
		newPlayer.setCity(user.getCity());
		newPlayer.setProvince(user.getProvince());
		newPlayer.setEmail(user.getEmail());
		return newPlayer;
	}
}
