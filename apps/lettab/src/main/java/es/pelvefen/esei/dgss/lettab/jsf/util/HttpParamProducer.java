/*
 * Supplies each HttpParam injection point with the current request's parameter of that name.
 */
package es.pelvefen.esei.dgss.lettab.jsf.util;

import javax.enterprise.inject.Produces;
import javax.enterprise.inject.spi.InjectionPoint;
import javax.faces.context.FacesContext;

public class HttpParamProducer {

	@Produces
	@HttpParam
	public String getParam(InjectionPoint injectionPoint) {
		String name = injectionPoint.getAnnotated().getAnnotation(HttpParam.class).value();
		// Gives null when the request lacks the parameter.
		return FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(name);
	}
}
