/*
 * Static device queries: the version name comes from the running CXGameActivity instance, and
 * network state comes from the system connectivity service.
 */
package com.torderio.wuyicommon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DevicesMgr {
	public static String getVersionName() {
		return CXGameActivity.getInstance().getVersionName();
	}

	/**
	 * Whether a network is connected now.
	 */
	public static boolean getNetWorkState() {
		ConnectivityManager manager = (ConnectivityManager) CXGameActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}
}
