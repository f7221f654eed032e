/*
 * Lists the language options as radio rows and checks only the row whose position matches the
 * language index saved in preferences. checkedStates mirrors that per position string and is
 * handed out through getCheckedStates.
 */
package com.evrivex.manga.view.business.module.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.util.SharedPrefs;

import java.util.HashMap;

public final class LanguageAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private String[] options;
	private HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();
	
	public LanguageAdapter(Context context, String[] options) {
		this.context = context;
		this.options = options;
		inflater = LayoutInflater.from(this.context);
		// Every position starts unchecked, keyed as its decimal string, such as 0, 1 and 2.
		for (int i = 0; i < options.length; i++) {
			checkedStates.put(String.valueOf(i), false);
		}
	}

	@Override
	public final int getCount() {
		return options.length;
	}

	@Override
	public final Object getItem(int position) {
		return options[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, and their check state is reset below for each
		// position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.setting_language_item, null);
		}
		
		RadioButton languageButton = (RadioButton) convertView.findViewById(R.id.languageSortOption);
		languageButton.setText(options[position].trim());
		
		// The saved index is read on each bind, so a changed preference shows on the next redraw;
		// with the default of -1 no row is checked, and a matched position is written back
		// unchanged.
		int checkedPosition = (Integer) SharedPrefs.getShareData(context, PrefKeys.languageKey, -1);
		if (position == checkedPosition) {
			checkedStates.put(String.valueOf(position), true);
			SharedPrefs.putShareData(context, PrefKeys.languageKey, position);
		}
		else {
			checkedStates.put(String.valueOf(position), false);
		}
		languageButton.setChecked(checkedStates.get(String.valueOf(position)));
		
		return convertView;
	}

	public final HashMap<String, Boolean> getCheckedStates() {
		return checkedStates;
	}
}
