/*
 * Click handler for one row checkbox on the add-to-download screen. It records the new checked
 * state in the activity's download list by position and in the adapter's checked map by index, and
 * adjusts checkedCount. It then syncs the select-all checkbox so that it is ticked only when every
 * chapter is checked.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.view.View;
import android.widget.CheckBox;

final class CheckItemClickListener implements View.OnClickListener {

    final AddToDownloadActivity.ChapterAdapter owner;
    private final int position;
    private final int index;

    CheckItemClickListener(final AddToDownloadActivity.ChapterAdapter chapterAdapter, final int position, final int index) {
        owner = chapterAdapter;
        this.position = position;
        this.index = index;
    }

    @Override
    public final void onClick(final View v) {
        if (((CheckBox) v).isChecked()) {
            owner.getActivity().handleDownloadList(position, true);
            owner.getCheckedItems().put(index, true);
            owner.getActivity().checkedCount++;
        } else {
            owner.getActivity().handleDownloadList(position, false);
            owner.getCheckedItems().put(index, false);
            owner.getActivity().checkedCount--;
        }
        // With 10 chapters, checking the 10th row raises checkedCount to 10 and ticks select-all;
        // unchecking any row clears it again.
        if (owner.getActivity().checkedCount == owner.getActivity().chapters.size()) {
            owner.getActivity().selectAllCB.setChecked(true);
        } else {
            owner.getActivity().selectAllCB.setChecked(false);
        }
    }
}
