/*
 * Thin static pass-throughs to android.util.Log at info and verbose level.
 */
package com.quadalor.base;

import android.util.Log;

public class CustomLog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}
}
