/*
 * Started service that owns one Connection: the first start creates it and connects on a new
 * thread, later starts reuse it, and destruction closes it.
 */
package com.quadalor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.gl.v100.Connection;

/** Keeps the push connection open while it runs */
public class KcCoreService extends Service {

	private Connection connection;

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// Empty string when wifi reports no connection info.
		return info == null ? "" : info.getMacAddress();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (connection == null) {
			connection = new Connection(this);
			// connect blocks on the socket, and Android does not allow network calls on the main
			// thread.
			new Thread() {
				public void run() {
					connection.connect();
				}
			}.start();
		}
		// START_STICKY asks the system to recreate the service after killing it.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (connection != null) {
			connection.close();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
