/*
 * Feeds the share panel's GridView, turning each ShareItem into a cell with a label and an icon.
 * Cells are recycled through ItemViewHolder tags, and label colours follow the content's panel
 * mode, matching the theme SharePanel applies.
 */
package com.evrivex.manga.view.custom.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.view.R;

import java.util.List;

public final class SharePanelAdapter extends BaseAdapter{

    private Context context;
    private ShareContent content;
    private LayoutInflater inflater;

    private List<ShareItem> items;

    public SharePanelAdapter(Context context, 
    		ShareContent content, List<ShareItem> items) {
        this.context = context;
        this.content = content;
        this.inflater = LayoutInflater.from(context);

        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of throwing here.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no null check here, unlike getCount; the grid only asks for positions below
        // getCount.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, since items have no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        if (convertView == null) {
            // It inflates without a parent, so the grid applies its own layout parameters to the
            // cell.
            convertView = inflater.inflate(R.layout.sharepanel_item, null);

            viewHolder = new ItemViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.share_panel_item_txt);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.share_panel_item_img);

            convertView.setTag(viewHolder);
        } else {
            // A recycled cell already holds its views in the tag, so no findViewById call is
            // needed.
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        ShareItem item = this.items.get(position);
        viewHolder.titleView.setText(item.getLabel());
        
        switch (this.content.getPanelMode()) {
        case Normal:
        	// Normal and the default branch share a colour; Black uses white labels to match its
        	// dark background.
        	viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.share_panel_item_normal_color));
            break;
        case Black:
        	viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.white));
            break;
        default:
        	viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.share_panel_item_normal_color));
            break;
        }
        
        viewHolder.iconView.setImageResource(item.getIconRes());
        
        return convertView;
    }

}
