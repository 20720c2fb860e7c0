/*
 * Computes an MD5 digest of a byte array and returns it as a 32-character lowercase hex string.
 */
package com.altavel.adsdk.utils;

import java.security.MessageDigest;

/** MD5 摘要，小写十六进制 */
public final class Md5Util {
	public static String md5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				// Masking gives the unsigned value and %02x pads it, e.g. byte -1 gives "ff" and
				// 10 gives "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Checked errors from the digest lookup come back as an unchecked exception.
			throw new IllegalStateException(e);
		}
	}
}
