/*
 * Immutable name, description and download URL for one app; Serializable so its group can travel
 * as an Intent extra.
 */
package com.quadalor.item;

import java.io.Serializable;

/** One recommended app */
public class KcMoreAppItem implements Serializable {

	private String name;
	private String des;
	private String url;

	public KcMoreAppItem(String name, String des, String url) {
		this.name = name;
		this.des = des;
		this.url = url;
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
