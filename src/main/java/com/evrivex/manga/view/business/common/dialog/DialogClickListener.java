/*
 * Handles taps in DownloadAlertDialog by view id, reaching the dialog's activity, item, stores,
 * callback and the shared static Dialog through its owner reference. Chapters and summary open
 * DetailActivity with the book id and type, and download opens AddToDownloadActivity. The three
 * delete actions change favorites or recent history and then run the callback. Cancel only closes
 * the dialog, and ids without a case are ignored.
 */
package com.evrivex.manga.view.business.common.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.module.download.activity.AddToDownloadActivity;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.business.util.ToastUtil;

final class DialogClickListener implements View.OnClickListener {

    /**
     * Assigned while DownloadAlertDialog runs its field initializers, before that constructor body
     * sets activity and item, so those fields are read only in onClick.
     */
    final DownloadAlertDialog owner;

    DialogClickListener(DownloadAlertDialog outer){
        owner = outer;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.downloadAlertDialogChapters:
                intent = new Intent(owner.activity, DetailActivity.class);
                bundle = new Bundle();
                // A null item sends 0; otherwise getBookID is parsed with Long.valueOf, which
                // throws NumberFormatException on a non-numeric id. The download case passes the
                // same id as a String instead.
                bundle.putLong(IntentKeys.bookIdKey,owner.item != null ? Long.valueOf(owner.item.getBookID()) : 0);
                bundle.putString(IntentKeys.typeKey,owner.item == null ? "" : owner.item.getType());
                // This is the only difference from the summary case: indexKey selects the chapters
                // tab, 1.
                bundle.putInt(IntentKeys.indexKey,1);
                intent.putExtras(bundle);
                owner.dialog.dismiss();
                owner.activity.startActivity(intent);
                break;
            case R.id.downloadAlertDialogSummary:
                intent = new Intent(owner.activity, DetailActivity.class);
                bundle = new Bundle();
                bundle.putLong(IntentKeys.bookIdKey,owner.item != null ? Long.valueOf(owner.item.getBookID()) : 0);
                bundle.putString(IntentKeys.typeKey,owner.item == null ? "" : owner.item.getType());
                intent.putExtras(bundle);
                owner.dialog.dismiss();
                owner.activity.startActivity(intent);
                break;
            case R.id.downloadAlertDialogDownload:
                intent = new Intent(owner.activity, AddToDownloadActivity.class);
                bundle = new Bundle();
                bundle.putString(IntentKeys.bookIdKey, owner.item == null ? "" : owner.item.getBookID());
                bundle.putString(IntentKeys.typeKey, owner.item == null ? "" : owner.item.getType());
                intent.putExtras(bundle);
                owner.dialog.dismiss();
                owner.activity.startActivity(intent);
                break;
            case R.id.downloadAlertDialogDelete:
                // The delete cases read item and its id without null checks, so they need both;
                // the Long id is narrowed to int for the favorites store.
                owner.favoritesHelper.deleteBook(owner.item.getId().intValue());
                ToastUtil.showLongToastRes(owner.activity, R.string.prompt_unfavorited);
                // The callback runs before the dismiss, while the dialog is still showing.
                if (owner.callback != null)
                    owner.callback.onAction();
                owner.dialog.dismiss();
                break;
            case R.id.downloadAlertDialogRecentDelete:
                owner.recentHelper.deleteById(owner.item.getId());
                if (owner.callback != null)
                    owner.callback.onAction();
                owner.dialog.dismiss();
                break;
            case R.id.downloadAlertDialogClearAllHistory:
                // Removes every recent entry of this item's type, not just this item.
                owner.recentHelper.deleteByType(owner.item.getType());
                if (owner.callback != null)
                    owner.callback.onAction();
                owner.dialog.dismiss();
                break;
            case R.id.canclelBtn:
                owner.dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
