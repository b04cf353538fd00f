/*
 * Backs the profile form: JSF fills the fields through the setters for one request. save then
 * loads the stored user by login through UserService, copies every form field onto it and updates
 * it. It returns the current view id, so the same page is shown again. save relies on read finding
 * a user for the submitted login.
 */
package es.pelvefen.esei.dgss.jsf;

import es.pelvefen.esei.dgss.UserService;

import java.util.Date;

import javax.enterprise.context.RequestScoped;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;
import javax.mail.internet.AddressException;

@Named("user")
@RequestScoped
public class User {

  /**
   * In save, this.user is this service and the plain name user is the loaded entity, so keep the
   * this. prefix when editing there.
   */
  @Inject
  private UserService user;

  private String login;
  private String password;
  private String email;
  private String name;
  private String lastname;
  private Date birthdate;
  private String numberID;
  private String country;
  private String province;
  private String location;
  private String address;
  /**
   * A primitive that stays 0 if its setter is never called, and save passes that 0 on as the
   * postal code.
   */
  private int postalCode;
  private String phoneNumber;
  private String facebook;
  private String twitter;
  private String instagram;

  /**
   * Every field is copied as it stands, including password and any null left by the form, so
   * values missing from the form overwrite the stored ones.
   */
  public String save() throws AddressException {
    final es.pelvefen.esei.dgss.User user = this.user.read(login);
    user.setLogin(login);
    user.setPassword(password);
    user.setEmail(email);
    user.setName(name);
    user.setLastName(lastname);
    user.setBirthDate(birthdate);
    user.setNumberID(numberID);
    user.setCountry(country);
    user.setProvince(province);
    user.setLocation(location);
    user.setAddress(address);
    user.setPostalCode(postalCode);
    user.setPhoneNumber(phoneNumber);
    user.setFacebookProfile(facebook);
    user.setTwitterProfile(twitter);
    user.setInstagramProfile(instagram);

    // The update runs only after all setters, so the service receives the fully edited entity in
    // one call.
    this.user.update(user);
    // A navigation outcome equal to the current view id keeps JSF on the page that submitted the
    // form.
    return getViewId();
  }

  public String getViewId() {
    // Needs an active JSF request, since FacesContext.getCurrentInstance() is per request.
    return FacesContext.getCurrentInstance().getViewRoot().getViewId();
  }

  public String getLogin() {
    return login;
  }

  public void setLogin(String login) {
    this.login = login;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getLastname() {
    return lastname;
  }

  public void setLastname(String lastname) {
    this.lastname = lastname;
  }

  public Date getBirthdate() {
    return birthdate;
  }

  public void setBirthdate(Date birthdate) {
    this.birthdate = birthdate;
  }

  public String getNumberID() {
    return numberID;
  }

  public void setNumberID(String numberID) {
    this.numberID = numberID;
  }

  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public String getProvince() {
    return province;
  }

  public void setProvince(String province) {
    this.province = province;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public int getPostalCode() {
    return postalCode;
  }

  public void setPostalCode(int postalCode) {
    this.postalCode = postalCode;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public String getFacebook() {
    return facebook;
  }

  public void setFacebook(String facebook) {
    this.facebook = facebook;
  }

  public String getTwitter() {
    return twitter;
  }

  public void setTwitter(String twitter) {
    this.twitter = twitter;
  }

  public String getInstagram() {
    return instagram;
  }

  public void setInstagram(String instagram) {
    this.instagram = instagram;
  }
}
