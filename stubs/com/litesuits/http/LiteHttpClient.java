// Small replacement for the LiteHttp client library, which can't be had here: a plain GET over HttpURLConnection.
package com.litesuits.http;

import android.content.Context;

import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class LiteHttpClient {

	private LiteHttpClient() {
	}

	/** The context is not needed by this replacement (callers may pass null). */
	public static LiteHttpClient getInstance(Context context) {
		return new LiteHttpClient();
	}

	/** Runs the GET on the calling thread; a status outside 2xx is an IOException. */
	public Response execute(Request request) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
			conn.setRequestProperty(header.getKey(), header.getValue());
		}
		try {
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " for " + request.getUrl());
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			try {
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					body.write(buf, 0, len);
				}
			} finally {
				in.close();
			}
			byte[] data = body.toByteArray();
			return new Response(data, request.getParser() == null ? null : request.getParser().parse(data));
		} finally {
			conn.disconnect();
		}
	}
}
