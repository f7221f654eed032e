/*
 * Opens DetailActivity for a tapped recent record and passes along its book id and type.
 */
package com.evrivex.manga.view.business.module.recent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;

final class RecentItemClickListener implements AdapterView.OnItemClickListener {

	final RecentFragmentView fragmentView;

	RecentItemClickListener(RecentFragmentView fragmentView) {
		this.fragmentView = fragmentView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes fragmentView.items, which retrieveData keeps equal to the adapter's
		// data.
		RecentTO to = fragmentView.items.get(position);
		Bundle bundle = new Bundle();
		// The stored book id string must parse as a long; otherwise Long.parseLong throws
		// NumberFormatException.
		bundle.putLong(IntentKeys.bookIdKey, Long.parseLong(to.getBookID()));
		bundle.putString(IntentKeys.typeKey, to.getType());
		Intent intent = new Intent(fragmentView.getActivity(),
				DetailActivity.class);
		intent.putExtras(bundle);
		fragmentView.startActivity(intent);
	}
}
