/*
 * Tests the download page against a real HTTP server on a free local port: a good URL must save
 * the served bytes under the URL's file name and hand the file to the package installer, while a
 * missing URL or an HTTP error must show the failure toast and start nothing.
 */
package com.quadalor;

import static com.quadalor.Launch.runLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quadalor.activity.ui.KcDownloadActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	private static final byte[] APK = "PK fake apk bytes".getBytes();
	private HttpServer server;
	private String base;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below into base.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// Only this path answers; the JDK server gives 404 for any other path, which the error
		// test relies on.
		server.createContext("/apps/game.apk", exchange -> {
			exchange.sendResponseHeaders(200, APK.length);
			exchange.getResponseBody().write(APK);
			exchange.close();
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** Opens the download page as the More pages do and waits until it finishes */
	private Intent download(String apkUrl) throws Exception {
		final KcDownloadActivity page = Robolectric.buildActivity(KcDownloadActivity.class, new Intent()
				.putExtra("des", "游戏").putExtra("apkUrl", apkUrl).putExtra("needStart", true)).setup().get();
		// Waits up to 5 s for the page to finish itself; the result is the next started activity,
		// or null if the page opened none.
		runLooper(5000, () -> page.isFinishing());
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void downloadsApkAndOpensInstaller() throws Exception {
		Intent install = download(base + "/apps/game.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("game.apk", apk.getName());
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void missingUrlOrHttpErrorToastsAndOpensNothing() throws Exception {
		assertNull(download(null));
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		// Clears the first toast so the next assertion can only pass on a new one.
		ShadowToast.reset();
		assertNull(download(base + "/apps/none.apk"));
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
	}
}
