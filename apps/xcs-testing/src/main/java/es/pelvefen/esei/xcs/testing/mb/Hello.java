/*
 * JSF managed bean whose read-only world property gives pages a constant greeting.
 */
package es.pelvefen.esei.xcs.testing.mb;

import javax.faces.bean.ManagedBean;

@ManagedBean
public class Hello {
	private static final String WORLD = "Hola mundo!";
	
	public String getWorld() {
		return WORLD;
	}
}
