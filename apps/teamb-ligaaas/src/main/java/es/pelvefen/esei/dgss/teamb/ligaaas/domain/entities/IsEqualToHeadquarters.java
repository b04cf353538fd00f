/*
 * Hamcrest matcher that compares two Headquarter objects by name, address, description, locality
 * and province, ignoring the owner and the removed flag.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities;

import org.hamcrest.Factory;

public class IsEqualToHeadquarters extends IsEqualToEntity<Headquarter>{
	

	public IsEqualToHeadquarters(Headquarter expected) {
		super(expected);
	}

	@Override
	protected boolean matchesSafely(Headquarter examined) {
		clearDescribeTo();

		// A null headquarter fails at once, and the description carries the expected value's
		// toString.
		if (examined == null) {
			addTemplatedDescription("actual", expected.toString());
			return false;
		}

		// The chain stops at the first attribute that does not match.
		return 
			checkAttribute("name", Headquarter::getName, examined)
			&& checkAttribute("address", Headquarter::getAddress, examined)
			&& checkAttribute("description", Headquarter::getDescription, examined)
			&& checkAttribute("locality", Headquarter::getLocality, examined)
			&& checkAttribute("province", Headquarter::getProvince, examined);
	}

	@Factory
	public static IsEqualToHeadquarters equalToHeadquarter(Headquarter expected) {
		return new IsEqualToHeadquarters(expected);
	}


}
