/*
 * Fills a list of manga rows, each showing a cover, title, author and a value from the first child
 * entry, and may add one advert row. setItems appends a null entry when the flag is even and an
 * advert config exists. getItemView shows a WebView advert in place of the text views for that
 * null item. The fields advertInfo, advertImage and pendingAdvert carry the advert choice between
 * binds. Advert links are handled by MangaListAdvertWebViewClient.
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

public final class MangaListAdapter extends BaseListAdapter<JsonTO> {
    /**
     * The advert image last picked. It is reused once, on the first advert bind after setItems,
     * then cleared.
     */
    private ImageInfo advertImage;
    private AdvertInfo advertInfo;
    /**
     * Set by setItems. While it is true, the next advert bind may reuse the cached advertInfo and
     * advertImage; it is cleared as soon as an image has been chosen.
     */
    private boolean pendingAdvert = false;

    /**
     * Caches one row's views in the row's tag so a recycled row skips the findViewById lookups.
     */
    static final class ViewHolder {
        ImageView imageView;
        TextView topText;
        TextView middleText;
        TextView rightText;
        WebView webView;

        private ViewHolder() {}
    }

    public MangaListAdapter(Context context) {
        super(context);
    }

    /**
     * Changes the caller's list: with a non-empty list, an even flag (0, 2, -4, ...) and an advert
     * config, one null is appended. With flag 3, or an empty or null list, no advert row is added.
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
            // Inflating against the parent without attaching it gives the row the list's layout
            // params.
            convertView = getInflater().inflate(R.layout.manga_pop_lv_item, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.mangaPopListItemIV);
            holder.topText = (TextView) convertView.findViewById(R.id.mangaPopItemTop);
            holder.middleText = (TextView) convertView.findViewById(R.id.mangaPopItemMiddle);
            holder.rightText = (TextView) convertView.findViewById(R.id.mangaPopItemRight);
            holder.webView = (WebView) convertView.findViewById(R.id.cartoonAdvertWebView);
            // Scrollbars are off and the background is transparent, so the advert shows only its
            // content until its client sets a loading background.
            holder.webView.setVerticalScrollBarEnabled(false);
            holder.webView.setHorizontalScrollBarEnabled(false);
            holder.webView.setBackgroundColor(Color.TRANSPARENT);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JsonTO item = (JsonTO) getItem(position);
        if (item != null) {
            // A recycled row may last have been an advert row, so visibility is set back for every
            // view on each bind.
            holder.webView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.topText.setVisibility(View.VISIBLE);
            holder.middleText.setVisibility(View.VISIBLE);
            holder.rightText.setVisibility(View.VISIBLE);

            ImageLoaderHelper.getInstance().loadImageWithFallback(
                    item.getImageUrl(), holder.imageView, R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
            holder.topText.setText(item.getTitle());
            holder.middleText.setText(item.getAuthor());

            // The right text is "0" when there are no children or the first child is null, "..."
            // when that child's position is empty, and the position otherwise. A non-null child
            // list must have at least one element for get(0).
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
        } else {
            try {
                holder.imageView.setVisibility(View.GONE);
                holder.topText.setVisibility(View.GONE);
                holder.middleText.setVisibility(View.GONE);
                holder.rightText.setVisibility(View.GONE);
                holder.webView.setVisibility(View.GONE);

                AdvertInfo advertInfo;
                // Right after setItems, the cached advert config is reused; on other binds it is
                // fetched again and cached.
                if (pendingAdvert && this.advertInfo != null) {
                    advertInfo = this.advertInfo;
                } else {
                    advertInfo = AdvertHelper.getAdvertInfo(getContext());
                    this.advertInfo = advertInfo;
                }

                // Only adverts of type "list" (any case) are drawn. For any other type, the row
                // stays with every view hidden.
                if (advertInfo != null && advertInfo.getType().equalsIgnoreCase("list")) {
                    ImageInfo imageInfo;
                    // On the first advert bind after setItems, a cached image is reused and then
                    // dropped. Otherwise a new one is picked and cached, so the next setItems can
                    // show it again.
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

                        // The WebView is given the computed height before the page loads, so the
                        // row is sized for the advert.
                        ViewGroup.LayoutParams layoutParams = holder.webView.getLayoutParams();
                        layoutParams.height = newHeight;
                        holder.webView.setLayoutParams(layoutParams);
                        // A new client is made per bind so its background changes hit this row's
                        // own WebView.
                        holder.webView.setWebViewClient(new MangaListAdvertWebViewClient(this, holder));
                        WebViewHelper.loadAdvertPage(getContext(), holder.webView, imageInfo.getImageUrl(), advertInfo.getAdvertUrl());
                        // The tag records the ImageInfo now shown in this WebView.
                        holder.webView.setTag(imageInfo);
                    }
                    // The WebView is made visible even when no image was picked, leaving an empty
                    // advert area.
                    holder.webView.setVisibility(View.VISIBLE);
                }
            } catch (Throwable t) {
                // Any failure while building the advert is logged and swallowed, and the row keeps
                // whatever visibility had been set.
                AppLogger.logError(t.getMessage(), t);
                AppLogger.logExit();
            }
        }

        return convertView;
    }
}
