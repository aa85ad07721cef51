package com.gl.v100;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadalor.activity.ui.KcMoreActivity;
import com.quadalor.activity.ui.KcMoreListActivity;
import com.quadalor.item.KcMoreAppItemList;
import com.weihuagl.R;

import java.util.List;

/** The More page's app groups, a group a row; a tapped group opens its page */
public class MoreAppAdapter extends BaseAdapter {

	private KcMoreActivity activity;
	private List list;

	public MoreAppAdapter(KcMoreActivity activity) {
		this.activity = activity;
	}

	public void setData(List list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list == null ? 0 : list.size();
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
		final KcMoreAppItemList group = (KcMoreAppItemList) list.get(position);
		((TextView) convertView.findViewById(R.id.item_name)).setText(group.getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(activity, KcMoreListActivity.class);
				intent.putExtra("app_list", group);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
}
