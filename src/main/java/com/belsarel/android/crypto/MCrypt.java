/*
 * Encrypts text with AES in CBC mode with PKCS5 padding under one fixed key and IV. encrypt
 * returns raw bytes, bytesToHex turns them into lowercase two-digit hex, and decrypt parses that
 * hex back into bytes before deciphering it.
 */
package com.belsarel.android.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's own storage encoding for values that NSUserDefaults keeps crypted: AES/CBC with the
 * app's own key and IV, stored as hex text. Only this class reads back what it wrote.
 */
public class MCrypt {

	private static final String KEY = "kS8x2QpL0vTz7MwE";
	private static final String IV = "R4nD0mIv9hGf3JcY";

	private final SecretKeySpec keySpec = new SecretKeySpec(KEY.getBytes(), "AES");
	private final IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes());

	public byte[] encrypt(String text) throws Exception {
		// A new Cipher is made on every call, so encrypt and decrypt calls share no cipher state.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
		return cipher.doFinal(text.getBytes("UTF-8"));
	}

	/**
	 * Takes the hex text that bytesToHex made of encrypt's result.
	 */
	public byte[] decrypt(String hex) throws Exception {
		// Each byte is two hex digits, so the length halves; an odd last digit is left out, and a
		// non-hex pair throws NumberFormatException.
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
		return cipher.doFinal(data);
	}

	public static String bytesToHex(byte[] data) {
		StringBuilder hex = new StringBuilder();
		// The formatter writes a negative byte as its unsigned value, so -1 gives "ff" and every
		// byte takes exactly two characters.
		for (byte b : data)
			hex.append(String.format("%02x", b));
		return hex.toString();
	}
}
