package com.calledor.icasp13.net.http;

import com.calledor.icasp13.util.JSONUtil;

/** Decodes a response body: type 1 into a JSONObject; other types, such as the register call's 3, keep the text. */
public class GJSONDecoder {
	private final int mType;

	public GJSONDecoder(int type) {
		mType = type;
	}

	public Object decode(String body) {
		// A type-1 body that does not parse decodes to null instead of throwing.
		return mType == 1 ? JSONUtil.createObject(body) : body;
	}
}
