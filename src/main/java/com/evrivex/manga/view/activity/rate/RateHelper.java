/*
 * Opens a chooser, titled with the rateReview string, for this app's market details page, started
 * through the context given to the constructor.
 */
package com.evrivex.manga.view.activity.rate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evrivex.manga.view.R;

public final class RateHelper{

    private Context context;

    public RateHelper(Context context) {
        this.context = context;
    }

		public final void openStore() {
		    Uri uri = Uri.parse("market://details?id=com.evrivex.manga.view");
		     Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		     goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		   context.startActivity(Intent.createChooser(goToMarket,context.getString(R.string.rateReview)));
		 }
	 }
