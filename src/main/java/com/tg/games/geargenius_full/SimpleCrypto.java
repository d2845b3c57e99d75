/*
 * Enciphers and deciphers single text lines with AES in CBC mode with PKCS5 padding. The key is
 * the first 16 bytes of the SHA-256 digest of the given string. Each encrypt call draws a new
 * random 16-byte IV, puts it in front of the cipher text and Base64-encodes the whole line.
 * decrypt reads the IV back from those first 16 bytes.
 */
package com.tg.games.geargenius_full;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES keyed from the SHA-256 of the given string; each line holds a fresh IV and the cipher text, in Base64.
public class SimpleCrypto {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	private final SecretKeySpec key;

	public SimpleCrypto(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
			// Only 16 of the digest's 32 bytes are taken, which gives an AES-128 key.
			this.key = new SecretKeySpec(digest, 0, 16, "AES");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String encrypt(String text) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		// With a fresh IV, the same text gives a different line on each call.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
		byte[] line = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, line, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, line, IV_LENGTH, encrypted.length);
		// NO_WRAP keeps each result on one line, so a file of them can be split on newlines. A
		// 10-byte text pads to 16 bytes, and with the IV the line is 32 bytes, or 44 Base64
		// characters.
		return Base64.encodeToString(line, Base64.NO_WRAP);
	}

	public String decrypt(String line) throws Exception {
		byte[] bytes = Base64.decode(line, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(bytes, 0, IV_LENGTH));
		return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), "UTF-8");
	}
}
