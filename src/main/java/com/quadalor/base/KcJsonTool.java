/*
 * Static JSON helpers that turn this package's checked JSONException into a fallback value.
 */
package com.quadalor.base;

import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;

public class KcJsonTool {

	/** The value under key, or "" when it is missing */
	public static String GetStringFromJSON(JSONObject obj, String key) {
		try {
			return obj.getString(key);
		} catch (JSONException e) {
			return "";
		}
	}
}
