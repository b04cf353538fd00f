package es.pelvefen.esei.dgss.teamb.ligaaas.jsf;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Headquarter;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.User;
import es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs.HeadquartersService;
import es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs.UserService;

import java.security.Principal;
import java.util.List;

import javax.enterprise.context.RequestScoped;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;
import javax.validation.constraints.Size;

/**
 * The Class HeadquartersManagedBean.
 */
@Named("headquarters")
@RequestScoped
public class HeadquartersManagedBean {

	@Inject
	private HeadquartersService headquartersService;

	@Inject
	private UserService userService;

	@Inject
	private Principal currentUser;

	@Size(max=100, message="Maximum 100 characters")
	private String name;

	private String editingName;
	@Size(max=250, message="Maximum 250 characters")
    private String description;
    @Size(max=100, message="Maximum 100 characters")
    private String address;
	@Size(max=100, message="Maximum 100 characters")
    private String locality;
	@Size(max=100, message="Maximum 100 characters")
    private String province;

	private List<Headquarter> filterHeadquarters;

	private String errorMessage;
	private boolean isSearching = false;


	/**
	 * Gets the filter headquarters.
	 *
	 * @return the filterHeadquarters
	 */
	public List<Headquarter> getFilterHeadquarters() {
		if (!this.isSearching) {
			findMyHeadquarters();
		}
		return filterHeadquarters;
	}

	/**
	 * Sets the filter headquarters.
	 *
	 * @param filterHeadquarters the filterHeadquarters to set
	 */
	public void setFilterHeadquarters(List<Headquarter> filterHeadquarters) {
		this.filterHeadquarters = filterHeadquarters;
	}

	/**
	 * Gets the headquarters service.
	 *
	 * @return the headquartersService
	 */
	public HeadquartersService getHeadquartersService() {
		return headquartersService;
	}

	/**
	 * Sets the headquarters service.
	 *
	 * @param headquartersService the headquartersService to set
	 */
	public void setHeadquartersService(HeadquartersService headquartersService) {
		this.headquartersService = headquartersService;
	}

	/**
	 * Gets the user service.
	 *
	 * @return the userService
	 */
	public UserService getUserService() {
		return userService;
	}

	/**
	 * Sets the user service.
	 *
	 * @param userService the userService to set
	 */
	public void setUserService(UserService userService) {
		this.userService = userService;
	}

	/**
	 * Gets the current user.
	 *
	 * @return the currentUser
	 */
	public Principal getCurrentUser() {
		return currentUser;
	}

	/**
	 * Sets the current user.
	 *
	 * @param currentUser the currentUser to set
	 */
	public void setCurrentUser(Principal currentUser) {
		this.currentUser = currentUser;
	}

	/**
	 * Gets the headquarter name.
	 *
	 * @return the headquarter name
	 */
	public String getName() {
		return name;
	}


	/**
	 * Sets the headquarter name.
	 *
	 * @param name the new headquarter name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the editing headquarters name.
	 *
	 * @return the editingName
	 */
	public String getEditingName() {
		return editingName;
	}

	/**
	 * Sets the editing headquarters name.
	 *
	 * @param editingName the editingName to set
	 */
	public void setEditingName(String editingName) {
		this.editingName = editingName;
	}

	/**
	 * Gets the headquarter description.
	 *
	 * @return the headquarter description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * Sets the headquarter description.
	 *
	 * @param description the new headquarter description
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Gets the headquarter address.
	 *
	 * @return the headquarter address
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * Sets the headquarter address.
	 *
	 * @param address the new headquarter address
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * Gets the headquarter locality.
	 *
	 * @return the headquarter locality
	 */
	public String getLocality() {
		return locality;
	}
	/**
	 * Sets the headquarter locality.
	 *
	 * @param locality the new headquarter locality
	 */
	public void setLocality(String locality) {
		this.locality = locality;
	}
	/**
	 * Gets the headquarter province.
	 *
	 * @return the headquarter province
	 */
	public String getProvince() {
		return province;
	}
	/**
	 * Sets the headquarter province.
	 *
	 * @param province the new headquarter province
	 */
	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * Sets the error message.
	 *
	 * @param errorMessage the new error message
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Checks if is error.
	 *
	 * @return true, if is error
	 */
	public boolean isError() {
		return this.errorMessage != null;
	}


	public void getHeadquartersByNameDescription() {
		this.isSearching = true;
		this.filterHeadquarters.clear();
		Headquarter headquarters;
		try {
			headquarters = headquartersService.findByNameDescription(name, description);
			this.filterHeadquarters.add(headquarters);
		} catch (Exception e) {
		}
	}

	/**
	 * Creates a new headquarter
	 *
	 * @return page index headquarters
	 */
	public String store() {
		try {
			User admin = userService.findByUserLogin(currentUser.getName());
			headquartersService.create(new Headquarter(name,description,address,locality,province,admin));
		} catch (Throwable t) {
			clear();
			this.errorMessage = t.getMessage();
			return getViewId();
		}
		return indexHeadquarters();
	}


	/**
	 * Attach a query parameter for a redirection.
	 *
	 * @param url
	 *            String
	 * @return the updated URL.
	 */
	private String redirectTo(String url) {
		return url + "?faces-redirect=true";
	}

	public String indexHeadquarters() {
		return redirectTo("/private/headquarters/headquarters.xhtml");
	}

	/**
	 * Clear all the fields.
	 */
	private void clear() {
		this.name = null;
		this.editingName = null;
		this.description = null;
		this.address = null;
		this.locality = null;
		this.province = null;
		this.errorMessage = null;
	}

	private String getViewId() {
		return FacesContext.getCurrentInstance().getViewRoot().getViewId();
	}


	private void findMyHeadquarters() {
		User admin = userService.findByUserLogin(currentUser.getName());
		setFilterHeadquarters(headquartersService.findByAdmin(admin));
	}

	/**
	 * Remove.
	 */
	public void remove(String name) {

		try {
			Headquarter headquarters = null;
			for (int i=0; i < filterHeadquarters.size(); i++) {
				if (filterHeadquarters.get(i).getName().equals(name)) {
					headquarters = filterHeadquarters.get(i);
				}
			}
			headquartersService.remove(headquarters);
			clear();
		} catch (Throwable t) {
			this.errorMessage = t.getMessage();
		}
	}

	/**
	 * Gets the error message.
	 *
	 * @return the errorMessage
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
     * Load data into the managed bean.
     */
	public void loadData() {
		if (this.name != null) {
			Headquarter h = headquartersService.get(this.name);
			this.name = h.getName();
			this.editingName = h.getName();
			this.description = h.getDescription();
			this.address = h.getAddress();
			this.locality = h.getLocality();
			this.province = h.getProvince();
		}
	}
	/**
	 * Updates headquarter
	 *
	 * @return page headquarters
	 */
	public String update() {
		try {
			if (headquartersService.isHeadquartersNameAvaliable(editingName) ||  name.equals(editingName)) {
				this.errorMessage = "";
				Headquarter headquarter = headquartersService.get(this.name);
				headquarter.setName(this.editingName);
				headquarter.setDescription(this.description);
				headquarter.setAddress(this.address);
				headquarter.setLocality(this.locality);
				headquarter.setProvince(this.province);
				if (headquarter.getName().equals(this.name)) headquartersService.update(headquarter);
				else {
					// The delete checks the owner first, so a refused rename creates nothing
					headquartersService.realDelete(this.getName());
					headquartersService.create(new Headquarter(editingName, description, address, locality, province, headquarter.getAdmin()));
				}
				clear();
				return indexHeadquarters();
			} else {
				this.errorMessage = "This name is alredy used. Please, try with another name.";
				return getViewId();
			}
		} catch(Throwable t) {

			this.errorMessage = t.getMessage();
			return getViewId();
		}
	}
}
