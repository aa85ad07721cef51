/*
 * Receives MoreDataLoader's group list on the main looper, stores it on the page, then sends
 * message 5 through the page's BaseHandler so handleBaseMessage can redraw.
 */
package com.gl.v100;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quadalor.activity.ui.KcMoreActivity;

import java.util.ArrayList;

/** Takes the loaded app groups on the UI thread and has the page show them (message 5) */
public class MoreActivityHandler extends Handler {

	private KcMoreActivity activity;

	public MoreActivityHandler(KcMoreActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj is taken as the group list for every message, whatever its what value.
		KcMoreActivity.setAppList(activity, (ArrayList) msg.obj);
		KcMoreActivity.getBaseHandler(activity).sendEmptyMessage(5);
	}
}
