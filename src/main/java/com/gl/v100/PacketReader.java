/*
 * Runs a reader thread over the connection's input stream. It splits the incoming data into
 * packets made of an 8-byte header and an optional body, decrypts bodies marked encrypted, and
 * acts on each packet. Type 0 control packets save the session id or report kick-out and
 * full-server errors through the connection. Type 6 packets are forwarded as a broadcast to
 * KcNoticeBroadcastReceiver. The loop ends on stopReading, at end of stream, or on a reported
 * non-timeout error; read timeouts only retry.
 */
package com.gl.v100;

import android.content.Intent;
import android.os.Bundle;

import com.quadalor.KcApplication;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcJsonTool;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;
import com.quadalor.receiver.KcNoticeBroadcastReceiver;
import com.weihuagl.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;

/**
 * A thread that reads incoming packets from the connection and handles them.
 */
public class PacketReader extends Thread {

	/**
	 * Volatile so that a stop from another thread is seen, though it only takes effect after the
	 * current blocking read returns.
	 */
	protected volatile boolean stopped = false;
	private Connection connection;

	public PacketReader(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Empty bodies, including bodies whose decryption failed, are ignored. Any JSON error drops
	 * the packet after it is printed.
	 */
	private void handlePacket(Packet message) {
		if (message.body == null || message.body.length() == 0) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(message.body);
			if (message.type == 0) {
				if (message.code == 1) {
					// Code 1 is the login reply; the sid is stored only when the result is 0.
					if (obj.getString("result").equals("0")) {
						try {
							if (obj.getString("sid") != null) {
								KcUserConfig.setData(KcApplication.getContext(), "tcpsid",
										obj.getString("sid"));
							}
						} catch (Exception et) {
						}
					}
				} else if (message.code == 3) {
					this.connection.reportError("服务端kick out");
					KcUserConfig.setData(KcApplication.getContext(), "jkey_iskickout", true);
				} else if (message.code == 2) {
					String res = obj.getString("result");
					if (res.equals("5"))
						this.connection.reportError("服务器达到最大连接数");
				}
			} else if (message.type == 6) {
				try {
					Intent intent = new Intent(KcApplication.getContext(),
							KcNoticeBroadcastReceiver.class);
					Bundle bundle = new Bundle();
					// A non-empty decoded url takes priority over redirect_target as the link. Any
					// exception while filling the bundle cancels the broadcast.
					String url = URLDecoder.decode(KcJsonTool.GetStringFromJSON(
							obj, "url"));
					if (url != null && url.length() > 0) {
						bundle.putString("messagelink", url);
					} else {
						bundle.putString("messagelink",
								obj.getString("redirect_target"));
					}
					bundle.putString("display_type",
							obj.getString("display_type"));
					bundle.putString("messageid", obj.getString("msg_id"));
					bundle.putString("messagebody", obj.getString("content"));
					bundle.putString("messagetitle", obj.getString("title"));
					bundle.putString("messagebuttontext",
							obj.getString("button_text"));
					bundle.putString("messagelinktype",
							obj.getString("redirect_type"));
					bundle.putString("push_id", obj.getString("push_id"));
					intent.putExtras(bundle);
					KcApplication.getContext().sendBroadcast(intent);
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the reader.
	 */
	public void stopReading() {
		stopped = true;
	}

	/** Reads until the buffer is full or the stream ends; -1 if it ends before the first byte */
	private static int readFully(InputStream in, byte[] buffer) throws IOException {
		int length = 0;
		// read may return fewer bytes than requested, so it repeats until the buffer is full.
		while (length < buffer.length) {
			int count = in.read(buffer, length, buffer.length - length);
			if (count == -1) {
				return length == 0 ? -1 : length;
			}
			length += count;
		}
		return length;
	}

	@Override
	public void run() {
		CustomLog.v("DataPack",
				"--------------START READER THREAD-----------------");
		while (!stopped) {
			try {
				InputStream inputStream = this.connection.inputStream;
				byte[] bodybuffer;
				byte[] buffer = new byte[8];
				int length = readFully(inputStream, buffer); // 读头
				if (length != -1) {
					// A short header can only mean the stream ended partway through, so the next
					// read returns -1 and the loop stops.
					if (length < 8) {
						CustomLog.v("DataPack", "reader.read length = "
								+ length);
						continue;
					}

					// Byte 0 must be 32; otherwise everything currently buffered is skipped so
					// that reading can resync on a later header.
					if (buffer[0] != 32) {
						inputStream.skip(inputStream.available());
						continue;
					}
					Packet packet = new Packet();
					packet.flag = buffer[0];
					packet.encrypted = buffer[1];
					packet.type = (byte) (buffer[2] & 0x3f);
					packet.code = buffer[3];
					// Big-endian: bytes 0x01 and 0x2C give (1 << 8) + 44 = 300. Because the result
					// is a signed short, lengths of 0x8000 and above become negative, and those
					// packets are handled with no body.
					packet.sequence = (short) ((buffer[4] << 8) + (buffer[5] & 0x00ff));
					packet.bodyLength = (short) ((buffer[6] << 8) + (buffer[7] & 0xff));
					if (packet.bodyLength > 0) {
						bodybuffer = new byte[packet.bodyLength];
						int readlength = readFully(inputStream, bodybuffer); // 读体
						// A body cut short by end of stream is discarded together with whatever is
						// still buffered.
						if (readlength != packet.bodyLength) {
							inputStream.skip(inputStream.available());
							continue;
						}
						try {
							if (packet.encrypted == 1) {
								packet.body = PacketCipher.decrypt(bodybuffer,
										KcApplication.getInstance()
												.getResources()
												.getString(R.string.Tcp_key));
							} else {
								packet.body = new String(bodybuffer);
							}
						} catch (Exception e) {
							e.printStackTrace();
							CustomLog.v("DataPack", "PacketReader RC4 解析:"
									+ e.toString());
						}
					}
					CustomLog.v("DataPack", "READ_BODY:" + packet.body);
					handlePacket(packet);
					// Shared static time of the last handled packet, updated after handlePacket
					// returns.
					Connection.lastReadTime = System.currentTimeMillis();
					sleep(10);
				} else {
					break;
				}
			} catch (SocketTimeoutException timeoutException) {
				timeoutException.printStackTrace();
				CustomLog.v("DataPack",
						"PacketReader  消息操作有异常:" + timeoutException.toString());
			} catch (Exception e) {
				e.printStackTrace();
				this.connection.reportError("read");
				CustomLog.v("DataPack", "PacketReader  消息操作有异常:" + e.toString());
				break;
			}
		}

	}
}
