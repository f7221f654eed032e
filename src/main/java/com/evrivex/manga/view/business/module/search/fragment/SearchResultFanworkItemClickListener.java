/*
 * Builds the extras FanworkDetailActivity reads from the fragment's results: the tapped item,
 * every result wrapped as children of a new JsonTO, the position, the item's update time and a
 * false favorites flag. It then starts that activity from the fragment.
 */
package com.evrivex.manga.view.business.module.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.fanwork.activity.FanworkDetailActivity;
import com.evrivex.manga.view.business.module.key.IntentKeys;

/**
 * Opens the tapped fan work with the whole result list, as the fan-work list does, so the detail
 * screen can page through the results.
 */
final class SearchResultFanworkItemClickListener implements AdapterView.OnItemClickListener {

	final SearchResultFanworkFragment fragment;

	SearchResultFanworkItemClickListener(SearchResultFanworkFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The result list is set as the children of a new JsonTO so that the whole list travels as
		// one Serializable extra.
		JsonTO allResults = new JsonTO();
		allResults.setChild(fragment.results);
		Bundle extras = new Bundle();
		extras.putBoolean("isFavorites", false);
		extras.putSerializable(IntentKeys.jsonToKey, fragment.results.get(position));
		extras.putSerializable(IntentKeys.allFanworkJsonToKey, allResults);
		// The position is sent as well so the detail screen can find the tapped entry in the
		// wrapped list.
		extras.putInt(IntentKeys.positionKey, position);
		extras.putString("updateTime", fragment.results.get(position).getUpdateTime());
		Intent intent = new Intent(fragment.getActivity(), FanworkDetailActivity.class);
		intent.putExtras(extras);
		fragment.startActivity(intent);
	}
}
