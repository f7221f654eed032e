/*
 * Sizes views from the screen width held by BaseActivity.
 */
package com.evrivex.manga.view.business.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.evrivex.manga.view.business.base.activity.BaseActivity;

public final class LayoutUtil {

    /**
     * Height is the screen width minus the padding converted from dp to px, divided by ratio; with
     * a 1080 px width, 80 px padding and ratio 2.0 the height is 500.
     */
    public static void setHeightByRatio(Context context, View view, int paddingDp, double ratio) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) (((double) (BaseActivity.screenWidth - DensityUtil.dpToPx(context, paddingDp))) / ratio);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Width is the screen width over widthRatio; a zero heightRatio keeps the current height, and
     * missing params become wrap-content. With width 1080, widthRatio 3 and heightRatio 150, the
     * width is 360 and the height is the integer 1620 divided by 3, giving 540.
     */
    public static void setWidthByRatio(View view, float widthRatio, int heightRatio) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new AbsListView.LayoutParams(-2, -2);
            }
            layoutParams.width = (int) (((float) BaseActivity.screenWidth) / widthRatio);
            if (heightRatio != 0) {
                // heightRatio is a percentage of the screen width
                layoutParams.height = (int) (BaseActivity.screenWidth * heightRatio / 100 / widthRatio);
            }
            view.setLayoutParams(layoutParams);
        }
    }
}
