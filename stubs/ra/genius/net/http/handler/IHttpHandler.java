// Stand-in for the outside library ra.genius.net (no registry serves it): one step of a request's result chain.
package ra.genius.net.http.handler;

import ra.genius.net.GBean;

public interface IHttpHandler {
	/** Returns the bean for the next handler, or null to stop the chain. */
	GBean handle(GBean bean);
}
