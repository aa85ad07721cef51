package com.gl.v100;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadalor.activity.ui.KcMoreListActivity;
import com.quadalor.item.KcMoreAppItem;
import com.weihuagl.R;

import java.util.List;

/** The apps of the group page; a row's button asks to download the app (message 3) */
public class MoreAppItemAdapter extends BaseAdapter {

	private KcMoreListActivity activity;
	private List<KcMoreAppItem> list;

	public MoreAppItemAdapter(KcMoreListActivity activity) {
		this.activity = activity;
		list = KcMoreListActivity.getAppItemList(activity).getApps();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.kc_more_item, parent, false);
		}
		final KcMoreAppItem app = list.get(position);
		((TextView) convertView.findViewById(R.id.item_name)).setText(app.getName());
		((TextView) convertView.findViewById(R.id.item_des)).setText(app.getDes());
		View button = convertView.findViewById(R.id.item_btn);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = KcMoreListActivity.getBaseHandler(activity).obtainMessage(3);
				Bundle data = new Bundle();
				data.putString("apkUrl", app.getUrl());
				data.putBoolean("needStart", true);
				msg.setData(data);
				msg.sendToTarget();
			}
		});
		return convertView;
	}
}
