/*
 * Robolectric tests of the More page: switching between the app-group and game tabs, opening the
 * download page for a tapped game, showing slide and text ads from stored JSON configs behind
 * JKEY_AD_SWITCH, starting an installed plugin on broadcast, and the back key stopping the service
 * and finishing every page. The open helper is shared with other tests that need a ready page.
 */
package com.quadalor;

import static com.quadalor.Launch.runLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quadalor.activity.ui.KcDownloadActivity;
import com.quadalor.activity.ui.KcMoreActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;
import com.weihuagl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MorePageTest {

	private Application app = RuntimeEnvironment.getApplication();
	private ShadowApplication phone = shadowOf(app);

	/**
	 * Builds the page and waits up to 5 s for the game list, which does not exist right after
	 * setup; it returns even if the wait runs out.
	 */
	static KcMoreActivity open() throws Exception {
		final KcMoreActivity more = Robolectric.buildActivity(KcMoreActivity.class).setup().get();
		runLooper(5000, () -> KcMoreActivity.getGameListView(more) != null);
		return more;
	}

	@Test
	public void tabsSwitchListsAndTappedGameOpensDownload() throws Exception {
		KcMoreActivity more = open();
		KcMoreActivity.getRechargeCenterButton(more).performClick();
		runLooper(200, () -> false);
		// The tab's radio button stays checked and the two lists swap visibility: games shown, app
		// groups hidden.
		assertTrue(KcMoreActivity.getRechargeCenterButton(more).isChecked());
		assertEquals(View.VISIBLE, KcMoreActivity.getGameListView(more).getVisibility());
		assertEquals(View.GONE, KcMoreActivity.getMoreListView(more).getVisibility());

		// Position 1 must map to the game whose name and apk URL are checked below.
		KcMoreActivity.getGameListView(more).performItemClick(null, 1, 1);
		runLooper(200, () -> false);
		Intent download = phone.getNextStartedActivity();
		assertEquals(KcDownloadActivity.class.getName(), download.getComponent().getClassName());
		assertEquals("泡泡龙5HD", download.getStringExtra("des"));
		assertEquals("http://apps-two.example/soft/1419570951543.apk", download.getStringExtra("apkUrl"));
		assertTrue(download.getBooleanExtra("needStart", false));

		KcMoreActivity.getRechargeShopButton(more).performClick();
		// Checked without running the looper, so the switch back must happen inside the click
		// itself.
		assertEquals(View.VISIBLE, KcMoreActivity.getMoreListView(more).getVisibility());
		assertEquals(View.GONE, KcMoreActivity.getGameListView(more).getVisibility());
	}

	@Test
	public void slideAndTextAdsShowFromTheirConfigs() throws Exception {
		// Config 300001 feeds the slides and 300002 the text ad; the file URLs point nowhere, so
		// each image load fails and is only logged, yet both slides stay in the flipper.
		KcUserConfig.setData(app, "JKEY_AD_CONFIG_300001", "[{\"img\":\"file:///none/1.png\",\"link\":\"http://ad.example/1\"},"
				+ "{\"img\":\"file:///none/2.png\",\"link\":\"http://ad.example/2\"}]");
		KcUserConfig.setData(app, KcUserConfig.JKEY_AD_SWITCH, "yes");
		KcUserConfig.setData(app, "JKEY_AD_CONFIG_300002", "[{\"des\":\"充值送话费\"}]");
		KcMoreActivity more = open();
		ViewFlipper slides = (ViewFlipper) more.findViewById(R.id.slid_title);
		assertEquals(View.VISIBLE, slides.getVisibility());
		assertEquals(2, slides.getChildCount());
		assertEquals("充值送话费", ((TextView) more.findViewById(R.id.more_ad_text)).getText().toString());
		// The current view is the first slide added, so its tap must open the first ad link.
		slides.getCurrentView().performClick();
		assertEquals("http://ad.example/1", phone.getNextStartedActivity().getDataString());

		KcUserConfig.setData(app, KcUserConfig.JKEY_AD_SWITCH, "no");
		// A fresh page built with the switch set to no must hide the flipper.
		assertEquals(View.GONE, open().findViewById(R.id.slid_title).getVisibility());
	}

	@Test
	public void missingOrBrokenAdConfigsLeaveThePageWorking() throws Exception {
		// With the switch never set, both ad areas stay hidden even though a text config exists.
		KcUserConfig.setData(app, "JKEY_AD_CONFIG_300002", "[{\"des\":\"充值送话费\"}]");
		KcMoreActivity more = open();
		assertEquals(View.GONE, more.findViewById(R.id.slid_title).getVisibility());
		assertEquals(View.GONE, more.findViewById(R.id.more_ad_text).getVisibility());

		KcUserConfig.setData(app, "JKEY_AD_CONFIG_300001", "not json");
		KcUserConfig.setData(app, KcUserConfig.JKEY_AD_SWITCH, "yes");
		KcUserConfig.setData(app, "JKEY_AD_CONFIG_300002", "not json");
		more = open();
		assertEquals(View.GONE, more.findViewById(R.id.slid_title).getVisibility());
		// Unparsable ad configs must not stop the 13 games from loading.
		assertEquals(13, KcMoreActivity.getGameListView(more).getAdapter().getCount());
	}

	@Test
	public void pluginBroadcastStartsInstalledAppOrToasts() throws Exception {
		ResolveInfo plugin = new ResolveInfo();
		plugin.activityInfo = new ActivityInfo();
		plugin.activityInfo.packageName = "com.example.plugin";
		plugin.activityInfo.name = "com.example.plugin.Main";
		// Makes the package manager resolve a launcher intent for this package, so it appears
		// installed.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.plugin"), plugin);
		// The page is opened first because it must be running to handle the plugin broadcast.
		open();
		app.sendBroadcast(new Intent("com.kc_startplugin").putExtra("packagename", "com.example.plugin"));
		runLooper(200, () -> false);
		assertEquals("com.example.plugin.Main", phone.getNextStartedActivity().getComponent().getClassName());

		app.sendBroadcast(new Intent("com.kc_startplugin").putExtra("packagename", "com.example.missing"));
		runLooper(200, () -> false);
		assertEquals("插件未安装", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyStopsServiceAndFinishesEveryPage() throws Exception {
		KC2011 main = Robolectric.buildActivity(KC2011.class).setup().get();
		KcMoreActivity more = open();
		more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(KcCoreService.class.getName(), phone.getNextStoppedService().getComponent().getClassName());
		// The back key on the More page must also finish the KC2011 page opened before it.
		assertTrue(main.isFinishing());
		assertTrue(more.isFinishing());
	}
}
