/*
 * Screen with no layout of its own. onCreate shows a progress dialog and a background thread runs
 * download. The outcome is handled on the UI thread, which always ends with finish.
 */
package com.quadalor.activity.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.CustomLog;
import com.weihuagl.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads apkUrl with a progress dialog showing des; with needStart, opens the package installer
 * on the file. Then it finishes.
 */
public class KcDownloadActivity extends KcBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String apkUrl = getIntent().getStringExtra("apkUrl");
		// Defaults to false, so a caller that omits needStart only gets a toast when the download
		// completes.
		final boolean needStart = getIntent().getBooleanExtra("needStart", false);
		String des = getIntent().getStringExtra("des");
		loadProgressDialog(des != null ? des : getString(R.string.download_title));
		// The network request runs off the main thread, where Android does not allow it.
		new Thread() {
			public void run() {
				final File file = download(apkUrl);
				// The dialog, toast and startActivity must run on the UI thread, so the result is
				// posted back.
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgressDialog();
						if (file == null) {
							mToast.show("下载失败", Toast.LENGTH_SHORT);
						} else if (needStart) {
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(install);
						} else {
							mToast.show("下载完成", Toast.LENGTH_SHORT);
						}
						finish();
					}
				});
			}
		}.start();
	}

	/** The downloaded file, or null on failure */
	private File download(String apkUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			// Any status other than 200 counts as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				CustomLog.i("DOWNLOAD", apkUrl + ": HTTP " + conn.getResponseCode());
				return null;
			}
			// Saved under the app's external files directory, named by the URL's last path
			// segment. A URL ending in /files/game.apk gives game.apk, overwriting any earlier
			// file of that name.
			File file = new File(getExternalFilesDir(null), Uri.parse(apkUrl).getLastPathSegment());
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			CustomLog.i("DOWNLOAD", apkUrl + ": " + e.toString());
			return null;
		}
	}
}
