/*
 * Robolectric tests of the More page's app groups: a broadcast carrying group JSON must fill the
 * group list and be stored in user config, a tapped group opens a page listing its apps, and each
 * app row's download button asks for confirmation before the download page starts. Both tests
 * drive views through their adapters and read what the activities started from the shadow
 * application's queue.
 */
package com.quadalor;

import static com.quadalor.Launch.runLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quadalor.activity.ui.KcMoreActivity;
import com.quadalor.activity.ui.KcMoreListActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.item.KcMoreAppItem;
import com.quadalor.item.KcMoreAppItemList;
import com.weihuagl.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppGroupTest {

	private Application app = RuntimeEnvironment.getApplication();
	/**
	 * Records started activities instead of launching them; each getNextStartedActivity call
	 * removes the intent it returns, so later asserts see only newer starts.
	 */
	private ShadowApplication phone = shadowOf(app);

	/** Presses the download button of the page's row, as a user would */
	private AlertDialog pressDownload(KcMoreListActivity page, int row) throws Exception {
		ListView apps = KcMoreListActivity.getListView(page);
		// The row is built afresh by getView with no recycled view, and its item_btn is clicked
		// directly rather than through the list.
		apps.getAdapter().getView(row, null, apps).findViewById(R.id.item_btn).performClick();
		// The condition never ends the wait early, so the main looper runs the full 200 ms, giving
		// the dialog time to appear.
		runLooper(200, () -> false);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void broadcastGroupsShowAndAGroupDownloadsOnYes() throws Exception {
		final KcMoreActivity more = MorePageTest.open();
		String groups = "[{\"title\":\"热门\",\"apps\":[{\"name\":\"天气\",\"des\":\"每日天气\",\"url\":\"http://a.example/w.apk\"}]},"
				+ "{\"title\":\"工具\",\"apps\":[{\"name\":\"手电筒\",\"des\":\"照明\",\"url\":\"http://a.example/l.apk\"},"
				+ "{\"name\":\"计算器\",\"des\":\"算数\",\"url\":\"http://a.example/c.apk\"}]}]";
		app.sendBroadcast(new Intent("com.eliao.action.moreappinfo").putExtra("appinfo", groups));
		// Waits up to 5 s for both groups to reach the adapter; the broadcast is handled on the
		// main looper, which only runs while runLooper idles it.
		runLooper(5000, () -> KcMoreActivity.getMoreListView(more).getAdapter().getCount() == 2);
		assertEquals(groups, KcUserConfig.getDataString(app, "JKey_MoreAppInfo"));
		ListView groupList = KcMoreActivity.getMoreListView(more);
		assertEquals(2, groupList.getAdapter().getCount());

		// Row 1 is the second group; its tap only records the group page's intent, so that intent
		// is then built into a real activity.
		groupList.getAdapter().getView(1, null, groupList).performClick();
		Intent groupPage = phone.getNextStartedActivity();
		KcMoreListActivity page = Robolectric.buildActivity(KcMoreListActivity.class, groupPage).setup().get();
		assertEquals("工具", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
		assertEquals(2, KcMoreListActivity.getListView(page).getAdapter().getCount());

		// Row 1 of this group is its second app, so the positive button must start a download of
		// that app's URL with needStart set.
		pressDownload(page, 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runLooper(200, () -> false);
		Intent download = phone.getNextStartedActivity();
		assertEquals("http://a.example/c.apk", download.getStringExtra("apkUrl"));
		assertTrue(download.getBooleanExtra("needStart", false));

		page.findViewById(R.id.title_left_btn).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void brokenAppInfoGivesEmptyListAndNoClosesTheDialog() throws Exception {
		// A stored value that is not valid JSON must yield an empty app list and leave no dialog
		// showing.
		KcUserConfig.setData(app, "JKey_MoreAppInfo", "{broken");
		KcMoreActivity more = MorePageTest.open();
		assertEquals(0, KcMoreActivity.getAppList(more).size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ArrayList<KcMoreAppItem> apps = new ArrayList<KcMoreAppItem>();
		apps.add(new KcMoreAppItem("天气", "每日天气", "http://a.example/w.apk"));
		// The group page can also be opened straight from an app_list extra, without going through
		// the More page.
		KcMoreListActivity page = Robolectric.buildActivity(KcMoreListActivity.class,
				new Intent().putExtra("app_list", new KcMoreAppItemList("热门", apps))).setup().get();
		AlertDialog dialog = pressDownload(page, 0);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		runLooper(200, () -> false);
		assertFalse(dialog.isShowing());
		assertEquals("已取消下载", ShadowToast.getTextOfLatestToast());
		// Null means the cancel started no download page.
		assertNull(phone.getNextStartedActivity());
	}
}
