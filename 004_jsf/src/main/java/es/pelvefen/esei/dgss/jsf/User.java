package es.pelvefen.esei.dgss.jsf;

import es.pelvefen.esei.dgss.user.UserEJB;
import es.pelvefen.esei.dgss.user.UserJPA;

import java.util.Date;

import javax.enterprise.context.RequestScoped;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;
import javax.mail.internet.AddressException;

@Named("user")
@RequestScoped
public class User {

  @Inject
  private UserEJB user;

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
  private int postalCode;
  private String phoneNumber;
  private String facebook;
  private String twitter;
  private String instagram;

  public String save() throws AddressException {
    final UserJPA user = this.user.read(login);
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

    this.user.update(user);
    return getViewId();
  }

  public String getViewId() {
    return FacesContext.getCurrentInstance().getViewRoot().getViewId();
  }

}
