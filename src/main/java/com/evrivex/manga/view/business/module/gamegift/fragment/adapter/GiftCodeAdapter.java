/*
 * Supplies the rows of a sectioned list of gift codes: section headers show a group key, and child
 * rows show one item's image, category, title and keyword, plus a copy action. A child is found by
 * taking the key at the group position from groupKeys and then looking up that key's list in
 * itemsByGroup, so the two must stay in step and every key needs a list in the map. Row views are
 * recycled through convertView and fully rebound on each call.
 */
package com.evrivex.manga.view.business.module.gamegift.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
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
public final class GiftCodeAdapter extends PinnedSectionAdapter
{
	public GiftCodeAdapter(Context context, List<JsonTO> items, List<String> groupKeys, List<Integer> groupSizes, Map<String, List<JsonTO>> group)
	{
		super();
		
		this.items = items;
		this.context = context;
		this.groupKeys = groupKeys;
		this.groupSizes = groupSizes;
		this.itemsByGroup = group;
	}
	/**
	 * Used for string and color resources, and by the copy listener for the clipboard service and
	 * the toast.
	 */
	Context context;
	/**
	 * Stays null until the first copy click, when CopyClickListener fills it in; later clicks
	 * reuse it.
	 */
	ClipboardManager clipboardManager = null;
	
	List<JsonTO> items;
	
	Map<String, List<JsonTO>> itemsByGroup;
    List<String> groupKeys;
    List<Integer> groupSizes;
	
	@Override
	public final long getTotalCount()
	{
		// Counts the flat items list, not the grouped map.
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
	public final View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent)
	{
		LinearLayout itemView = (LinearLayout) convertView;
		// A new row is inflated only when there is no recycled view; a recycled row keeps its
		// layout, and every field is overwritten below.
		if (itemView == null)
		{
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = (LinearLayout) inflater.inflate(R.layout.gamegift_code_fragment_list_item, null);
		}
		
		ImageView gamegift_img = (ImageView) itemView.findViewById(R.id.gamegift_code_img);
		TextView gamegift_category = (TextView) itemView.findViewById(R.id.gamegift_code_category);
		TextView gamegift_title = (TextView) itemView.findViewById(R.id.gamegift_code_title);
		TextView gamegift_code = (TextView) itemView.findViewById(R.id.gamegift_code_keyword);
		TextView gamegift_copy = (TextView) itemView.findViewById(R.id.gamegift_code_copy);
		
		JsonTO item = this.itemsByGroup.get(this.groupKeys.get(groupPosition)).get(childPosition);
		
		ImageLoaderHelper.getInstance().loadPlaceholder(item.getImageUrl(), gamegift_img, R.drawable.ic_img_loading_small);
		gamegift_category.setText(item.getCategory());
		gamegift_title.setText(item.getTitle());
		SpannableString code = new SpannableString(context.getString(R.string.code) + " " + item.getKeyword());
		// Colors the text from the fixed character offset 6 through its end;
		// SPAN_EXCLUSIVE_INCLUSIVE lets text appended at the end take the color too.
		code.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray_black)), 6, code.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		gamegift_code.setText(code);
		
		// A new listener is attached on each bind, so a recycled row copies the keyword of the
		// item it now shows, not the one it showed first.
		gamegift_copy.setOnClickListener(new CopyClickListener(this, item));
		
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
		// In this adapter every header uses the same background and icon, whatever its key.
		gamegift_fragment_head_item.setBackgroundResource(R.drawable.gamegift_head_item_time);
		headerIcon.setBackgroundResource(R.drawable.gamegift_time);
		
		return itemView;
	}

}
