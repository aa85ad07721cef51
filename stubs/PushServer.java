/*
 * Stand-in for the push server, for tries on this machine: java stubs/PushServer.java PORT KEY
 * It answers each login (type 0, code 1) with result 0 and a fresh random sid, and sends each line
 * typed on its standard input to the connected clients as a type 6 push. Bodies are RC4 under KEY
 * (the app's R.string.Tcp_key), in the packet format of com.gl.v100.Packet.
 */
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PushServer {

	static String key;
	static List<Socket> clients = new CopyOnWriteArrayList<>();

	static byte[] rc4(int mode, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("RC4");
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "RC4"));
		return cipher.doFinal(data);
	}

	static void send(Socket client, int type, int code, String body) throws Exception {
		byte[] data = rc4(Cipher.ENCRYPT_MODE, body.getBytes("UTF-8"));
		OutputStream out = client.getOutputStream();
		synchronized (client) {
			out.write(ByteBuffer.allocate(8 + data.length).put((byte) 32).put((byte) 1).put((byte) (1 << 6 | type))
					.put((byte) code).putShort((short) 0).putShort((short) data.length).put(data).array());
			out.flush();
		}
	}

	static void serve(Socket client) {
		try (DataInputStream in = new DataInputStream(client.getInputStream())) {
			while (true) {
				byte[] header = new byte[8];
				in.readFully(header);
				byte[] body = new byte[ByteBuffer.wrap(header, 6, 2).getShort()];
				in.readFully(body);
				String text = header[1] == 1 ? new String(rc4(Cipher.DECRYPT_MODE, body), "UTF-8") : new String(body, "UTF-8");
				System.out.println("received type " + (header[2] & 0x3f) + " code " + header[3] + ": " + text);
				if ((header[2] & 0x3f) == 0 && header[3] == 1) {
					send(client, 0, 1, "{\"result\":\"0\",\"sid\":\"" + UUID.randomUUID() + "\"}");
				}
			}
		} catch (Exception e) {
			System.out.println("client gone: " + e);
		}
		clients.remove(client);
	}

	public static void main(String[] args) throws Exception {
		key = args[1];
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
		new Thread(() -> {
			try {
				while (true) {
					Socket client = server.accept();
					clients.add(client);
					new Thread(() -> serve(client)).start();
				}
			} catch (Exception e) {
				System.out.println("server: " + e);
			}
		}).start();
		BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		int id = 0;
		for (String line; (line = stdin.readLine()) != null;) {
			id++;
			String push = "{\"title\":\"通知\",\"content\":\"" + line.replace("\\", "\\\\").replace("\"", "\\\"")
					+ "\",\"url\":\"\",\"redirect_target\":\"\",\"redirect_type\":\"0\",\"display_type\":\"0\",\"msg_id\":\""
					+ id + "\",\"button_text\":\"查看\",\"push_id\":\"" + id + "\"}";
			for (Socket client : clients) {
				send(client, 6, 0, push);
			}
		}
	}
}
