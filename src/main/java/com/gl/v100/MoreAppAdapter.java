/*
 * Shows each KcMoreAppItemList's title in the shared row layout and opens KcMoreListActivity with
 * the tapped group as the app_list extra.
 */
package com.gl.v100;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadalor.activity.ui.KcMoreActivity;
import com.quadalor.activity.ui.KcMoreListActivity;
import com.quadalor.item.KcMoreAppItemList;
import com.weihuagl.R;

/** The More page's app groups, a group a row; a tapped group opens its page */
public class MoreAppAdapter extends GameListAdapter {

	private KcMoreActivity activity;

	public MoreAppAdapter(KcMoreActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflateRow(convertView, parent);
		final KcMoreAppItemList group = (KcMoreAppItemList) list.get(position);
		((TextView) convertView.findViewById(R.id.item_name)).setText(group.getTitle());
		// A fresh listener is set on every call because rows are recycled and must open the group
		// now at this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(activity, KcMoreListActivity.class);
				// KcMoreAppItemList and its items are Serializable, so the whole group travels in
				// the Intent.
				intent.putExtra("app_list", group);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
}
