package com.gl.v100;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadalor.base.GamesNews;
import com.weihuagl.R;

import java.util.List;

/** The More page's games: icon, name and description */
public class GameListAdapter extends BaseAdapter {

	private Context context;
	private List list;

	public GameListAdapter(Context context) {
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.kc_more_item, parent, false);
		}
		GamesNews game = (GamesNews) list.get(position);
		((ImageView) convertView.findViewById(R.id.item_icon)).setImageResource(game.getIcon());
		((TextView) convertView.findViewById(R.id.item_name)).setText(game.getName());
		((TextView) convertView.findViewById(R.id.item_des)).setText(game.getDes());
		return convertView;
	}
}
