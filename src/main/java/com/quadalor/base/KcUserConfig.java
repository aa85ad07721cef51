/*
 * Static get and set helpers over the private kc_user_config preferences file. Every read opens it
 * through the given context, and every write is committed before returning.
 */
package com.quadalor.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, one SharedPreferences file.
 */
public class KcUserConfig {

	/** "yes" shows the slide ads */
	public static final String JKEY_AD_SWITCH = "JKEY_AD_SWITCH";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("kc_user_config", Context.MODE_PRIVATE);
	}

	public static String getDataString(Context context, String key) {
		return getDataString(context, key, "");
	}

	public static String getDataString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static int getDataInt(Context context, String key) {
		return getDataInt(context, key, 0);
	}

	public static int getDataInt(Context context, String key, int defValue) {
		// getInt throws ClassCastException when the key holds a value of another type, such as a
		// string stored with setData.
		return prefs(context).getInt(key, defValue);
	}

	public static boolean getDataBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void setData(Context context, String key, String value) {
		// commit writes synchronously on the calling thread and returns whether it succeeded; that
		// result is ignored here.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void setData(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void setData(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
