/*
 * Immutable entry for the games list. GameListAdapter passes icon to ImageView.setImageResource,
 * so it must be a drawable resource id.
 */
package com.quadalor.base;

/** One built-in game of the More page */
public class GamesNews {

	private int icon;
	private String name;
	private String des;
	private String url;

	public GamesNews(int icon, String name, String des, String url) {
		this.icon = icon;
		this.name = name;
		this.des = des;
		this.url = url;
	}

	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getDes() {
		return des;
	}

	public String getUrl() {
		return url;
	}
}
