package com.zhe.comp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: profile, "new since" time, search history and login code.
 */
public class MainPreferences {
	private SharedPreferences prefs;

	public void initPrefences(Context context) {
		prefs = context.getSharedPreferences("main", Context.MODE_PRIVATE);
	}

	public int getUserSex() {
		return prefs.getInt("usersex", 0);
	}

	public void setUserSex(int sex) {
		prefs.edit().putInt("usersex", sex).commit();
	}

	public String getPreDate() {
		return prefs.getString("predate", "");
	}

	public void setPreDate(String date) {
		prefs.edit().putString("predate", date).commit();
	}

	/**
	 * The history as one comma-separated string, newest first.
	 */
	public String getSearchWord() {
		return prefs.getString("searchword", "");
	}

	/**
	 * Puts word first in the history, dropping its older entry; "" clears the history.
	 */
	public void setSearchWord(String word) {
		StringBuilder history = new StringBuilder(word);
		if (!word.equals("")) {
			for (String old : getSearchWord().split(",")) {
				if (!old.equals("") && !old.equals(word)) {
					history.append(',').append(old);
				}
			}
		}
		prefs.edit().putString("searchword", history.toString()).commit();
	}

	public String getMCode() {
		return prefs.getString("mcode", "");
	}

	void setMCode(String mCode) {
		prefs.edit().putString("mcode", mCode).commit();
	}
}
