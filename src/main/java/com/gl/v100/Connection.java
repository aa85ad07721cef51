/*
 * Opens a socket from stored settings, starts a PacketReader over it, then writes an encrypted
 * login. All writes go through sendPacket. Any failure in connect ends in reportError, which stops
 * the reader and closes the socket.
 */
package com.gl.v100;

import android.content.Context;

import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;
import com.weihuagl.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The TCP connection to the push server (settings jkey_tcp_host and jkey_tcp_port): logs in and
 * runs a PacketReader.
 */
public class Connection {

	public InputStream inputStream;
	public static long lastReadTime;
	private OutputStream outputStream;
	private Socket socket;
	private PacketReader reader;
	private Context context;

	public Connection(Context context) {
		this.context = context;
	}

	/** Connects, starts the reader and sends the login */
	public void connect() {
		try {
			// Host and port come from preferences, falling back to resource defaults; a
			// non-numeric default port throws here and is reported like a connection failure.
			String host = KcUserConfig.getDataString(context, "jkey_tcp_host", context.getString(R.string.tcp_host));
			int port = KcUserConfig.getDataInt(context, "jkey_tcp_port",
					Integer.parseInt(context.getString(R.string.tcp_port)));
			socket = new Socket(host, port);
			inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();
			reader = new PacketReader(this);
			// The reader is already running when the login is written.
			reader.start();
			LoginPacket login = new LoginPacket();
			login.type = 0;
			login.code = 1;
			login.encrypted = 1;
			sendPacket(login);
		} catch (Exception e) {
			reportError("connect: " + e.toString());
		}
	}

	/**
	 * Synchronized so packets written from different threads never interleave their bytes;
	 * outputStream is set only once connect has opened the socket.
	 */
	public synchronized void sendPacket(Packet packet) throws Exception {
		outputStream.write(packet.toBytes(context.getString(R.string.Tcp_key)));
		outputStream.flush();
	}

	/** Logs the error and closes the connection */
	public void reportError(String error) {
		CustomLog.v("DataPack", "Connection error: " + error);
		close();
	}

	public void close() {
		if (reader != null) {
			reader.stopReading();
		}
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
			CustomLog.v("DataPack", "close: " + e.toString());
		}
	}
}
