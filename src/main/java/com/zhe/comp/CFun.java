package com.zhe.comp;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

public class CFun {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * A random id made on first use and kept, so it stays the same for this installation.
	 */
	public static String getUUID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		String id = prefs.getString("uuid", "");
		if (id.equals("")) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("uuid", id).commit();
		}
		return id;
	}
}
