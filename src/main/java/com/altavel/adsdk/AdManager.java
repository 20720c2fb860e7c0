/*
 * Process-wide entry point holding the debug flag that NetClient.report reads before sending
 * anything. init fills the app and device details that later request headers and reports use.
 */
package com.altavel.adsdk;

import android.content.Context;

/** SDK 入口 */
public final class AdManager {
	private static final AdManager instance = new AdManager();
	private boolean debug;

	private AdManager() {
	}

	public static AdManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		// App details come first, then the device details; both are taken from the context the
		// host app passes in.
		AppInfo.init(context);
		DeviceInfo.collect(context);
	}

	/** 调试模式不发送上报和监测链接 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public boolean isDebug() {
		return debug;
	}
}
