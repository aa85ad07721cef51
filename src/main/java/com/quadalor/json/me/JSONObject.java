/*
 * Wraps an org.json object. Each method delegates and converts org.json's exception into this
 * package's checked JSONException, and toString gives org.json's compact text.
 */
package com.quadalor.json.me;

/**
 * A JSON object; the work is handed on to the platform's org.json.
 */
public class JSONObject {

	final org.json.JSONObject json;

	public JSONObject() {
		json = new org.json.JSONObject();
	}

	JSONObject(org.json.JSONObject json) {
		this.json = json;
	}

	public JSONObject(String source) throws JSONException {
		try {
			json = new org.json.JSONObject(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	/**
	 * Returns this so puts can be chained.
	 */
	public JSONObject put(String key, Object value) throws JSONException {
		try {
			json.put(key, value);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
		return this;
	}

	public String getString(String key) throws JSONException {
		try {
			// Throws when the key is missing; org.json turns a non-string value into its string
			// form.
			return json.getString(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		try {
			// The nested array is wrapped, sharing the same underlying data.
			return new JSONArray(json.getJSONArray(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
