/*
 * Handles the download dialog being cancelled: dismisses it and shows the cancel toast through the
 * list page's toast.
 */
package com.gl.v100;

import android.content.DialogInterface;
import android.widget.Toast;

import com.quadalor.activity.ui.KcMoreListActivity;

/** Cancel (back key): closes the dialog with a toast */
public class DownloadCancelListener implements DialogInterface.OnCancelListener {

	private KcMoreListActivity activity;

	public DownloadCancelListener(KcMoreListActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		KcMoreListActivity.getToast(activity).show("已取消下载", Toast.LENGTH_SHORT);
	}
}
