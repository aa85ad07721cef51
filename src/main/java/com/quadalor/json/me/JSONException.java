/*
 * Carries the wrapped cause and copies its message as its own.
 */
package com.quadalor.json.me;

public class JSONException extends Exception {

	public JSONException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
