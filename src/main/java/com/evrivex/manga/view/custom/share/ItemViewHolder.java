/*
 * Keeps one grid cell's label and icon views, stored as the cell's tag so recycled cells skip the
 * lookups.
 */
package com.evrivex.manga.view.custom.share;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
    public TextView titleView;
    public ImageView iconView;
}
