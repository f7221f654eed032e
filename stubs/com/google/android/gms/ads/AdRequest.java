// Stand-in for the Google Mobile Ads SDK, which can't be had here: an empty ad request.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
