// Small replacement for the LiteHttp response (library can't be had here): the reply body and, if asked for, its bitmap.
package com.litesuits.http.response;

import android.graphics.Bitmap;

import java.nio.charset.StandardCharsets;

public class Response {
	private final byte[] body;
	private final Bitmap bitmap;

	public Response(byte[] body, Bitmap bitmap) {
		this.body = body;
		this.bitmap = bitmap;
	}

	/** The bitmap parsed from the body; null if the request had no parser or the body is no image. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getString() {
		return new String(body, StandardCharsets.UTF_8);
	}
}
