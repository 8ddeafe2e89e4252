/*
 * Unpacks a response bean into its entity, status and error text, plus the entity as a JSONObject
 * when it decoded to one, and passes on whatever result returns.
 */
package com.calledor.icasp13.net.http;

import org.json.JSONObject;

import ra.genius.net.GBean;
import ra.genius.net.http.handler.IHttpHandler;

/** Hands the bean's parts to result. */
public abstract class GResultHandler implements IHttpHandler {
	public abstract GBean result(GBean result, Object entity, int status, String error, JSONObject json);

	@Override
	public GBean handle(GBean bean) {
		Object entity = bean.get("entity");
		return result(bean, entity, bean.getHttpStatus(), (String) bean.get("error"),
				entity instanceof JSONObject ? (JSONObject) entity : null);
	}
}
