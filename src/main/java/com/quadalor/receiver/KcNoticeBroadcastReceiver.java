/*
 * Routes two broadcasts to LocalPushScheduler: the alarm action goes to dispatchPush with its
 * action code, and any intent carrying messagebody goes to showNotification with messagelink.
 */
package com.quadalor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gl.v100.LocalPushScheduler;
import com.weihuagl.R;

/** The local-push alarm goes to dispatchPush; a push from the server shows a notification */
public class KcNoticeBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LocalPushScheduler scheduler = LocalPushScheduler.getInstance(context);
		// The constant is compared first, so a null action falls through.
		if (context.getString(R.string.KC_ACTION_LOCALPUSH_ALARM).equals(intent.getAction())) {
			// A missing LOCALPUSHACTION extra arrives as -1.
			scheduler.dispatchPush(context, intent.getIntExtra("LOCALPUSHACTION", -1));
		} else if (intent.hasExtra("messagebody")) {
			scheduler.showNotification(context, intent.getStringExtra("messagebody"), intent.getStringExtra("messagelink"));
		}
	}
}
