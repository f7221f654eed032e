package com.evrivex.manga.view.dataanalyse;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one report as an HTTP GET.
 */
final class HttpSender {

	/**
	 * Returns true only when the server answers 200. Any failure returns false, so the caller
	 * retries.
	 */
	static boolean send(Context context, String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
