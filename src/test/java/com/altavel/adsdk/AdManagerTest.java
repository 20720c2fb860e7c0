/*
 * Robolectric tests for AdManager.init. They check that it fills the app and device JSON and that
 * the 32-character device id stays the same across calls, even with the shared preferences
 * cleared. They also check that a device without phone-state permission still gets device details,
 * with an empty icc value.
 */
package com.altavel.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	@Test
	public void initCollectsAppAndDeviceAndKeepsTheDeviceId() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Both tests put the device on a connected network first.
		StubServerBase.connectWifi(context);
		// Creates the Android folder on external storage before init runs.
		new File(Environment.getExternalStorageDirectory(), "Android").mkdirs();
		AdManager.getInstance().init(context);
		assertEquals("com.altavel.adsdk", AppInfo.appInfo.getString("pkg"));
		String deviceId = DeviceInfo.deviceJson.getString("did");
		// The device id is 32 characters long.
		assertEquals(32, deviceId.length());
		assertNotNull(DeviceInfo.deviceJson.getString("rsl"));
		// A second init must reuse the id instead of making a new one.
		AdManager.getInstance().init(context);
		assertEquals(deviceId, DeviceInfo.deviceJson.getString("did"));
		// with the preferences gone, the file on external storage keeps the id
		context.getSharedPreferences("Altavel", 0).edit().clear().commit();
		AdManager.getInstance().init(context);
		assertEquals(deviceId, DeviceInfo.deviceJson.getString("did"));
	}

	@Test
	public void initWithoutPhoneStatePermissionStillCollectsTheDevice() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		StubServerBase.connectWifi(context);
		new File(Environment.getExternalStorageDirectory(), "Android").mkdirs();
		// Makes the telephony service refuse phone-state reads.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		// Clearing the stored JSON makes init collect the device details again instead of reusing
		// the first result.
		DeviceInfo.deviceJson = null;
		AdManager.getInstance().init(context);
		assertEquals("", DeviceInfo.deviceJson.getString("icc"));
	}
}
