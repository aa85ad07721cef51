/*
 * Base list adapter over a raw List that the owner replaces with setData. Rows come from
 * inflateRow, which reuses recycled views. getView here casts each element to GamesNews, so
 * subclasses override getView for their own element types.
 */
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

/** The More page's games: icon, name and description; the app adapters extend it for their rows */
public class GameListAdapter extends BaseAdapter {

	protected Context context;
	/**
	 * Null until setData runs; getCount then reports 0, so the list shows no rows.
	 */
	protected List list;

	public GameListAdapter(Context context) {
		this.context = context;
	}

	public void setData(List list) {
		this.list = list;
		// The list is held as passed, not copied, and the refresh makes the view call getCount and
		// getView again.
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

	/** The row layout shared by the three lists */
	protected View inflateRow(View convertView, ViewGroup parent) {
		return convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.kc_more_item, parent, false);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflateRow(convertView, parent);
		GamesNews game = (GamesNews) list.get(position);
		((ImageView) convertView.findViewById(R.id.item_icon)).setImageResource(game.getIcon());
		((TextView) convertView.findViewById(R.id.item_name)).setText(game.getName());
		((TextView) convertView.findViewById(R.id.item_des)).setText(game.getDes());
		return convertView;
	}
}
