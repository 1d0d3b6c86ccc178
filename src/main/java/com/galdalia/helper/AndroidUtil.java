/*
 * Reports the connection type from the system's ConnectivityManager: 0 when there is no manager or
 * no connected network, 1 for Wi-Fi, and 2 for any other connected type.
 */
package com.galdalia.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Android 系统相关工具
 */
public class AndroidUtil {

	private static final int NET_NONE = 0;
	private static final int NET_WIFI = 1;
	private static final int NET_MOBILE = 2;

	private AndroidUtil() {
	}

	/**
	 * 当前网络类型，无网络时返回 0
	 */
	public static int netType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return NET_NONE;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NET_NONE;
		}
		// Any connection that is not Wi-Fi, such as ethernet, counts as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
	}
}
