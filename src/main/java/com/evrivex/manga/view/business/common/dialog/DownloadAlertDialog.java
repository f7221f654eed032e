/*
 * Builds and at once shows a dialog of actions for one book. It inflates the layout, looks up each
 * action TextView and divider, hides them all, then wires the cancel button and six actions to one
 * DialogClickListener. Because everything starts hidden, a caller must make actions visible
 * through the public fields for any to appear. The Dialog sits in a static field, so getDialog
 * returns the one from the most recently built instance, and the listener closes that one.
 */
package com.evrivex.manga.view.business.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.to.BaseTO;
import com.evrivex.manga.view.business.module.favorites.store.BookStore;
import com.evrivex.manga.view.business.module.favorites.store.impl.BookStoreImpl;
import com.evrivex.manga.view.business.module.recent.service.RecentRepository;

/**
 * Dialog with the actions for a book; every action starts hidden.
 */
public final class DownloadAlertDialog {

    /**
     * Public so callers can make chosen actions visible after construction.
     */
    public TextView title;
    public TextView chapters;
    public TextView summary;
    public TextView download;
    public TextView delete;
    public TextView deleteAll;
    public TextView startReading;
    public TextView clearHistory;
    public TextView editDownloading;
    public TextView startDownloading;
    public TextView recentDelete;

    public View titleDivider;
    public View chaptersDivider;
    public View summaryDivider;
    public View downloadDivider;
    public View startReadingDivider;
    public View clearHistoryDivider;
    public View editDownloadingDivider;
    public View startDownloadingDivider;
    public View deleteDivider;
    /**
     * The constructor does not hide this button, so cancel is always shown.
     */
    private Button cancelButton;

    private LayoutInflater inflater;

    /**
     * Package-private so DialogClickListener can read them at click time.
     */
    Activity activity;

    BaseTO item;

    /**
     * Shared by all instances, and each constructor overwrites it.
     */
    static Dialog dialog;

    BookStore favoritesHelper;

    RecentRepository recentHelper;

    /**
     * Null until setCallback is called; the listener checks for null before calling it.
     */
    Callback callback;

    public DownloadAlertDialog(Activity activity, BaseTO item) {

        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.item = item;
        // Inflated with no parent; the Dialog becomes its container through setContentView.
        View contentView = inflater.inflate(R.layout.download_alert_dialog_content, null);
        favoritesHelper = new BookStoreImpl(this.activity);
        recentHelper = new RecentRepository(this.activity);
        cancelButton = (Button) contentView.findViewById(R.id.canclelBtn);

        title = (TextView) contentView.findViewById(R.id.downloadAlertDialogTitle);
        chapters = (TextView) contentView.findViewById(R.id.downloadAlertDialogChapters);
        summary = (TextView) contentView.findViewById(R.id.downloadAlertDialogSummary);
        download = (TextView) contentView.findViewById(R.id.downloadAlertDialogDownload);
        delete = (TextView) contentView.findViewById(R.id.downloadAlertDialogDelete);
        deleteAll = (TextView) contentView.findViewById(R.id.downloadAlertDialogDeleteAll);
        startReading = (TextView) contentView.findViewById(R.id.downloadAlertDialogStartingReading);
        clearHistory = (TextView) contentView.findViewById(R.id.downloadAlertDialogClearAllHistory);
        editDownloading = (TextView) contentView.findViewById(R.id.downloadAlertDialogEditDownLoading);
        startDownloading = (TextView) contentView.findViewById(R.id.downloadAlertDialogStartDownLoading);
        recentDelete = (TextView) contentView.findViewById(R.id.downloadAlertDialogRecentDelete);

        titleDivider = contentView.findViewById(R.id.downloadAlertDialogTitleDivider);
        chaptersDivider = contentView.findViewById(R.id.downloadAlertDialogChaptersDivider);
        summaryDivider = contentView.findViewById(R.id.downloadAlertDialogSummaryDivider);
        downloadDivider = contentView.findViewById(R.id.downloadAlertDialogDownloadDivider);
        startReadingDivider = contentView.findViewById(R.id.downloadAlertDialogStartingReadingDivider);
        clearHistoryDivider = contentView.findViewById(R.id.downloadAlertDialogClearAllHistoryDivider);
        editDownloadingDivider = contentView.findViewById(R.id.downloadAlertDialogEditDownLoadingDivider);
        startDownloadingDivider = contentView.findViewById(R.id.downloadAlertDialogStartDownLoadingDivider);
        deleteDivider = contentView.findViewById(R.id.downloadAlertDialogDeleteDivider);

        // A null item only blanks the title here; the listener's delete actions still need a real
        // item.
        title.setText(this.item == null ? "" : this.item.getTitle());
        chapters.setVisibility(View.GONE);
        summary.setVisibility(View.GONE);
        download.setVisibility(View.GONE);
        delete.setVisibility(View.GONE);
        deleteAll.setVisibility(View.GONE);
        startReading.setVisibility(View.GONE);
        clearHistory.setVisibility(View.GONE);
        editDownloading.setVisibility(View.GONE);
        startDownloading.setVisibility(View.GONE);
        recentDelete.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
        chaptersDivider.setVisibility(View.GONE);
        summaryDivider.setVisibility(View.GONE);
        downloadDivider.setVisibility(View.GONE);
        startReadingDivider.setVisibility(View.GONE);
        clearHistoryDivider.setVisibility(View.GONE);
        editDownloadingDivider.setVisibility(View.GONE);
        startDownloadingDivider.setVisibility(View.GONE);
        deleteDivider.setVisibility(View.GONE);

        dialog = new Dialog(this.activity, R.style.dialog);
        dialog.setContentView(contentView);
        // The dialog is visible before the listeners are attached below.
        // setCanceledOnTouchOutside(false) stops outside taps from closing it, though the back key
        // still can.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        // clickListener is already set here because field initializers run before the constructor
        // body, even though it is declared further down.
        chapters.setOnClickListener(clickListener);
        summary.setOnClickListener(clickListener);
        download.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        clearHistory.setOnClickListener(clickListener);
        delete.setOnClickListener(clickListener);
        recentDelete.setOnClickListener(clickListener);
    }

    /**
     * Built with this before activity and item are assigned; see the listener's owner field.
     */
    private View.OnClickListener clickListener = new DialogClickListener(this);

    /**
     * Returns null until the first instance is built.
     */
    public static Dialog getDialog() {
        return dialog;
    }

    /**
     * Sets the callback run after a delete action.
     * 
     * @param callback
     */
    public final void setCallback(Callback callback) {
        // Only stored; the listener reads it at click time, so setting it after the dialog is
        // shown still takes effect.
        this.callback = callback;
    }

    /**
     * Notified after an item was deleted.
     * 
     */
    public interface Callback {

        /**
         * Run by the listener after the favorite delete, recent delete and clear-history actions,
         * before the dialog is dismissed.
         */
        void onAction();
    }
}
