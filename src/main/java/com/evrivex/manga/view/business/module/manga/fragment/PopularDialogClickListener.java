/*
 * Handles the two buttons of the share dialog, and other view ids are ignored.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.view.View;

import com.evrivex.manga.view.R;

final class PopularDialogClickListener implements View.OnClickListener {
	final MangaPopularFragment fragment;

	PopularDialogClickListener(MangaPopularFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {

		switch (view.getId()) {
		case R.id.alertDialogNo:
			fragment.shareDialog.dismiss();
			break;
		case R.id.alertDialogYes:
			fragment.shareDialog.dismiss();
			// The dialog is dismissed before share runs.
			fragment.share();
			break;
		default:
			break;
		}
	}
}
