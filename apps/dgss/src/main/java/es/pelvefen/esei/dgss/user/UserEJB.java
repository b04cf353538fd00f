/*
 * Stateless bean for user accounts keyed by login. Creation hashes the password with
 * ParsingUtil.toSHA, persists the user and emails a confirmation; deletion is soft, stamping a
 * deleted date and saving through update, which, like the email step, first checks that the login
 * exists.
 */
package es.pelvefen.esei.dgss.user;

import es.pelvefen.esei.dgss.util.Mail;
import es.pelvefen.esei.dgss.util.ParsingUtil;

import java.util.Date;
import java.util.List;

import javax.annotation.security.PermitAll;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Stateless EJB class to manage an User entity.
 *
 */
@Stateless
public class UserEJB {

  private EntityManager em;

  /**
   * The container injects the EntityManager through this setter, and code outside a container can
   * call it to supply one.
   */
  @PersistenceContext
  public void setEntityManager(EntityManager em) {
    this.em = em;
  }

  @PermitAll
  public void create(UserJPA user) {
    System.out.println("Going to persist: " + user.getLogin());
    // Hashing precedes persist so only the digest reaches the database.
    user.setPassword(ParsingUtil.toSHA(user.getPassword()));

    this.em.persist(user);
    System.out.println("Persisted");
    // Runs after persist so read finds the new user in the same persistence context.
    this.sendConfirmationEmail(user);
  }

  public UserJPA read(String login) {
    return em.find(UserJPA.class, login);
  }

  public UserJPA update(UserJPA user) {
    UserJPA u = this.read(user.getLogin());

    if (u != null) {
      return em.merge(user);
    } else {
      throw new IllegalArgumentException("User not found");
    }
  }

  public void delete(UserJPA user) {
    UserJPA u = this.read(user.getLogin());

    if (u != null) {
      u.setDeleted(new Date());
      this.update(u);
    } else {
      throw new IllegalArgumentException("User not found");
    }
  }

  public List<UserJPA> list() {
    return em.createQuery("SELECT u FROM User u WHERE u.deleted = :deleted", UserJPA.class)
        .setParameter("deleted", null).getResultList();
  }

  public List<UserJPA> listPlayers(UserJPA user) {
    return em
        .createQuery(
            "SELECT p FROM User u, Player p WHERE p.deleted = :deleted AND p.userWhoCreated = :userWhoCreated",
            UserJPA.class)
        .setParameter("deleted", null).setParameter("userWhoCreated", user.getLogin())
        .getResultList();
  }

  public void sendConfirmationEmail(UserJPA user) {
    UserJPA u = this.read(user.getLogin());
    if (u != null) {
      Mail mail = new Mail();
      mail.generateAndSendEmail(u);
    } else {
      throw new IllegalArgumentException("User not found");
    }
  }

  public void updatePassword(String login, String newPassword) {
    // An unknown login leaves user null and setPassword throws NullPointerException; the new
    // password is hashed the same way as in create.
    UserJPA user = this.read(login);
    user.setPassword(ParsingUtil.toSHA(newPassword));
    this.update(user);
  }

}
