package com.ce.comp;

import android.os.Environment;

public class FilesHelper {

	/**
	 * Whether external storage is mounted and writable.
	 */
	public static boolean existSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
