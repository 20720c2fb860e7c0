/*
 * Base for turning a server answer into a result object, with JSON helpers that return defaults
 * instead of throwing when a key is missing.
 */
package com.altavel.adsdk;

import org.json.JSONObject;

/** 服务器应答解析 */
public abstract class ResponseParser {
	/**
	 * NetClient calls this with the response body as a String, which is empty when the request
	 * failed.
	 */
	public abstract Object parse(Object response);

	/** 缺少的键为 0 */
	protected static int optInt(JSONObject json, String key) {
		return json.optInt(key);
	}

	/** 缺少的键为 "" */
	protected static String optString(JSONObject json, String key) {
		return json.optString(key);
	}
}
