/*
 * Runs off the UI thread to turn the stored JSON into KcMoreAppItemList groups. It posts them as
 * message 0 to the page's MoreActivityHandler, creating and storing that handler on the page the
 * first time.
 */
package com.gl.v100;

import com.quadalor.activity.ui.KcMoreActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;
import com.quadalor.item.KcMoreAppItem;
import com.quadalor.item.KcMoreAppItemList;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;

import java.util.ArrayList;

/**
 * Parses the stored app groups (JKey_MoreAppInfo) off the UI thread and hands them to the page's
 * MoreActivityHandler; an empty or bad value gives an empty list.
 */
public class MoreDataLoader implements Runnable {

	private KcMoreActivity activity;
	private MoreActivityHandler handler;

	public MoreDataLoader(KcMoreActivity activity) {
		this.activity = activity;
		handler = KcMoreActivity.getHandler(activity);
		// The handler is kept on the page so later loaders reuse it; it binds to the main looper,
		// so it can be made on any thread.
		if (handler == null) {
			handler = new MoreActivityHandler(activity);
			KcMoreActivity.setHandler(activity, handler);
		}
	}

	public void run() {
		ArrayList<KcMoreAppItemList> groups = new ArrayList<KcMoreAppItemList>();
		String appInfo = KcUserConfig.getDataString(KcMoreActivity.getActivityContext(activity), "JKey_MoreAppInfo");
		try {
			// Expected shape: an array of objects with title and apps, each app having name, des
			// and url.
			JSONArray groupArray = new JSONArray(appInfo);
			for (int i = 0; i < groupArray.length(); i++) {
				JSONObject group = (JSONObject) groupArray.get(i);
				JSONArray appArray = group.getJSONArray("apps");
				ArrayList<KcMoreAppItem> apps = new ArrayList<KcMoreAppItem>();
				for (int j = 0; j < appArray.length(); j++) {
					JSONObject app = (JSONObject) appArray.get(j);
					apps.add(new KcMoreAppItem(app.getString("name"), app.getString("des"), app.getString("url")));
				}
				groups.add(new KcMoreAppItemList(group.getString("title"), apps));
			}
		} catch (JSONException e) {
			CustomLog.i("MORE", "app info: " + e.getMessage());
			// Clearing drops groups parsed before the error, so the page gets all groups or none.
			groups.clear();
		}
		handler.obtainMessage(0, groups).sendToTarget();
	}
}
