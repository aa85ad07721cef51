/*
 * Routes messages posted from any thread onto the main looper and into one page, through
 * KcBaseActivity's public static bridge to its protected handleBaseMessage.
 */
package com.gl.v100;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quadalor.activity.KcBaseActivity;

/** Hands every message to its page's handleBaseMessage on the main thread */
public class BaseHandler extends Handler {

	private KcBaseActivity activity;

	public BaseHandler(KcBaseActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		KcBaseActivity.handleBaseMessage(activity, msg);
	}
}
