// Stand-in for the InMobi SDK, which can't be had here: initialisation does nothing.
package com.inmobi.commons;

import android.content.Context;

public final class InMobi {

	private InMobi() {
	}

	public static void initialize(Context context, String appId) {
	}
}
