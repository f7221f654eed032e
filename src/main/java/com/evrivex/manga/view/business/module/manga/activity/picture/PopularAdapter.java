/*
 * Shows a list of popular manga rows with cover, title, author and the first child's position, and
 * may add one advert row. setItems appends a null entry as an advert placeholder when the flag is
 * even and an advert config exists. getItemView draws real rows as text and image, and draws the
 * null row as a WebView advert. advertInfo, advertImage and pendingAdvert keep the chosen advert
 * between binds so a fresh setItems can show the same one again. Link taps and loading backgrounds
 * are handled by PopularAdvertWebViewClient.
 */
package com.evrivex.manga.view.business.module.manga.activity.picture;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.adapter.BaseListAdapter;
import com.evrivex.manga.view.business.base.to.AdvertInfo;
import com.evrivex.manga.view.business.base.to.ImageInfo;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.util.AdvertHelper;
import com.evrivex.manga.view.business.util.AppLogger;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;
import com.evrivex.manga.view.business.util.WebViewHelper;

import java.util.List;

public final class PopularAdapter extends BaseListAdapter<JsonTO> {
    /**
     * The advert image picked on the last advert bind. It is consumed, then cleared, by the first
     * advert bind after the next setItems.
     */
    private ImageInfo advertImage;
    private AdvertInfo advertInfo;
    /**
     * True from setItems until the next advert image is chosen. While true, the cached advertInfo
     * and advertImage are preferred over fresh ones.
     */
    private boolean pendingAdvert = false;

    /**
     * Holds one row's views, stored as the row's tag, so recycled rows avoid looking them up
     * again.
     */
    static final class ViewHolder {
        ImageView imageView;
        TextView topText;
        TextView middleText;
        TextView rightText;
        WebView webView;

        private ViewHolder() {}
    }

    public PopularAdapter(Context context) {
        super(context);
    }

    /**
     * Appends a null to the caller's own list when it is non-empty, the flag is even and an advert
     * config exists. For example, flag 2 adds the row and flag 1 does not. pendingAdvert is set in
     * every case, even when no row is added.
     */
    public final void setItems(List<JsonTO> items, int advertFlag) {
        pendingAdvert = true;
        // A null entry reserves a row for the advert
        if (items != null && !items.isEmpty() && advertFlag % 2 == 0) {
            AdvertInfo advert = AdvertHelper.getAdvertInfo(getContext());
            if (advert != null) {
                items.add(null);
            }
        }

        super.setData(items);
    }

    public static void reset() {
        // No-op
    }

    @Override
    protected final View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with the parent for layout params but not attached, as the list attaches
            // rows itself.
            convertView = getInflater().inflate(R.layout.manga_pop_lv_item, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.mangaPopListItemIV);
            holder.topText = (TextView) convertView.findViewById(R.id.mangaPopItemTop);
            holder.middleText = (TextView) convertView.findViewById(R.id.mangaPopItemMiddle);
            holder.rightText = (TextView) convertView.findViewById(R.id.mangaPopItemRight);
            holder.webView = (WebView) convertView.findViewById(R.id.cartoonAdvertWebView);
            // The advert WebView starts transparent and without scrollbars, and its client sets a
            // background only while a page loads.
            holder.webView.setVerticalScrollBarEnabled(false);
            holder.webView.setHorizontalScrollBarEnabled(false);
            holder.webView.setBackgroundColor(Color.TRANSPARENT);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JsonTO item = (JsonTO) getItem(position);
        if (item != null) {
            AppLogger.logEntry();
            ImageLoaderHelper.getInstance().loadImageWithFallback(
                    item.getImageUrl(), holder.imageView, R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
            holder.topText.setText(item.getTitle());
            holder.middleText.setText(item.getAuthor());

            // The right text falls back to "0" when there is no child or the first child is null,
            // and to "..." when its position is empty. A child list that is present must not be
            // empty.
            if (item.getChild() == null || item.getChild().get(0) == null) {
                holder.rightText.setText("0");
            } else {
                JsonTO child = item.getChild().get(0);
                if (child.getPosition().isEmpty()) {
                    holder.rightText.setText("...");
                } else {
                    holder.rightText.setText(child.getPosition());
                }
            }

            // Visibility is restored after the content is set, because this row may have been
            // recycled from an advert row.
            holder.webView.setVisibility(View.GONE);
            holder.topText.setVisibility(View.VISIBLE);
            holder.middleText.setVisibility(View.VISIBLE);
            holder.rightText.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            try {
                // Every view is hidden first, so a row that fails or is not a "list" advert shows
                // nothing.
                holder.topText.setVisibility(View.GONE);
                holder.middleText.setVisibility(View.GONE);
                holder.rightText.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.webView.setVisibility(View.GONE);

                AdvertInfo advertInfo;
                // Right after setItems, the cached advert config is kept; otherwise it is fetched
                // again and stored for later binds.
                if (pendingAdvert && this.advertInfo != null) {
                    advertInfo = this.advertInfo;
                } else {
                    advertInfo = AdvertHelper.getAdvertInfo(getContext());
                    this.advertInfo = advertInfo;
                }

                if (advertInfo != null) {
                    String typeLog = "advertInfo.getType()==>" + advertInfo.getType();
                    AppLogger.logEntry();
                    String titleLog = "advertInfo.getTitle()==>" + advertInfo.getTitle();
                    AppLogger.logEntry();

                    // Only "list" adverts, compared without case, are drawn in the row.
                    if (advertInfo.getType().equalsIgnoreCase("list")) {
                        ImageInfo imageInfo;
                        // The first advert bind after setItems reuses the cached image and then
                        // clears it. Later binds pick a new image and cache it for the next
                        // setItems.
                        if (pendingAdvert && advertImage != null) {
                            imageInfo = advertImage;
                            pendingAdvert = false;
                            advertImage = null;
                        } else {
                            imageInfo = AdvertHelper.pickAdvertImage(advertInfo.getAdvertImageUrlList());
                            advertImage = imageInfo;
                            pendingAdvert = false;
                        }

                        if (imageInfo != null) {
                            int newHeight = ImageLoaderHelper.calcScaledHeight(
                                    getContext(), imageInfo.getWidth() - 30, imageInfo.getHeigth());

                            // The WebView's height is set from the image's scaled size before
                            // loading, so the row fits the advert.
                            ViewGroup.LayoutParams layoutParams = holder.webView.getLayoutParams();
                            layoutParams.height = newHeight;
                            holder.webView.setLayoutParams(layoutParams);
                            // Each bind gets its own client bound to this row's holder.
                            holder.webView.setWebViewClient(new PopularAdvertWebViewClient(this, holder));
                            WebViewHelper.loadAdvertPage(getContext(), holder.webView, imageInfo.getImageUrl(), advertInfo.getAdvertUrl());
                            holder.webView.setTag(imageInfo);
                        }
                        // The advert area is shown even when no image was picked.
                        holder.webView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Throwable t) {
                // Any failure during advert binding is swallowed; only AppLogger.logExit runs, and
                // the row keeps its views hidden.
                t.getMessage();
                AppLogger.logExit();
            }
        }

        return convertView;
    }
}
