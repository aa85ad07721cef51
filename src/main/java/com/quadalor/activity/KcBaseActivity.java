/*
 * Shared base for pages: onCreate builds the toast and a main-looper BaseHandler. Messages come
 * back through the static handleBaseMessage bridge into the overridable instance method. Helpers
 * manage one progress dialog and build yes/no alert dialogs.
 */
package com.quadalor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gl.v100.BaseHandler;
import com.quadalor.base.CustomToast;
import com.weihuagl.R;

/**
 * Base of the app's pages: toast, message handler, title bar, progress and yes/no dialogs.
 */
public class KcBaseActivity extends Activity {

	protected Context mContext;
	protected CustomToast mToast;
	protected BaseHandler mBaseHandler;
	protected TextView mTitleTextView;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mToast = new CustomToast(this);
		// Subclasses must call super.onCreate before using mToast or mBaseHandler, which are set
		// only here.
		mBaseHandler = new BaseHandler(this);
	}

	/**
	 * Empty by default; pages override it to act on the what codes they send.
	 */
	protected void handleBaseMessage(Message msg) {
	}

	/**
	 * Public and static because BaseHandler sits in another package and is not a subclass, so it
	 * cannot call the protected method directly.
	 */
	public static void handleBaseMessage(KcBaseActivity activity, Message msg) {
		activity.handleBaseMessage(msg);
	}

	protected void initTitleNavBar() {
		// Needs a content view containing title_text already set, or findViewById leaves the field
		// null.
		mTitleTextView = (TextView) findViewById(R.id.title_text);
	}

	/** 左边按钮显示图片，点击关闭页面 */
	protected void showLeftNavaBtn(int resId) {
		Button leftButton = (Button) findViewById(R.id.title_left_btn);
		leftButton.setBackgroundResource(resId);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void loadProgressDialog(String message) {
		// The shown dialog is kept so dismissProgressDialog can close it.
		progressDialog = ProgressDialog.show(this, null, message);
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so a second dismiss call does nothing.
			progressDialog = null;
		}
	}

	protected void showYesNoDialog(String title, String msg, DialogInterface.OnClickListener yesListener,
			DialogInterface.OnClickListener noListener, DialogInterface.OnCancelListener cancelListener) {
		// Null listeners are allowed; a button with no listener still closes the dialog.
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton("确定", yesListener)
				.setNegativeButton("取消", noListener).setOnCancelListener(cancelListener).show();
	}

	protected void showYesNoDialog(String title, String msg, DialogInterface.OnClickListener yesListener,
			DialogInterface.OnClickListener noListener) {
		// The shorter overloads all end here with no cancel listener.
		showYesNoDialog(title, msg, yesListener, noListener, null);
	}

	protected void showYesNoDialog(int title, int msg, DialogInterface.OnClickListener yesListener,
			DialogInterface.OnClickListener noListener) {
		showYesNoDialog(getString(title), getString(msg), yesListener, noListener);
	}

	protected void showYesNoDialog(int title, String msg, DialogInterface.OnClickListener yesListener,
			DialogInterface.OnClickListener noListener) {
		showYesNoDialog(getString(title), msg, yesListener, noListener);
	}
}
