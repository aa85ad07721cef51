/*
 * Classifies the active network into a small int code, from ConnectivityManager and the mobile
 * subtype.
 */
package com.quadalor.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class KcNetWorkTools {

	/** 1 wifi, 2 3G, 3 GPRS/EDGE, 0 none */
	public static int getSelfNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		int subtype = info.getSubtype();
		if (subtype == TelephonyManager.NETWORK_TYPE_GPRS || subtype == TelephonyManager.NETWORK_TYPE_EDGE) {
			return 3;
		}
		// Every other connected case lands here: any non-wifi type whose subtype is not GPRS or
		// EDGE.
		return 2;
	}
}
