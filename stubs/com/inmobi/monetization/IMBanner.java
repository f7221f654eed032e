// Stand-in for the InMobi SDK, which can't be had here: an empty banner view.
package com.inmobi.monetization;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class IMBanner extends View {

	public IMBanner(Context context) {
		super(context);
	}

	public IMBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAppId(String appId) {
	}

	public void setAdSize(int adSize) {
	}

	public void loadBanner() {
	}
}
