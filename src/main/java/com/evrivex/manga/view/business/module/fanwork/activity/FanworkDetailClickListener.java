/*
 * Handles every click on the fanwork detail screen through one switch on the clicked view's id,
 * reading and changing fields of the owning FanworkDetailActivity in place. The favorite button
 * builds a BookTO from the activity's detailData and saves it through favoritesRepository. The
 * unfavorite button looks the stored record up again and deletes it, and both buttons swap which
 * of the pair is visible. The bottom back and forward buttons move activity.position through the
 * parent list and call retrieveData to load that entry. The alertDialogNo and alertDialogYes ids
 * belong to the save-image dialog that FanworkDetailLongClickListener stores in activity.dialog.
 */
package com.evrivex.manga.view.business.module.fanwork.activity;

import android.view.View;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.util.DateFormatHelper;
import com.evrivex.manga.view.business.util.ToastUtil;

import java.util.Date;

final class FanworkDetailClickListener implements android.view.View.OnClickListener {
	/**
	 * Owning activity; its detailData, position, parent lists, dialog and favorite buttons are
	 * read and changed directly, so every change made here is seen by the activity.
	 */
	final FanworkDetailActivity activity;

	FanworkDetailClickListener(FanworkDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// An exception thrown inside any branch, such as an index outside the parent list, is
		// caught below, and the click then does nothing further.
		try {
			switch (v.getId()) {

			case R.id.showBack:
				activity.setResult(101);
				activity.finish();
				break;

			case R.id.fanworkDetailAddFavorites:
				BookTO book = new BookTO();
				// Without loaded detail data nothing is saved and no toast is shown.
				if (activity.detailData != null) {

					book.setAuthor(activity.detailData.getAuthor());
					book.setBookID(String.valueOf(activity.detailData.getId()));
					book.setImageUrl(activity.detailData.getImageUrl());
					book.setTitle(activity.detailData.getTitle());
					book.setType(activity.detailData.getType());

					// With the isMain extra set, the summary comes from detailData.getViews().
					// Otherwise it is the summary of the entry at position in whichever parent
					// list the screen was opened from.
					if (activity.getIntent().getExtras()
							.getBoolean("isMain", false)) {
						book.setSummary(activity.detailData.getViews());
					} else if (activity.fromFavorites) {
						book.setSummary(activity.parentFavoriteList.getChild()
								.get(activity.position).getSummary());
					} else {
						book.setSummary(activity.parentList.getChild()
								.get(activity.position).getSummary());
					}

					// An empty or missing summary from the parent list falls back to
					// detailData.getViews(), the same value the isMain case uses.
					if (book.getSummary() == null || "".equals(book.getSummary())) {
						book.setSummary(activity.detailData.getViews());
					}

					// Only the first child's title is stored as the latest chapter. With no
					// children, or a null first child, that field stays unset.
					if (activity.detailData.getChild() != null
							&& activity.detailData.getChild().size() > 0) {
						if (activity.detailData.getChild().get(0) != null) {
							book.setLatestUpdatedChapter(activity.detailData
									.getChild().get(0).getTitle());
						}
					}

					// The creation and update stamps both take the current time, formatted by
					// DateFormatHelper with an empty second argument.
					book.setWhen_created(DateFormatHelper.formatDate(new Date(), ""));
					book.setWhen_updated(DateFormatHelper.formatDate(new Date(), ""));
					book.setUpdateTime(activity.updateTime);

					book.setModuleType(BookTO.BookModuleType.FANWORK);

					// A positive return from save counts as success, and then the add button hides
					// and the remove button shows. Otherwise the buttons stay as they are and a
					// failure toast appears.
					if (activity.favoritesRepository.save(book) > 0) {

						ToastUtil.showLongToastRes(activity,
								R.string.prompt_favorited);

						activity.addFavoritesButton.setVisibility(View.GONE);
						activity.removeFavoritesButton.setVisibility(View.VISIBLE);

					} else {
						ToastUtil.showLongToastRes(activity,
								R.string.prompt_favorited_failed);
					}
				}
				break;

			case R.id.fanworkDetailUnFavorites:
				// The record is found again by type, id string and the FANWORK module, the same
				// three values the save branch stored, and the first match is deleted. If nothing
				// matches, get(0) throws, and the click ends in the catch with the buttons
				// unchanged.
				book = activity.favoritesRepository.queryBooks(
						activity.detailData.getType(),
						String.valueOf(activity.detailData.getId()),
						BookTO.BookModuleType.FANWORK).get(0);

				activity.favoritesRepository.deleteBook(book.getId().intValue());
				ToastUtil.showLongToastRes(activity,
						R.string.prompt_unfavorited);
				activity.addFavoritesButton.setVisibility(View.VISIBLE);
				activity.removeFavoritesButton.setVisibility(View.GONE);
				break;

			case R.id.fanworkDetailBottomBack:
				// Back moves to a higher index in the parent list. With 4 entries, position 3 only
				// shows the no-previous-topic toast, while position 1 becomes 2 and retrieveData
				// loads that entry. A negative position is left unchanged.
				if (activity.fromFavorites) {
					if (activity.position == activity.parentFavoriteList
							.getChild().size() - 1) {
						ToastUtil.showShortToastRes(activity,
								R.string.prompt_no_prev_topic);
						break;
					} else if (activity.position >= 0) {
						activity.position++;
						if (activity.position < activity.parentFavoriteList
								.getChild().size()) {
							activity.retrieveData();
						}
					}
				} else {
					if (activity.position == activity.parentList.getChild()
							.size() - 1) {
						ToastUtil.showShortToastRes(activity,
								R.string.prompt_no_prev_topic);
						break;
					} else if (activity.position >= 0) {
						activity.position++;
						if (activity.position < activity.parentList
								.getChild().size()) {
							activity.retrieveData();
						}
					}
				}
				break;
			// Forward moves to a lower index. At 0 or below a toast is shown; otherwise position 2
			// becomes 1 and retrieveData loads that entry.
			case R.id.fanworkDetailBottomForward:
				if (activity.position <= 0) {
					ToastUtil.showShortToastRes(activity,
							R.string.prompt_no_more_topic);
					break;
				} else {
					activity.position--;
					activity.retrieveData();
				}
				break;
			// Refresh reloads the current position without moving it.
			case R.id.fanworkDetailBottomRefresh:
				ToastUtil.showLongToast(activity,
						activity.getString(R.string.updating_manga_info));
				activity.retrieveData();
				break;
			case R.id.alertDialogNo:
				activity.dialog.dismiss();
				break;

			case R.id.alertDialogYes:
				// SaveImageTask is an inner class of the activity, hence the activity.new form; it
				// is started before the dialog is dismissed.
				activity.new SaveImageTask().execute();
				activity.dialog.dismiss();
				break;
			default:
				break;
			}
		} catch (Exception e) {

		}

	}
}
