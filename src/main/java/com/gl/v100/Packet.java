/*
 * Serialises itself for Connection.sendPacket: buildRequestBody, which subclasses can override,
 * supplies the text, and toBytes encodes it and prefixes the header.
 */
package com.gl.v100;

import java.nio.ByteBuffer;

/**
 * A packet of the push connection: 8 header bytes (flag 32, encrypted, version << 6 | type, code,
 * sequence, body length), then the body, RC4-encrypted when encrypted is 1.
 */
public class Packet {

	public byte flag = 32;
	public byte encrypted;
	public byte type;
	public byte code;
	public short sequence;
	public short bodyLength;
	public String body;
	public byte brandId;

	/** The body to send */
	public String buildRequestBody() {
		return body;
	}

	public byte[] toBytes(String key) throws Exception {
		String request = buildRequestBody();
		byte[] data = encrypted == 1 ? PacketCipher.encrypt(request, key) : request.getBytes("UTF-8");
		bodyLength = (short) data.length;
		// ByteBuffer writes big-endian. For example, type 0 with an unencrypted 3-byte body gives
		// 11 bytes, and the third byte is 64. The length is a short, so bodies must stay below
		// 32768 bytes.
		return ByteBuffer.allocate(8 + data.length).put(flag).put(encrypted).put((byte) (1 << 6 | type)).put(code)
				.putShort(sequence).putShort(bodyLength).put(data).array();
	}
}
