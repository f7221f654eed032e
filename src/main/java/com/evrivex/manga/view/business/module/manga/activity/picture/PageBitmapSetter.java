/*
 * Sets a cached page bitmap on a row's PhotoView once the posted runnable runs, but only while the
 * adapter is still live and the holder still shows the same position.
 */
package com.evrivex.manga.view.business.module.manga.activity.picture;

import android.graphics.Bitmap;

final class PageBitmapSetter implements Runnable {


        private final int position;

        private final CartoonPictureAdapter.ViewHolder holder;

        private final Bitmap bitmap;

    final CartoonPictureAdapter adapter;
        PageBitmapSetter(CartoonPictureAdapter adapter, int position, CartoonPictureAdapter.ViewHolder holder, Bitmap bitmap) {
                this.adapter = adapter;
                this.position = position;
                this.holder = holder;
                this.bitmap = bitmap;
        }

        @Override
        public final void run() {
                // Otherwise the row has moved on and the bitmap is left unset.
                if (!adapter.destroyed && position == holder.position) {
                        holder.imageView.setImageBitmap(bitmap);

                }
        }

}
