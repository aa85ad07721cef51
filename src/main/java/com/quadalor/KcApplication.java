/*
 * Application singleton that exposes itself statically and keeps every activity passed to
 * addActivity, so exit can finish them all.
 */
package com.quadalor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

public class KcApplication extends Application {

	private static KcApplication instance;
	private ArrayList<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * Null until onCreate has run.
	 */
	public static Context getContext() {
		return instance;
	}

	public static KcApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Finishes every activity added */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Cleared so a later exit does not finish the same activities again.
		activities.clear();
	}
}
