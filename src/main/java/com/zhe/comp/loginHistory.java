package com.zhe.comp;

import android.content.Context;

import java.util.UUID;

/**
 * The device's login code, which tells a returning user from a new one.
 */
public class loginHistory {
	private final Context context;
	private final MainPreferences preferences = new MainPreferences();

	public loginHistory(Context context) {
		this.context = context;
		preferences.initPrefences(context);
	}

	/**
	 * Returns the stored code, "" for a new user, who is given a code for the next start.
	 */
	public String init() {
		String mCode = preferences.getMCode();
		if (mCode.equals("")) {
			preferences.setMCode(UUID.randomUUID().toString());
		}
		return mCode;
	}

	/**
	 * Reports this device's code to the backend on a worker thread; a failure is ignored.
	 */
	public void UpdateStatus() {
		final String query = "loginstatus.aspx?mcode=" + ProductUtils.encode(preferences.getMCode())
				+ "&mobileid=" + ProductUtils.encode(CFun.getUUID(context));
		new Thread(new Runnable() {
			public void run() {
				ProductUtils.get(query);
			}
		}).start();
	}
}
