/*
 * Reads one IMEI per SIM slot through TelephonyManager into an ordered set. The set comes back
 * empty if the platform refuses access. getInstance keeps one shared instance and overwrites the
 * stored application context on every call.
 */
package com.altavel.adsdk;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.LinkedHashSet;
import java.util.Set;

/** 手机标识：每个 SIM 卡槽一个 IMEI */
final class PhoneIdentity {
	static Context appContext;
	private static PhoneIdentity instance;

	static PhoneIdentity getInstance(Context context) {
		// The context is replaced on every call, even when the instance already exists.
		appContext = context.getApplicationContext();
		if (instance == null) {
			instance = new PhoneIdentity();
		}
		return instance;
	}

	Set<String> collectDeviceIds(Context context) {
		// LinkedHashSet keeps the slot order and drops an IMEI that repeats across slots.
		Set<String> ids = new LinkedHashSet<String>();
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			for (int slot = 0; slot < telephonyManager.getPhoneCount(); slot++) {
				ids.add(telephonyManager.getImei(slot));
			}
		} catch (SecurityException e) {
			// 平台拒绝读取 IMEI
			ids.clear();
		}
		// Holds one entry per slot, fewer if some repeat, or none after a SecurityException.
		return ids;
	}
}
