/*
 * Tests the core service's push connection, with the test acting as the server on a loopback
 * socket. connect points the service at that socket, accepts the connection and decrypts the login
 * packet; send builds packets with the app's Packet class and key, optionally split into timed
 * pieces. The tests check the login fields, the stored sid, a push shown as a notification,
 * skipping a malformed packet, and the socket closing after destroy and after certain type 0
 * replies.
 */
package com.quadalor;

import static com.quadalor.Launch.runLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.gl.v100.Packet;
import com.gl.v100.PacketCipher;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;
import com.weihuagl.R;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The test plays the push server on this machine */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same key the service uses, so bodies encrypt and decrypt alike on both ends.
	 */
	private String key = app.getString(R.string.Tcp_key);
	private ServerSocket server;
	private Socket client;

	/** Starts the core service against the test's server and reads its login */
	private JSONObject connect(ServiceController<KcCoreService> service) throws Exception {
		if (server == null) {
			// Created once per test and reused when connect is called again, so a second service
			// connects to the same port; the 5 s timeouts make a missing connection or reply fail
			// instead of hang.
			server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
			server.setSoTimeout(5000);
		}
		KcUserConfig.setData(app, "jkey_tcp_host", "localhost");
		KcUserConfig.setData(app, "jkey_tcp_port", server.getLocalPort());
		service.create().startCommand(0, 1);
		client = server.accept();
		client.setSoTimeout(5000);
		DataInputStream in = new DataInputStream(client.getInputStream());
		byte[] header = new byte[8];
		in.readFully(header);
		assertEquals("flag, encrypted, version 1 type 0, code 1", "32 1 64 1", header[0] + " " + header[1] + " " + header[2] + " " + header[3]);
		// The last two header bytes give the body length, high byte first: bytes 1 and 44 mean
		// 300.
		byte[] body = new byte[header[6] << 8 | header[7] & 0xff];
		in.readFully(body);
		return new JSONObject(PacketCipher.decrypt(body, key));
	}

	/** Writes the packet in pieces that end at the cuts, as TCP may deliver it */
	private void send(int type, int code, String body, int... cuts) throws Exception {
		Packet packet = new Packet();
		packet.type = (byte) type;
		packet.code = (byte) code;
		packet.encrypted = 1;
		packet.body = body;
		byte[] bytes = packet.toBytes(key);
		int from = 0;
		for (int cut : cuts) {
			// With cuts 3 and 12 this writes bytes 0 to 2, then 3 to 11, then the rest, splitting
			// both the 8-byte header and the body with 200 ms pauses.
			client.getOutputStream().write(bytes, from, cut - from);
			Thread.sleep(200);
			from = cut;
		}
		client.getOutputStream().write(bytes, from, bytes.length - from);
	}

	private void waitForSid(final String sid) throws Exception {
		runLooper(5000, () -> sid.equals(KcUserConfig.getDataString(app, "tcpsid")));
		assertEquals(sid, KcUserConfig.getDataString(app, "tcpsid"));
	}

	@After
	public void close() throws Exception {
		server.close();
	}

	@Test
	public void logsInStoresSidAndShowsPushes() throws Exception {
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", "10086");
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "secret");
		Robolectric.buildActivity(KC2011.class).setup();
		ServiceController<KcCoreService> service = Robolectric.buildService(KcCoreService.class,
				shadowOf(app).getNextStartedService());
		JSONObject login = connect(service);
		assertEquals("10086 secret 0 3 0", login.getString("uid") + " " + login.getString("password") + " "
				+ login.getInt("brandid") + " " + login.getInt("pv") + " " + login.getString("invite"));
		send(0, 1, "{\"result\":\"0\",\"sid\":\"s-1\"}");
		waitForSid("s-1");

		send(6, 0, "{\"title\":\"通知\",\"content\":\"话费到账\",\"url\":\"\",\"redirect_target\":\"\",\"redirect_type\":\"0\","
				+ "\"display_type\":\"0\",\"msg_id\":\"1\",\"button_text\":\"查看\",\"push_id\":\"1\"}");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		runLooper(5000, () -> !shadowOf(nm).getAllNotifications().isEmpty());
		assertEquals("话费到账", shadowOf(nm).getAllNotifications().get(0).tickerText.toString());

		service.destroy();
		// Read returns -1 once the service has closed its end.
		assertEquals(-1, client.getInputStream().read());
	}

	@Test
	public void badPacketIsSkippedSplitPacketReadKickOutAndFullServerClose() throws Exception {
		connect(Robolectric.buildService(KcCoreService.class));
		// The first byte is 7, not the flag 32 seen in the login header; the service must skip
		// this packet and still read the split login reply after it.
		client.getOutputStream().write(new byte[] { 7, 0, 0, 1, 0, 0, 0, 0 });
		Thread.sleep(300);
		send(0, 1, "{\"result\":\"0\",\"sid\":\"s-2\"}", 3, 12);
		waitForSid("s-2");
		send(0, 3, "{\"result\":\"0\"}");
		// A type 0 code 3 packet must make the service close the socket, and below a code 2 reply
		// with result 5 must do the same.
		assertEquals(-1, client.getInputStream().read());

		connect(Robolectric.buildService(KcCoreService.class));
		send(0, 2, "{\"result\":\"5\"}");
		assertEquals(-1, client.getInputStream().read());
	}
}
