/*
 * Handles the clicks on the detail screen: refresh, share, start reading, add or remove a
 * favorite, download, and the share dialog's two buttons, all through DetailActivity's fields.
 * Reading opens the text reader for the fiction type and the picture reader otherwise. It resumes
 * the chapter from the recent record when one is found, else the last entry of the child list, and
 * starts the reader for a result with request code 1. Favorites go through favoritesQuery, and the
 * first favorite click ever also offers the share dialog once.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.download.activity.AddToDownloadActivity;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;
import com.evrivex.manga.view.business.util.DeviceInfo;
import com.evrivex.manga.view.business.util.SharedPrefs;
import com.evrivex.manga.view.business.util.ToastUtil;
import com.evrivex.manga.view.business.util.DateFormatHelper;
import com.evrivex.manga.view.dataanalyse.DataAgent;

import java.util.Date;
import java.util.List;

final class DetailClickListener implements View.OnClickListener {

    final DetailActivity activity;

    DetailClickListener(final DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
            // The refresh icon and the network-prompt retry button share one path: all content
            // views are hidden and the progress bar shown while the data reloads.
            case R.id.showRefreshIcon:
            case R.id.default_network_prompt_refresh_btn:
                ToastUtil.showShortToast(activity, activity.getString(R.string.updating_manga_info));
                activity.mainTabGroup.setVisibility(View.GONE);
                activity.contentLayout.setVisibility(View.GONE);
                activity.bottomBar.setVisibility(View.GONE);
                activity.networkPromptView.setVisibility(View.GONE);
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.retrieveData();

                // The request path is built from the type and book id carried in the intent
                // extras, in the form type/id.
                new RetrieveDataService(activity).loadData(
                        "http://api.example/mangaapi/android/common/book/"
                                + activity.intentExtras.getString(IntentKeys.typeKey) + "/"
                                + activity.intentExtras.getLong(IntentKeys.bookIdKey));
                activity.hasSavedTab = true;
                break;
            case R.id.showShareIcon:
                activity.share();
                break;
            case R.id.detailBottomPlay:
            case R.id.detailSumImg:
                // Set to true on every read click, before it is known whether any chapter exists.
                SharedPrefs.putShareData(activity, PrefKeys.fixRecentInfoKey, true);
                final Bundle extras = new Bundle();
                Intent intent = null;

                // Only the fiction type opens the text reader; every other type opens the picture
                // reader.
                if (IntentKeys.fictionType.equals(activity.mangaInfo.getType())) {
                    intent = new Intent(activity, CartoonTextActivity.class);
                } else {
                    intent = new Intent(activity, CartoonPictureActivity.class);
                }

                // Both read entry points stop taking clicks here so a second tap cannot start
                // another reader. onResume turns them back on, or the no-chapters branch below.
                activity.bottomPlayLayout.setClickable(false);
                if (activity.summaryFragment != null && activity.summaryFragment.getDetailSumImg() != null) {
                    activity.summaryFragment.getDetailSumImg().setClickable(false);
                }
                // Reports one read action for this title and type.
                DataAgent.reportAction(activity, activity.mangaInfo.getType(),
                        activity.mangaInfo.getTitle(), 1, "read");

                // The recent record is looked up by type and by the book id turned into a string.
                final RecentTO recent = activity.recentStore.findByTypeAndBookId(activity.mangaInfo.getType(),
                        activity.mangaInfo.getId() + "");

                // Reading starts only when the child list is non-empty and its last entry has an
                // id, because that entry is the default starting chapter.
                if (activity.mangaInfo.getChild().size() > 0
                        && activity.mangaInfo.getChild().get(activity.mangaInfo.getChild().size() - 1).getId() != null) {
                    if (activity.mangaInfo.getChild() != null && activity.mangaInfo.getChild().size() > 0) {
                        JsonTO jsonTO = null;
                        if (recent != null && !DeviceInfo.isNullOrEmpty(recent.getChapterID())) {
                            final long chapterId = Long.parseLong(recent.getChapterID());
                            // jsonTO stays null when there is no recent record or its chapter id
                            // is empty, which falls back to the last child below.
                            jsonTO = activity.getChapterJsonTO(chapterId, activity.mangaInfo);
                        }

                        // When a recent chapter is found, the reader resumes it, and the position
                        // passed is whatever chapterIndex holds.
                        if (jsonTO != null) {
                            extras.putString(IntentKeys.titleKey, jsonTO.getTitle());
                            extras.putString(IntentKeys.typeKey, jsonTO.getType());
                            extras.putLong(IntentKeys.idKey, jsonTO.getId());
                            // When resuming, the position sent is whatever chapterIndex already
                            // holds; it is not recomputed here.
                            extras.putInt(IntentKeys.positionKey, activity.chapterIndex);
                        } else {
                            extras.putString(IntentKeys.titleKey,
                                    activity.mangaInfo.getChild().get(activity.mangaInfo.getChild().size() - 1)
                                            .getTitle());
                            extras.putString(
                                    IntentKeys.typeKey,
                                    activity.mangaInfo.getChild().get(activity.mangaInfo.getChild().size() - 1)
                                            .getType());
                            extras.putLong(
                                    IntentKeys.idKey,
                                    activity.mangaInfo.getChild().get(activity.mangaInfo.getChild().size() - 1)
                                            .getId());
                            // chapterIndex is set to the last entry's index, e.g. 11 when there
                            // are 12 children, and that index is sent as the position.
                            activity.chapterIndex = activity.mangaInfo.getChild().size() - 1;
                            extras.putInt(IntentKeys.positionKey, activity.chapterIndex);
                        }

                        extras.putString(IntentKeys.cartoonPictureTitleKey, activity.mangaInfo.getTitle());
                        // The whole manga info travels with the intent so the reader has the
                        // chapter list.
                        extras.putSerializable(IntentKeys.jsonToKey, activity.mangaInfo);
                        intent.putExtras(extras);
                        // Request code 1 lets the activity recognise the reader's result, such as
                        // the 101 the picture reader sets on back.
                        activity.startActivityForResult(intent, 1);
                    }

                } else {
                    // With no usable chapter, both entry points disabled above are re-enabled
                    // before the prompt.
                    activity.bottomPlayLayout.setClickable(true);
                    if (activity.summaryFragment != null && activity.summaryFragment.getDetailSumImg() != null) {
                        activity.summaryFragment.getDetailSumImg().setClickable(true);
                    }
                    ToastUtil.showLongToastRes(activity, R.string.prompt_no_chapters);
                }
                break;
            case R.id.detailBottomAddFavorites:
                final BookTO book = new BookTO();
                book.setAuthor(activity.mangaInfo.getAuthor());
                book.setBookID(String.valueOf(activity.mangaInfo.getId()));
                book.setImageUrl(activity.mangaInfo.getImageUrl());
                book.setTitle(activity.mangaInfo.getTitle());
                book.setType(activity.mangaInfo.getType());
                book.setSummary(activity.mangaInfo.getSummary());
                if (activity.mangaInfo.getChild() != null && activity.mangaInfo.getChild().size() > 0
                        && activity.mangaInfo.getChild().get(0) != null) {
                    // The latest updated chapter is taken from the first child's position, and
                    // only when that child exists.
                    book.setLatestUpdatedChapter(activity.mangaInfo.getChild().get(0).getPosition());
                }

                book.setModuleType(BookTO.BookModuleType.defaultType);
                book.setWhen_created(DateFormatHelper.formatDate(new Date(), ""));
                book.setWhen_updated(DateFormatHelper.formatDate(new Date(), ""));
                book.setKeyword(activity.mangaInfo.getKeyword());
                // A save count above zero counts as success and swaps the add icon for the remove
                // icon; otherwise only the failure toast is shown.
                if (activity.favoritesQuery.save(book) > 0) {
                    ToastUtil.showLongToastRes(activity, R.string.prompt_favorited);
                    activity.addFavoritesImage.setVisibility(View.GONE);
                    activity.removeFavoritesImage.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showLongToastRes(activity, R.string.prompt_favorited_failed);
                }

                // The share dialog is offered on the first favorite click whether or not the save
                // succeeded, and the flag is cleared so it never appears again.
                if ((Boolean) SharedPrefs.getShareData(activity, PrefKeys.isFirstFavoritesKey, true)) {
                    activity.showIsShareDialog();
                    SharedPrefs.putShareData(activity, PrefKeys.isFirstFavoritesKey, false);
                }
                break;
            case R.id.detailBottomUnavorites:
                // Saved entries are matched by type, book id string and the default module type;
                // the first match is deleted by its row id.
                final List<BookTO> books = activity.favoritesQuery.queryBooks(activity.mangaInfo.getType(),
                        activity.mangaInfo.getId() + "", BookTO.BookModuleType.defaultType);
                final BookTO bookFavorites = books.get(0);
                activity.favoritesQuery.deleteBook(bookFavorites.getId());
                ToastUtil.showLongToastRes(activity, R.string.prompt_unfavorited);
                activity.addFavoritesImage.setVisibility(View.VISIBLE);
                activity.removeFavoritesImage.setVisibility(View.GONE);
                break;
            case R.id.detailBottomDownload:
                // Download uses the same chapter check as reading, with the last child needing an
                // id.
                if (activity.mangaInfo.getChild().size() > 0
                        && activity.mangaInfo.getChild().get(activity.mangaInfo.getChild().size() - 1).getId() != null) {
                    final Bundle data = new Bundle();
                    final Intent download = new Intent(activity, AddToDownloadActivity.class);
                    data.putSerializable(IntentKeys.jsonToKey, activity.mangaInfo);
                    data.putString(IntentKeys.bookIdKey, activity.mangaInfo == null ? "" : activity.mangaInfo.getId()
                            + "");
                    data.putString(IntentKeys.typeKey, activity.mangaInfo == null ? "" : activity.mangaInfo.getType());
                    download.putExtras(data);
                    activity.startActivity(download);
                } else {
                    // The no-chapter path also re-enables the read entry points, then shows the
                    // no-chapters prompt.
                    activity.bottomPlayLayout.setClickable(true);
                    if (activity.summaryFragment != null && activity.summaryFragment.getDetailSumImg() != null) {
                        activity.summaryFragment.getDetailSumImg().setClickable(true);
                    }
                    ToastUtil.showLongToastRes(activity, R.string.prompt_no_chapters);
                }
                break;
            case R.id.alertDialogNo:
                // The No button only closes the dialog; Yes closes it and then shares.
                activity.shareDialog.dismiss();
                break;
            case R.id.alertDialogYes:
                activity.shareDialog.dismiss();
                activity.share();
                break;
            default:
                break;
        }
    }

}
