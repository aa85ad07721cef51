/*
 * Negative button of the download question: dismisses the dialog and shows the same toast as
 * DownloadCancelListener, through the list page's toast.
 */
package com.gl.v100;

import android.content.DialogInterface;
import android.widget.Toast;

import com.quadalor.activity.ui.KcMoreListActivity;

/** No: closes the dialog with a toast */
public class DownloadNoListener implements DialogInterface.OnClickListener {

	private KcMoreListActivity activity;

	public DownloadNoListener(KcMoreListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		KcMoreListActivity.getToast(activity).show("已取消下载", Toast.LENGTH_SHORT);
	}
}
