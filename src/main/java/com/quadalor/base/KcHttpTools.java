/*
 * getInstance makes a fresh object on each call, holding only the given context for later
 * preference reads.
 */
package com.quadalor.base;

import android.content.Context;

import com.weihuagl.R;

public class KcHttpTools {

	private Context context;

	private KcHttpTools(Context context) {
		this.context = context;
	}

	public static KcHttpTools getInstance(Context context) {
		return new KcHttpTools(context);
	}

	/** The server address: the setting jkey_uri_prefix, or its default */
	public String getUri_prefix() {
		return KcUserConfig.getDataString(context, "jkey_uri_prefix", context.getString(R.string.uri_prefix));
	}
}
