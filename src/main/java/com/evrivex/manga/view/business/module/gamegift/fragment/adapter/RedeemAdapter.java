/*
 * Supplies the rows of a sectioned list of redeemable gifts. Headers show group keys, and child
 * rows show an image, category, title, author, a remaining count and a status label. A child is
 * found by mapping the group position to a key in groupKeys and then to that key's list in
 * itemsByGroup. Substring checks on the status string and the header key choose colors, text and
 * drawables, and recycled row views are rebound in full on each call.
 */
package com.evrivex.manga.view.business.module.gamegift.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.custom.pinnedheaderlistview.PinnedSectionAdapter;

import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public final class RedeemAdapter extends PinnedSectionAdapter
{
	public RedeemAdapter(Context context, List<JsonTO> items, List<String> groupKeys, List<Integer> groupSizes, Map<String, List<JsonTO>> group)
	{
		super();
		
		this.items = items;
		this.context = context;
		this.groupKeys = groupKeys;
		this.groupSizes = groupSizes;
		this.itemsByGroup = group;
		
	}
	
	Context context;
	
	List<JsonTO> items;
	
	Map<String, List<JsonTO>> itemsByGroup;
    List<String> groupKeys;
    List<Integer> groupSizes;
	
	@Override
	public final long getTotalCount()
	{
		// Counts the flat items list rather than the grouped map.
		return items.size();
	}
	
	@Override
	public final int getGroupCount()
	{
		return groupKeys.size();
	}

	@Override
    public final int getChildCount(int groupPosition)
    {
        // Requires the key at groupPosition to have a list in itemsByGroup.
        return this.itemsByGroup.get(this.groupKeys.get(groupPosition)).size();
    }
	
	@Override
	public final View getChildView( int groupPosition, int childPosition, View convertView, ViewGroup parent)
	{
		LinearLayout itemView = (LinearLayout) convertView;
		// Inflates a row only when no recycled view is passed in; otherwise the old row is reused
		// and refilled below.
		if (itemView == null)
		{
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = (LinearLayout) inflater.inflate(R.layout.gamegift_redeem_fragment_list_item, null);
		}
		
		ImageView gamegift_img = (ImageView) itemView.findViewById(R.id.gamegift_img);
		TextView gamegift_category = (TextView) itemView.findViewById(R.id.gamegift_category);
		TextView gamegift_title = (TextView) itemView.findViewById(R.id.gamegift_title);
		TextView gamegift_author = (TextView) itemView.findViewById(R.id.gamegift_author);
		TextView gamegift_views = (TextView) itemView.findViewById(R.id.gamegift_views);
		TextView gamegift_status = (TextView) itemView.findViewById(R.id.gamegift_status);
		
		JsonTO item = this.itemsByGroup.get(this.groupKeys.get(groupPosition)).get(childPosition);
		
		ImageLoaderHelper.getInstance().loadPlaceholder(item.getImageUrl(), gamegift_img, R.drawable.ic_img_loading_small);
		gamegift_category.setText(item.getCategory());
		gamegift_title.setText(item.getTitle() + " ");
		gamegift_author.setText(item.getAuthor());
		
		SpannableString remain = new SpannableString(context.getString(R.string.reamin) + " " + item.getViews());
		// Colors from the fixed character offset 7 through the end of the text, independent of the
		// label's actual length.
		remain.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 7, remain.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		gamegift_views.setText(remain);
		
		// Color and text come from two separate checks, so each combination is possible. For
		// example, "GET" gives blue text reading "GET >", while "OVER" gives gray text showing the
		// expired string.
		if (!item.getStatus().contains("GET"))
		{
			gamegift_status.setTextColor(context.getResources().getColor(R.color.gray_light));
		}
		else
		{
			gamegift_status.setTextColor(context.getResources().getColor(R.color.blue));
		}
		// A status containing "OVER" is replaced by the expired string; any other status is shown
		// as is, with " >" appended.
		if (item.getStatus().contains("OVER"))
		{
			gamegift_status.setText(context.getString(R.string.expired_));
		}
		else
		{
			gamegift_status.setText(item.getStatus() + " >");
		}
		
		return itemView;
	}

	@Override
	public final View getGroupView(int groupPosition, View convertView, ViewGroup parent)
	{
		LinearLayout itemView = (LinearLayout) convertView;
		if (itemView == null)
		{
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = (LinearLayout) inflater.inflate(R.layout.gamegift_fragment_header_item, null);
		}
		LinearLayout gamegift_fragment_head_item = (LinearLayout) itemView.findViewById(R.id.gamegift_fragment_head_item_parent);
		TextView gamegift_fragment_head_item_txt = (TextView) itemView.findViewById(R.id.gamegift_fragment_head_item_txt);
		ImageView headerIcon = (ImageView) itemView.findViewById(R.id.gamegift_fragment_head_item_img);
		
		String head = this.groupKeys.get(groupPosition).toString();
		gamegift_fragment_head_item_txt.setText(head);
		// A key containing "NEW" gets the hot background and icon, so a key "NEW GIFTS" takes the
		// hot pair; every other key gets the time pair.
		if (head.contains("NEW"))
		{
			gamegift_fragment_head_item.setBackgroundResource(R.drawable.gamegift_head_item_hot);
			headerIcon.setBackgroundResource(R.drawable.gamegift_hot);
		}
		else
		{
			gamegift_fragment_head_item.setBackgroundResource(R.drawable.gamegift_head_item_time);
			headerIcon.setBackgroundResource(R.drawable.gamegift_time);
		}
		return itemView;
	}

}
