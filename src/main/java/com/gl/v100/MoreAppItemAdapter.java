/*
 * Lists one group's apps, taken from the list page in the constructor. Each row shows name and
 * description and a visible button that sends message 3 with the app's URL and needStart true.
 */
package com.gl.v100;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadalor.activity.ui.KcMoreListActivity;
import com.quadalor.item.KcMoreAppItem;
import com.weihuagl.R;

/** The apps of the group page; a row's button asks to download the app (message 3) */
public class MoreAppItemAdapter extends GameListAdapter {

	private KcMoreListActivity activity;

	public MoreAppItemAdapter(KcMoreListActivity activity) {
		super(activity);
		this.activity = activity;
		// The page must already hold its group here, since getApps is read at construction.
		setData(KcMoreListActivity.getAppItemList(activity).getApps());
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflateRow(convertView, parent);
		final KcMoreAppItem app = (KcMoreAppItem) list.get(position);
		((TextView) convertView.findViewById(R.id.item_name)).setText(app.getName());
		((TextView) convertView.findViewById(R.id.item_des)).setText(app.getDes());
		View button = convertView.findViewById(R.id.item_btn);
		button.setVisibility(View.VISIBLE);
		// The listener is set on each bind so a recycled row sends the app now at its position.
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = KcMoreListActivity.getBaseHandler(activity).obtainMessage(3);
				Bundle data = new Bundle();
				// Unlike GameItemClickListener, no des key is put in this bundle.
				data.putString("apkUrl", app.getUrl());
				data.putBoolean("needStart", true);
				msg.setData(data);
				msg.sendToTarget();
			}
		});
		return convertView;
	}
}
