package com.ce.comp;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET of a text body or of a file.
 */
public class DownLoadHelper {

	/**
	 * Returns the body of url as UTF-8 text; throws on a network failure or a non-200 reply.
	 */
	public String DownLoad(String url) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out, null);
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Saves url's file in the external storage directory under its own name, with the progress in
	 * pd (its maximum the file's length), and returns the file.
	 */
	public static File getFileFromServer(String url, ProgressDialog pd) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			pd.setMax(conn.getContentLength());
			File file = new File(Environment.getExternalStorageDirectory(),
					url.substring(url.lastIndexOf('/') + 1));
			FileOutputStream out = new FileOutputStream(file);
			try {
				copy(conn.getInputStream(), out, pd);
			} finally {
				out.close();
			}
			return file;
		} finally {
			conn.disconnect();
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + code + " for " + url);
		}
		return conn;
	}

	private static void copy(InputStream in, OutputStream out, ProgressDialog pd) throws IOException {
		byte[] buffer = new byte[4096];
		int len;
		int total = 0;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
			total += len;
			if (pd != null) {
				pd.setProgress(total);
			}
		}
		in.close();
	}
}
