package com.evrivex.manga.view.business.module.manga.activity.picture;

import com.google.android.gms.ads.AdListener;

final class AdLoadListener extends AdListener {


        private final CartoonPictureAdapter.ViewHolder holder;
    final CartoonPictureAdapter adapter;
        AdLoadListener( CartoonPictureAdapter adapter2 ,
                CartoonPictureAdapter.ViewHolder holder) {
                 this.adapter=adapter2;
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
