/*
 * Turns a tap on the about list into one of three static pages. It starts the activity for the
 * row's position through the about activity and stores the intent in that activity's targetIntent.
 */
package com.evrivex.manga.view.business.module.aboutus.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AboutUsItemClickListener implements AdapterView.OnItemClickListener {
	final AboutUsActivity activity;

	AboutUsItemClickListener(AboutUsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both branches use the same mapping: 0 opens VesionDeclare, 1 opens PostActivity and 2
		// opens DisclaimerActivity, matching the row order built in AboutUsActivity. Any other
		// position is ignored, and the answer from getIsNeedOpenManga does not change the result.
		if (!activity.getIsNeedOpenManga()) {
			switch (position) {
			case 0:
				activity.targetIntent = new Intent(activity, VesionDeclare.class);
				activity.startActivity(activity.targetIntent);
				break;
			case 1:
				activity.targetIntent = new Intent(activity, PostActivity.class);
				activity.startActivity(activity.targetIntent);
				break;
			case 2:
				activity.targetIntent = new Intent(activity, DisclaimerActivity.class);
				activity.startActivity(activity.targetIntent);
				break;
			default:
				break;
			}
		} else {
			switch (position) {
			case 0:
				activity.targetIntent = new Intent(activity, VesionDeclare.class);
				activity.startActivity(activity.targetIntent);
				break;
			case 1:
				activity.targetIntent = new Intent(activity, PostActivity.class);
				activity.startActivity(activity.targetIntent);
				break;
			case 2:
				activity.targetIntent = new Intent(activity, DisclaimerActivity.class);
				activity.startActivity(activity.targetIntent);
				break;
			default:
				break;
			}
		}
	}
}
