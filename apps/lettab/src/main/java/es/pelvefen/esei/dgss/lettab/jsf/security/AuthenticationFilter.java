/*
 * Lets requests continue down the filter chain only while the injected login bean's isLogged()
 * returns true, and otherwise sends the client a redirect to index.xhtml.
 */
package es.pelvefen.esei.dgss.lettab.jsf.security;

import java.io.IOException;

import javax.inject.Inject;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

public class AuthenticationFilter implements Filter {

	@Inject
	LoginBean loginBean;
	
	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException	{
		// When this check fails, chain.doFilter is not called, so the requested resource is never
		// processed. The relative redirect target is resolved against the current request path.
		if (loginBean.isLogged()) {
			chain.doFilter(req, resp);
		} else {
			((HttpServletResponse) resp).sendRedirect("index.xhtml");
		}	
	}

	public void init(FilterConfig config) throws ServletException {
		
	}

	public void destroy() {
		
	}

}
