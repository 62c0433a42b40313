/*
 * Encrypts a string with AES in CBC mode and returns Base64 text, and reverses that. Zero bytes
 * pad the plaintext to whole blocks and are stripped again after decryption. Both methods use the
 * same static IV, so decrypt only reverses encrypt when it is given the same key.
 */
package app.common;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

	private static byte[] iv = new byte[] { 0x75, 0x6D, 0x65, 0x69, 0x6A, 0x69, 
		0x61, 0x6D, 0x69, 0x73, 0x75, 0x61, 0x6E, 0x66, 0x61, 0x7A };

	/**
	 * The key's bytes must be 16, 24 or 32 long for AES, or init throws. Example: a 20-byte input
	 * with 16-byte blocks gets 12 zero bytes, which gives 32 bytes of ciphertext.
	 */
	public static String encrypt(String key, String clear) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		byte[] raw = clear.getBytes();
		int len = raw.length;
		int blockSize = cipher.getBlockSize();
		// zero-pad the input up to a whole number of blocks
		if (len % blockSize != 0) {
			len += blockSize - (len % blockSize);
		}
		byte[] clearBytes = new byte[len];
		System.arraycopy(raw, 0, clearBytes, 0, raw.length);
		SecretKeySpec sks = new SecretKeySpec(key.getBytes(), "AES");
		cipher.init(Cipher.ENCRYPT_MODE, sks, new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(clearBytes);
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	/**
	 * Takes the Base64 text as bytes. Trailing zero bytes left by encrypt's padding are cut off
	 * before the string is built.
	 */
	public static String decrypt(String key, byte[] encrypted) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		SecretKeySpec sks = new SecretKeySpec(key.getBytes(), "AES");
		cipher.init(Cipher.DECRYPT_MODE, sks, new IvParameterSpec(iv));
		byte[] decrypted = cipher.doFinal(Base64.decode(encrypted,
				Base64.NO_WRAP));
		int end = decrypted.length;
		while (end > 0 && decrypted[end - 1] == 0) {
			end--;
		}
		return new String(decrypted, 0, end);
	}
}
