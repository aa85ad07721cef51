/*
 * Wraps the JCE RC4 cipher keyed with the key's UTF-8 bytes. A new Cipher per call keeps calls
 * independent, and decrypt reverses encrypt under the same key.
 */
package com.gl.v100;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** RC4 of the push connection's packet bodies */
public class PacketCipher {

	private static byte[] rc4(int mode, byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("RC4");
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "RC4"));
		// RC4 is a stream cipher, so the output length equals the input length.
		return cipher.doFinal(data);
	}

	public static String decrypt(byte[] data, String key) throws Exception {
		return new String(rc4(Cipher.DECRYPT_MODE, data, key), "UTF-8");
	}

	public static byte[] encrypt(String text, String key) throws Exception {
		return rc4(Cipher.ENCRYPT_MODE, text.getBytes("UTF-8"), key);
	}
}
