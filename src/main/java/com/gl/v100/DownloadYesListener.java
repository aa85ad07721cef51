/*
 * Positive button of the download question: opens KcDownloadActivity with apkUrl and needStart as
 * extras.
 */
package com.gl.v100;

import android.content.DialogInterface;
import android.content.Intent;

import com.quadalor.activity.ui.KcDownloadActivity;
import com.quadalor.activity.ui.KcMoreListActivity;

/** Yes: opens the download of the app */
public class DownloadYesListener implements DialogInterface.OnClickListener {

	private KcMoreListActivity activity;
	private String apkUrl;
	private boolean needStart;

	public DownloadYesListener(KcMoreListActivity activity, String apkUrl, boolean needStart) {
		this.activity = activity;
		this.apkUrl = apkUrl;
		this.needStart = needStart;
	}

	public void onClick(DialogInterface dialog, int which) {
		// No des extra is set, so KcDownloadActivity titles its progress dialog with
		// R.string.download_title.
		Intent intent = new Intent(activity, KcDownloadActivity.class);
		intent.putExtra("apkUrl", apkUrl);
		intent.putExtra("needStart", needStart);
		activity.startActivity(intent);
	}
}
