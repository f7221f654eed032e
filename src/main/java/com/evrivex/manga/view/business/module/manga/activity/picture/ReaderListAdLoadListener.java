package com.evrivex.manga.view.business.module.manga.activity.picture;

import com.google.android.gms.ads.AdListener;

/**
 * Marks the banner in the advert row of the scrolling reader list (CartoonPictureAdapter) as loaded.
 */
final class ReaderListAdLoadListener extends AdListener {


        private final CartoonPictureAdapter.ViewHolder holder;
    final CartoonPictureAdapter adapter;
        ReaderListAdLoadListener(CartoonPictureAdapter adapter,
                CartoonPictureAdapter.ViewHolder holder) {
                 this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public final void onAdLoaded() {
                super.onAdLoaded();
                // The tag marks this view as loaded, so getView does not request another ad for
                // it.
                holder.adView.setTag(true);
        }


}
