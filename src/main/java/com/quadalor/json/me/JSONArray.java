/*
 * Wraps an org.json array, rethrowing its errors as this package's checked JSONException so
 * callers catch a single type.
 */
package com.quadalor.json.me;

/**
 * A JSON array; the work is handed on to the platform's org.json.
 */
public class JSONArray {

	private final org.json.JSONArray json;

	/**
	 * Package-private; JSONObject.getJSONArray uses it to wrap a nested array.
	 */
	JSONArray(org.json.JSONArray json) {
		this.json = json;
	}

	public JSONArray(String source) throws JSONException {
		try {
			json = new org.json.JSONArray(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public int length() {
		return json.length();
	}

	/** An object element comes back as this package's JSONObject */
	public Object get(int index) throws JSONException {
		try {
			Object value = json.get(index);
			// Nested arrays come back unwrapped, as org.json.JSONArray.
			return value instanceof org.json.JSONObject ? new JSONObject((org.json.JSONObject) value) : value;
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}
}
