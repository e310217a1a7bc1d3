// Stand-in for the Xiaomi push SDK's MiPushClient, which no public registry serves: it only records
// the registration, as there is no push service to register with.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
	/**
	 * The app id and key of the last registration.
	 */
	public static String registeredAppId;
	public static String registeredAppKey;

	public static void registerPush(Context context, String appId, String appKey) {
		registeredAppId = appId;
		registeredAppKey = appKey;
	}
}
