/*
 * Opens an external page for whichever contact view was tapped. It builds an ACTION_VIEW intent
 * from a fixed URI and starts it from the about activity; any other view ID does nothing.
 */
package com.evrivex.manga.view.business.module.aboutus.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evrivex.manga.view.R;

final class AboutUsContactClickListener implements View.OnClickListener {
	final AboutUsActivity activity;
	Intent intent;
	Uri uri;

	AboutUsContactClickListener(AboutUsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.contact_facebook:
			// uri and intent are fields overwritten on each click, so they keep only the last link
			// opened.
			uri = Uri.parse("https://www.facebook.com/example.app");  
			intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
			break;
		case R.id.contact_twitter:
			uri = Uri.parse("https://twitter.com/example_app");  
			intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
			break;
		case R.id.contact_google:
			uri = Uri.parse("https://plus.google.com/000000000000000000000");  
			intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

}
