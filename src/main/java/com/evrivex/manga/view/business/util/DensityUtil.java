package com.evrivex.manga.view.business.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public final class DensityUtil {

	/**
	 * Rounds to the nearest pixel. For example, 72 dp at density 2.0 gives 144 px.
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
