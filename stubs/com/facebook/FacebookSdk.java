// Stand-in for the Facebook SDK, which can't be had here: initialisation does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private FacebookSdk() {
	}

	public static void sdkInitialize(Context context) {
	}
}
