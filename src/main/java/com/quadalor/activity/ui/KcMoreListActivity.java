/*
 * Shows one list of apps passed in by the Intent that starts this screen, under a title taken from
 * that list. onCreate reads the isRec flag and the serialized app_list extra, sets up the title
 * bar and then builds the list view. handleBaseMessage either shows a toast or asks, through a
 * yes/no dialog, whether to download an APK. The static helpers give other classes access to the
 * activity's fields and dialog methods.
 */
package com.quadalor.activity.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.gl.v100.BaseHandler;
import com.gl.v100.DownloadCancelListener;
import com.gl.v100.DownloadNoListener;
import com.gl.v100.DownloadYesListener;
import com.gl.v100.MoreAppItemAdapter;
import com.quadalor.KcApplication;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.CustomToast;
import com.quadalor.item.KcMoreAppItemList;
import com.weihuagl.R;

public class KcMoreListActivity extends KcBaseActivity {

	private KcMoreAppItemList appItemList = null;
	private ListView listView = null;
	/**
	 * Starts as true but is reassigned in onCreate, where a missing isRec extra yields false.
	 */
	private boolean isRecommend = true;

	/**
	 * Message codes handled in handleBaseMessage: 1 and 2 both show a toast, and 3 asks whether to
	 * download.
	 */
	private final int msgToast = 1;
	private final int msgOtherToast = 2;
	private final int msgDownload = 3;
	
	

	private void initListView() {
		listView = (ListView) findViewById(R.id.more_item_list);
		// The adapter receives only the activity and no data here; item clicks get no listener.
		MoreAppItemAdapter adapter = new MoreAppItemAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(null);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case msgDownload:
			// The dialog title is the product string followed by the download title string.
			// DownloadYesListener gets apkUrl and needStart from the message bundle, while No and
			// Cancel each get their own listener.
			showYesNoDialog(
					getResources().getString(R.string.product)
							+ getResources().getString(
									R.string.download_title),
					getResources()
							.getString(R.string.download_content),
					new DownloadYesListener(this, msg.getData().getString("apkUrl"), msg
							.getData().getBoolean("needStart")),
					new DownloadNoListener(this), new DownloadCancelListener(
							this));
			break;
		case msgToast:
		case msgOtherToast:
			mToast.show(msg.getData().getString("msgString"), Toast.LENGTH_SHORT);
			break;	
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kc_layout_more_list);

		initTitleNavBar();
		
		showLeftNavaBtn(R.drawable.title_back_jt);

		Intent intent = getIntent();
		// The starting Intent must carry app_list, because its title is read right away.
		isRecommend = intent.getBooleanExtra("isRec", false);
		appItemList = (KcMoreAppItemList) intent
				.getSerializableExtra("app_list");
		
		mTitleTextView.setText(appItemList.getTitle());
		

		initListView();

		KcApplication.getInstance().addActivity(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Static bridges, as in KcMoreActivity, to private fields and to inherited dialog and toast
	 * members.
	 */
	public static Context getActivityContext(KcMoreListActivity activity) {
		return activity.mContext;
	}

	/**
	 * Two overloads: one takes both title and message as string resource ids, the other takes the
	 * title as an id and the message as text.
	 */
	public static void showYesNoDialogByIds(KcMoreListActivity activity, int title, int msg,
			DialogInterface.OnClickListener yesListener,
			DialogInterface.OnClickListener noListener) {
		activity.showYesNoDialog(title, msg, yesListener, noListener);
	}

	public static void showYesNoDialogByIdAndText(KcMoreListActivity activity, int title, String msg,
			DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
		activity.showYesNoDialog(title, msg, yesListener, noListener);
	}

	public static void showYesNoDialogWithCancel(KcMoreListActivity activity, String title, String msg, DialogInterface.OnClickListener yesListener,
			DialogInterface.OnClickListener noListener, DialogInterface.OnCancelListener cancelListener) {
		activity.showYesNoDialog(title, msg, yesListener, noListener, cancelListener);
	}

	public static KcMoreAppItemList getAppItemList(KcMoreListActivity activity) {
		return activity.appItemList;
	}

	public static boolean isRecommend(KcMoreListActivity activity) {
		return activity.isRecommend;
	}

	public static ListView getListView(KcMoreListActivity activity) {
		return activity.listView;
	}

	public static CustomToast getToast(KcMoreListActivity activity) {
		return activity.mToast;
	}

	public static BaseHandler getBaseHandler(KcMoreListActivity activity) {
		return activity.mBaseHandler;
	}
}
