/*
 * Turns a tap on the games list into message 3 on the More page's BaseHandler, carrying the game's
 * name as des, its URL as apkUrl and needStart true.
 */
package com.gl.v100;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.quadalor.activity.ui.KcMoreActivity;
import com.quadalor.base.GamesNews;

/** A tapped game asks the More page to download it (message 3) */
public class GameItemClickListener implements AdapterView.OnItemClickListener {

	private KcMoreActivity activity;

	public GameItemClickListener(KcMoreActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the page's game list directly, so the adapter must show that same list
		// in the same order.
		GamesNews game = (GamesNews) KcMoreActivity.getGameList(activity).get(position);
		Message msg = KcMoreActivity.getBaseHandler(activity).obtainMessage(3);
		Bundle data = new Bundle();
		data.putString("des", game.getName());
		data.putString("apkUrl", game.getUrl());
		data.putBoolean("needStart", true);
		msg.setData(data);
		msg.sendToTarget();
	}
}
