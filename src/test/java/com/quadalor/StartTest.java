/*
 * Checks that launching KC2011 starts the core service and the More page; Robolectric only records
 * these, so the page is then built from the recorded intent.
 */
package com.quadalor;

import static com.quadalor.Launch.runLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quadalor.activity.ui.KcMoreActivity;
import com.quadalor.service.KcCoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartsServiceAndOpensMorePageWithGames() throws Exception {
		Robolectric.buildActivity(KC2011.class).setup();
		ShadowApplication phone = shadowOf(RuntimeEnvironment.getApplication());
		assertEquals(KcCoreService.class.getName(), phone.getNextStartedService().getComponent().getClassName());
		Intent page = phone.getNextStartedActivity();
		assertEquals(KcMoreActivity.class.getName(), page.getComponent().getClassName());
		final KcMoreActivity more = Robolectric.buildActivity(KcMoreActivity.class, page).setup().get();
		// Waits up to 5 s for the game list, which exists only after the looper runs, then expects
		// all 13 games.
		runLooper(5000, () -> KcMoreActivity.getGameListView(more) != null);
		assertEquals(13, KcMoreActivity.getGameListView(more).getAdapter().getCount());
	}
}
