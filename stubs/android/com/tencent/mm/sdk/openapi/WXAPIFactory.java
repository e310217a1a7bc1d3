// Stand-in for the WeChat SDK's WXAPIFactory: its API only records the app id registered with it,
// as no WeChat client is here to register with.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	/**
	 * The app id last registered through an IWXAPI of this factory.
	 */
	public static String registeredAppId;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				registeredAppId = id;
				return true;
			}
		};
	}
}
