/*
 * Click handler for the downloaded-chapters screen that works directly on
 * DownLoadedDetialActivity's fields. It opens the book detail page, leaves with result code 101,
 * toggles delete mode, applies select-all to the adapter's checked map keyed by chapter id, and
 * reverses the chapter order. Each branch that changes the list ends with notifyDataSetChanged so
 * the rows redraw.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;

final class DownLoadedClickListener implements View.OnClickListener {

    final DownLoadedDetialActivity owner;

    DownLoadedClickListener(final DownLoadedDetialActivity downLoadedDetialActivity) {
        owner = downLoadedDetialActivity;
    }

    @Override
    public final void onClick(final View v) {
        switch(v.getId()) {
            case R.id.showDownloadInfo:
                Intent intent = new Intent(owner, DetailActivity.class);
                Bundle bundle = new Bundle();
                // bookId arrives as a string extra and must parse as a long, or parseLong throws
                // NumberFormatException.
                bundle.putLong(IntentKeys.bookIdKey, Long.parseLong(owner.bookId));
                bundle.putString(IntentKeys.typeKey, owner.type);
                intent.putExtras(bundle);
                owner.startActivity(intent);
                break;
            case R.id.showBack:
                // 101 is the same code that DownLoadedDetialActivity.onActivityResult treats as a
                // reload signal, and onKeyDown sends it too.
                owner.setResult(101);
                owner.finish();
                break;
            case R.id.showDownloadTrash:
                // A tap while already in delete mode commits the deletion: checked chapters are
                // removed from storage first, then from the in-memory list, and the screen then
                // leaves delete mode.
                if (owner.deleteMode) {
                    owner.deleteDownloadChapters();
                    // Walks backwards so that removing index i does not shift the indexes still to
                    // be visited.
                    for (int i = owner.chapterList.size() - 1; i >= 0; i--) {
                        if (owner.adapter.getCheckedItems().get(owner.chapterList.get(i).getId())) {
                            owner.chapterList.get(i).setIschecked(false);
                            owner.chapterList.remove(i);
                        }
                    }
                    owner.deleteAll.setChecked(false);
                    owner.deleteAll.setVisibility(View.INVISIBLE);
                    owner.downloadTrashIcon.setImageResource(R.drawable.action_bar_trash);
                    owner.deleteMode = false;
                    // Reset to zero because every checked row has just been removed.
                    owner.checkedCount = 0;
                } else {
                    owner.downloadTrashIcon.setImageResource(R.drawable.action_bar_trash_open);
                    owner.deleteAll.setVisibility(View.VISIBLE);
                    owner.deleteMode = true;
                }
                owner.adapter.notifyDataSetChanged();
                break;
            case R.id.deleteDownloadedTitleCB:
                if (owner.deleteAll.isChecked()) {
                    for (int i = 0; i < owner.chapterList.size(); i++) {
                        // Keys are chapter ids, not list positions, which matches how
                        // ChapterAdapter fills checkedItems.
                        owner.adapter.getCheckedItems().put(owner.chapterList.get(i).getId(), true);
                    }
                    owner.checkedCount = owner.chapterList.size();
                } else {
                    for (int i = 0; i < owner.chapterList.size(); i++) {
                        if (owner.adapter.getCheckedItems().get(owner.chapterList.get(i).getId())) {
                            owner.adapter.getCheckedItems().put(owner.chapterList.get(i).getId(), false);
                            // Decrements once per row that was checked, so checkedCount returns to
                            // zero when it matched the checked rows.
                            owner.checkedCount--;
                        }
                    }
                }
                owner.adapter.notifyDataSetChanged();
                break;
            case R.id.downloadedTitleSort:
                if (owner.reversed) {
                    owner.reversed = false;
                    owner.convertChapterList();
                } else {
                    owner.reversed = true;
                    owner.convertChapterList();
                }
                owner.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
