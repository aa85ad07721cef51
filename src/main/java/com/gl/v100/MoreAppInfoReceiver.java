/*
 * Persists the broadcast's appinfo JSON under JKey_MoreAppInfo, then has the More page parse it
 * again.
 */
package com.gl.v100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadalor.activity.ui.KcMoreActivity;
import com.quadalor.base.KcUserConfig;

/** Stores the app groups that are sent (extra appinfo) and reloads the More page */
public class MoreAppInfoReceiver extends BroadcastReceiver {

	private KcMoreActivity activity;

	public MoreAppInfoReceiver(KcMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored before loadData, since the loader reads it back from preferences; a missing extra
		// stores null, which SharedPreferences treats as removing the key.
		KcUserConfig.setData(context, "JKey_MoreAppInfo", intent.getStringExtra("appinfo"));
		KcMoreActivity.loadData(activity);
	}
}
