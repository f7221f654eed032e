// Small replacement for the LiteHttp bitmap parser (library can't be had here): decodes the reply body.
package com.litesuits.http.parser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapParser {

	/** Returns null when the body is not an image. */
	public Bitmap parse(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
