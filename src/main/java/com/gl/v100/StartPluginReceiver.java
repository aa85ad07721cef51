/*
 * Launches the app named in the broadcast through the More page's package manager, or asks the
 * page, via message 1 and msgString, to report that it is absent.
 */
package com.gl.v100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.quadalor.activity.ui.KcMoreActivity;

/** Starts the installed app named by extra packagename; a missing one gives a toast (message 1) */
public class StartPluginReceiver extends BroadcastReceiver {

	private KcMoreActivity activity;

	public StartPluginReceiver(KcMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getStringExtra("packagename");
		// getLaunchIntentForPackage gives null when the package is not installed or has no
		// launcher activity, and a missing extra is treated the same way.
		Intent launch = packageName == null ? null : activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launch != null) {
			activity.startActivity(launch);
		} else {
			Message msg = KcMoreActivity.getBaseHandler(activity).obtainMessage(1);
			Bundle data = new Bundle();
			data.putString("msgString", "插件未安装");
			msg.setData(data);
			msg.sendToTarget();
		}
	}
}
