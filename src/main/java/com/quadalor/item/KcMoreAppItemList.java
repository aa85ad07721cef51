/*
 * Serializable so MoreAppAdapter can pass a whole group to KcMoreListActivity; the apps list is
 * kept as passed, not copied.
 */
package com.quadalor.item;

import java.io.Serializable;
import java.util.ArrayList;

/** One group of recommended apps, with its title */
public class KcMoreAppItemList implements Serializable {

	private String title;
	private ArrayList<KcMoreAppItem> apps;

	public KcMoreAppItemList(String title, ArrayList<KcMoreAppItem> apps) {
		this.title = title;
		this.apps = apps;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<KcMoreAppItem> getApps() {
		return apps;
	}
}
