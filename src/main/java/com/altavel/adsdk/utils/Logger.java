/*
 * Writes debug messages to the platform log.
 */
package com.altavel.adsdk.utils;

import android.util.Log;

/** 日志输出 */
public final class Logger {
	public static void log(String tag, String msg) {
		// String.valueOf logs a null message as "null" instead of passing null on.
		Log.d(tag, String.valueOf(msg));
	}
}
