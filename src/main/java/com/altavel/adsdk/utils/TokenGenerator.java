/*
 * Signs ad server requests with a hex MD5 of the fields joined in a fixed order.
 */
package com.altavel.adsdk.utils;

/** 请求签名：U-Token */
public final class TokenGenerator {
	public static String generate(String appId, String plt, String pkg, long time, String secret) {
		// Fields are joined with no separator, and getBytes uses the platform default charset.
		return Md5Util.md5((appId + plt + pkg + time + secret).getBytes());
	}
}
