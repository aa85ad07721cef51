/*
 * Entry activity: registers with KcApplication, starts KcCoreService and sets the local-push
 * state. On each resume it opens KcMoreActivity until a page calls setState(false).
 */
package com.quadalor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gl.v100.LocalPushScheduler;
import com.gl.v100.MainPageController;
import com.quadalor.activity.ui.KcMoreActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;

/**
 * The launcher: starts the core service and the local push, then opens the More page.
 */
public class KC2011 extends Activity implements MainPageController {

	public static Activity mainInstance;
	/** true until the More page has shown */
	private boolean state = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static field is replaced by each new instance.
		mainInstance = this;
		KcApplication.getInstance().addActivity(this);
		startService(new Intent(this, KcCoreService.class));
		// 未登录用户和已登录用户的本地推送
		boolean isNewUser = "".equals(KcUserConfig.getDataString(this, "PREFS_ID_OF_KC"));
		// State 0 when no PREFS_ID_OF_KC is stored, otherwise 2.
		LocalPushScheduler.getInstance(this).updateState(isNewUser ? 0 : 2, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so returning here reopens the More page until the state is
		// cleared.
		if (state) {
			startActivity(new Intent(this, KcMoreActivity.class));
		}
	}

	public void setState(boolean state) {
		this.state = state;
	}
}
