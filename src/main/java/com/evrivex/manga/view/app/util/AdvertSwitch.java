package com.evrivex.manga.view.app.util;

import android.content.Context;

import com.evrivex.manga.view.business.util.AdvertHelper;

/**
 * Switch for the reader's advert row.
 */
public final class AdvertSwitch {

	/**
	 * True when the reader's adverts were saved from the last advert reply.
	 */
	public static boolean isAdvertOn(Context context) {
		return AdvertHelper.isAdvertSaved(context, "read");
	}
}
