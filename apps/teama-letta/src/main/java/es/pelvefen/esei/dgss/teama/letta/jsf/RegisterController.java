/*
 * Request-scoped backing bean for the sign-up form and for confirming a registration link. Because
 * a new instance is built for each request, the @PostConstruct method confirmRegister runs every
 * time: it refills the province choices from the EventEJB capitals and, when a token request
 * parameter is present, asks UserEJB to confirm that registration, recording any failure in yesnot
 * and error. registerUser reads the bound form fields, checks the repeated password and hands a
 * new RegisteredUser to UserEJB.preRegistration.
 */
package es.pelvefen.esei.dgss.teama.letta.jsf;

import es.pelvefen.esei.dgss.teama.letta.ejb.EventEJB;
import es.pelvefen.esei.dgss.teama.letta.ejb.UserEJB;
import es.pelvefen.esei.dgss.teama.letta.entities.Capital;
import es.pelvefen.esei.dgss.teama.letta.entities.Role;
import es.pelvefen.esei.dgss.teama.letta.entities.User;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import javax.annotation.PostConstruct;
import javax.enterprise.context.RequestScoped;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang3.Validate;

@Named("registerController")
@RequestScoped
public class RegisterController implements Serializable {

    private static final long serialVersionUID = 1L;
    private String login;
    private String name;
    private String surname;
    private String password;
    private String passwordrepeat;
    private String email;
    private String location;
    private String province;

    /**
     * error and yesnot are reset to empty strings on construction and after a successful
     * registration, and are set to other values only when token confirmation throws.
     */
    private String error;
    private String yesnot;

    /**
     * Select options whose value and label are both the capital name; confirmRegister replaces
     * this list with a freshly built one.
     */
    private List<SelectItem> provinces = new LinkedList<>();

    @Inject
    private UserEJB userEjb;
    
    @Inject
    private EventEJB eventEjb;

    public List<SelectItem> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<SelectItem> provinces) {
        this.provinces = provinces;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordrepeat() {
        return passwordrepeat;
    }

    public void setPasswordrepeat(String passwordrepeat) {
        this.passwordrepeat = passwordrepeat;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        // A null location is rejected with a NullPointerException before anything is stored.
        Objects.requireNonNull(location, "location can't be null");
        Validate.inclusiveBetween(1L, 255L, location.length(), "location must "
                + "have a length between 1 and 255");
        this.location = location;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getYesnot() {
        return yesnot;

    }

    public void setYesnot(String yesnot) {
        this.yesnot = yesnot;
    }

    public String registerUser() {
               
        // Checked before UserEJB is contacted, so a mismatch never creates a pre-registration; the
        // message is attached to the loginForm client id and the null outcome keeps the current
        // view.
        if (!this.password.equals(this.passwordrepeat)) {
            FacesContext context = FacesContext.getCurrentInstance();
            context.addMessage("loginForm", new FacesMessage("The passwords don't match."));
            return null;
        }
        try {
            userEjb.preRegistration(new User(this.login, this.name, this.surname,
                    this.password, this.email, this.location, this.province,
                    Role.RegisteredUser));

        } catch (Exception e) {
            // Every failure from preRegistration, whatever its cause, is shown to the user as the
            // same existing-user message.
            e.printStackTrace();
            FacesContext context = FacesContext.getCurrentInstance();
            context.addMessage("loginForm", new FacesMessage("User already exists"));
            return null;
        }

        this.yesnot = "";
        this.error = "";
        
        // The redirect makes the browser issue a fresh GET of index instead of re-posting the
        // form.
        return "index?faces-redirect=true";
    }

    @PostConstruct
    public void confirmRegister() {

        this.yesnot = "";
        this.error = "";
        
        // Rebuilt on each construction so the choices always mirror the capitals EventEJB
        // currently returns.
        provinces = new LinkedList<>();

        for (Capital capital : eventEjb.getCapitals()) {
            provinces.add(new SelectItem(capital.getCapital(), capital.getCapital()));
        }

        try {

            String tokenUrl = (String) FacesContext
                    .getCurrentInstance().getExternalContext()
                    .getRequestParameterMap().get("token");

            // Without a token, as on a plain visit to the form, no confirmation is attempted and
            // yesnot and error stay empty.
            if (tokenUrl != null) {
                userEjb.confirmRegistration(tokenUrl);
            }

        } catch (Exception ex) {
            // Any exception from confirmRegistration marks the confirmation as failed; the
            // provinces list is already filled by this point, so the form still has its choices.
            this.yesnot = "not ";
            this.error = "An error occurred";
        }

    }
}
