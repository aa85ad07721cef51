/*
 * Builds and shows a new Toast on each call, using the context given at construction.
 */
package com.quadalor.base;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

	private Context context;

	public CustomToast(Context context) {
		this.context = context;
	}

	public void show(String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
