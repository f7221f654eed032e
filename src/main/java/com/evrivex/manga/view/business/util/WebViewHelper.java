/*
 * Fills HTML templates from the app's assets with escaped image and advert URLs and loads them
 * into a WebView. The asset folder serves as the base URL, so relative references in the templates
 * resolve there. The file also normalizes URLs for comparison and hides zoom buttons across API
 * levels.
 */
package com.evrivex.manga.view.business.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;

public final class WebViewHelper {
	/**
	 * Reads the whole file in 4096-byte chunks until read returns -1. The stream is closed even
	 * when a read fails, and toString decodes the bytes with the platform default charset.
	 */
	private static String readAsset(Context context, String fileName)
			throws IOException {
		InputStream is = context.getAssets().open(fileName);
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] bytes = new byte[4096];
		try {
			while (true) {
				int length = is.read(bytes);
				if (length == -1)
					break;
				result.write(bytes, 0, length);
			}
		} finally {
			is.close();
		}
		return result.toString();
	}

	@SuppressLint("DefaultLocale")
	public static String normalizeUrl(String url) {
		if (url == null) {
			return null;
		}
		// URLs ending in .jpg, .png or .jpeg are only lowercased. Anything else is also
		// URL-decoded and cut at the first "?": "Page.HTML?id=2" becomes "page.html", and "a%3fb"
		// decodes to "a?b" and becomes "a".
		String normalized = url.toLowerCase();
		if (normalized.endsWith(".jpg") || normalized.endsWith(".png")
				|| normalized.endsWith(".jpeg")) {

		} else {
			try {
				normalized = URLDecoder.decode(normalized, "utf-8");
			} catch (UnsupportedEncodingException e) {
			}
			int pos = normalized.indexOf("?");
			if (pos >= 0) {
				normalized = normalized.substring(0, pos);
			}
		}
		return normalized;
	}

	public static void loadCartoonPage(Context context, WebView webView,
			String imageUrl) {
		try {
			String data = readAsset(context, "cartoon_picture_templet.html");
			// htmlEncode escapes characters such as quotes and ampersands so the URL cannot break
			// the template markup. If the asset cannot be read, the WebView is left unchanged.
			data = data.replace("#cartoon_picture_imageurl#",
					TextUtils.htmlEncode(imageUrl));
			webView.loadDataWithBaseURL("file:///android_asset/", data,
					"text/html", "utf-8", null);
		} catch (IOException e) {
		}
	}

	public static void loadAdvertPage(Context context, WebView webView,
			String imageUrl, String advertUrl) {
		try {
			String data = readAsset(context, "advert_list_templet.html");
			data = data.replace("#adverturl#", TextUtils.htmlEncode(advertUrl));
			data = data.replace("#imageurl#", TextUtils.htmlEncode(imageUrl));
			webView.loadDataWithBaseURL("file:///android_asset/", data,
					"text/html", "utf-8", null);
		} catch (IOException e) {
		}
	}

	public static void clearWebView(WebView webView) {
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
	}

	/** hide ZoomControls */
	@TargetApi(11)
	public static void hideZoomControls(WebView webView) {
		// From API 11 a settings flag hides the buttons. Older versions instead get a
		// ZoomButtonsController with hidden controls, placed into the private field by reflection,
		// and any reflection failure is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setDisplayZoomControls(false);
		} else {
			try {
				// android 3.0以下
				Field field = WebView.class
						.getDeclaredField("mZoomButtonsController");
				field.setAccessible(true);
				ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
						webView);
				mZoomButtonsController.getZoomControls()
						.setVisibility(View.GONE);
				try {
					field.set(webView, mZoomButtonsController);
				} catch (IllegalArgumentException | IllegalAccessException e) {
				}
			} catch (SecurityException | NoSuchFieldException e) {
			}
		}
	}
}
