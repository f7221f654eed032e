/*
 * Builds the cells of a grid from a list of JsonTO entries. Each cell shows the entry's image,
 * loaded through ImageLoaderHelper with a loading placeholder, and its title with the first letter
 * upper-cased. The image is resized on every bind from the screen width. The adapter keeps the
 * caller's list by reference, so later changes to that list show on the next redraw.
 */
package com.evrivex.manga.view.business.module.manga.activity.picture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.util.DensityUtil;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;

import java.util.List;

public final class GenreAdapter extends BaseAdapter {
    private Context context;
    private List<JsonTO> items;
    private LayoutInflater inflater;

    public GenreAdapter(Context context, List<JsonTO> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id is simply the position, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent; a recycled cell is reused as is, and its child views are
            // looked up again on every call.
            convertView = inflater.inflate(R.layout.manga_categories_gv_item, null);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.mangaCategoriesItemIV);
        TextView textView = (TextView) convertView.findViewById(R.id.mangaCategoriesItemTile);
        // Example: on a 1080 px wide screen where 72 dp is 216 px, each side is (1080 - 216) / 3 =
        // 288 px; integer division drops any remainder.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Three square cells per row
        layoutParams.height = layoutParams.width = (BaseActivity.screenWidth - DensityUtil.dpToPx(context, 72.0F)) / 3;
        imageView.setLayoutParams(layoutParams);

        if (items.size() > 0) {
            JsonTO item = items.get(position);
            ImageLoaderHelper.getInstance().loadPlaceholder(item.getImageUrl(), imageView, R.drawable.ic_img_loading_categories);
            String title = item.getTitle();
            // The title must have at least one character, since substring(0, 1) fails on an empty
            // string; for example "action" is shown as "Action".
            textView.setText(new StringBuilder(String.valueOf(title.substring(0, 1).toUpperCase())).append(title.substring(1, title.length())).toString());
        }

        return convertView;
    }
}
