/*
 * Checks that the service info page shows one line per setting, twelve in all, with stored values
 * where set and defaults elsewhere.
 */
package com.quadalor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.quadalor.activity.ui.KcServiceInfoActivity;
import com.quadalor.base.KcUserConfig;
import com.weihuagl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceInfoTest {

	@Test
	public void showsStoredValuesOrTheirDefaults() {
		Application app = RuntimeEnvironment.getApplication();
		KcUserConfig.setData(app, "DfineV", "1.0.5");
		KcUserConfig.setData(app, "service_phone", "4008001234");
		KcUserConfig.setData(app, "jkey_localpushstate", 2);
		KcServiceInfoActivity page = Robolectric.buildActivity(KcServiceInfoActivity.class).setup().get();
		String[] lines = ((TextView) page.findViewById(R.id.servce_info)).getText().toString().split("\n");
		assertEquals(12, lines.length);
		assertEquals("pv:3", lines[1]);
		assertEquals("V:1.0.5", lines[2]);
		assertEquals("客服电话:4008001234", lines[3]);
		assertEquals("当前渠道号:0", lines[4]);
		assertEquals("INVITEDFLAG:", lines[6]);
		assertEquals("当前服务器地址:http://api.example/", lines[7]);
		assertEquals("本地PUSH状态：2", lines[8]);
		assertEquals("多点接入状态：0", lines[11]);
	}
}
