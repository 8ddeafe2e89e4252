package com.calledor.icasp13.net.http;

import ra.genius.net.GBean;
import ra.genius.net.http.handler.IHttpHandler;

/** Hands a bean whose status is not the expected one to failedExecute and stops the chain. */
public abstract class GFailedHandler implements IHttpHandler {
	public abstract void failedExecute(GBean result);

	@Override
	public GBean handle(GBean bean) {
		// Returning null ends GPClient's handler loop, so later handlers never see a failed bean.
		if (bean.getHttpStatus() != (Integer) bean.get("expected_status")) {
			failedExecute(bean);
			return null;
		}
		return bean;
	}
}
