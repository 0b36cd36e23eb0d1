/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex characters. Any exception,
 * including one from null input, yields null.
 */
package com.tortemex.ecargroupon.util;

import android.util.Log;

import java.security.MessageDigest;

public class Md5Util {
	private static final String TAG = "MD5EncodeUtil";

	public static String md5(String info) {

		Log.d(TAG, "encryptionData2MD5");
		String digest = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(info.getBytes("UTF-8"));
			byte[] encode = md.digest();
			digest = toHex(encode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return digest;
	}

	public static String toHex(byte[] bytes) {
		Log.d(TAG, "byte2hex");
		StringBuffer buffer = new StringBuffer(bytes.length);
		for (byte b : bytes) {
			// Masking with 0xFF turns the signed byte into 0..255. Byte -1 becomes "ff", and byte
			// 10 becomes "a", which is padded to "0a", so each byte gives two characters.
			String str = Integer.toHexString(b & 0xFF);
			if (str.length() == 1) {
				buffer.append("0").append(str);
			} else {
				buffer.append(str);
			}
		}
		return String.valueOf(buffer);
	}
}
