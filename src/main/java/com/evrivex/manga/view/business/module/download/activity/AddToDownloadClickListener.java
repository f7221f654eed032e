/*
 * Handles clicks on the add-to-download screen and works directly on the fields of the owning
 * AddToDownloadActivity. The download icon hands the selected chapters to a background
 * DownloadStartTask and closes the screen. The sort title flips the chapter order. The select-all
 * checkbox checks or unchecks every row through both the adapter's checked map and the activity's
 * download list, keeping checkedCount in step before the button state is refreshed.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.view.View;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.util.ToastUtil;

final class AddToDownloadClickListener implements View.OnClickListener {

    final AddToDownloadActivity owner;

    AddToDownloadClickListener(final AddToDownloadActivity addToDownloadActivity) {
        owner = addToDownloadActivity;
    }

    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
            case R.id.showDownloadIcon:
                // When no chapter is selected, nothing happens and the screen stays open.
                owner.downloadCount = owner.selectedChapters.size();
                if (owner.downloadCount != 0) {
                    ToastUtil.showShortToast(owner, owner.getString(R.string.prompt_add_download_count, owner.downloadCount));
                    // The task runs off the UI thread and reads owner.book and the activity state
                    // when it runs, which may be after finish() below has been called.
                    new Thread(new DownloadStartTask(this)).start();
                    owner.downloadCount = 0;
                    owner.downloadButton.setClickable(false);
                    owner.finish();
                }
                break;
            case R.id.addToDownloadTitleSort:
                if (owner.reversed) {
                    owner.reversed = false;
                    owner.convertChapterList();
                } else {
                    owner.reversed = true;
                    owner.convertChapterList();
                }
                owner.adapter.notifyDataSetChanged();
                break;
            case R.id.addToDownloadTitleCB:
                if (owner.selectAllCB.isChecked()) {
                    // Cleared first so that the loop below rebuilds the selection from every row.
                    owner.selectedChapters.clear();
                    for (int i = 0; i < owner.chapters.size(); i++) {
                        owner.adapter.getCheckedItems().put(i, true);
                        owner.handleDownloadList(i, true);
                    }
                    owner.checkedCount = owner.chapters.size();
                    owner.handleDownloadButtonStatus();
                } else {
                    for (int i = 0; i < owner.chapters.size(); i++) {
                        if (owner.adapter.getCheckedItems().get(i)) {
                            owner.adapter.getCheckedItems().put(i, false);
                            owner.handleDownloadList(i, false);
                            // Decrements only for rows that were checked, so 5 rows with 2 checked
                            // lower checkedCount by 2.
                            owner.checkedCount--;
                        }
                    }
                    owner.handleDownloadButtonStatus();
                }
                owner.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
