/*
 * Handles long presses on the detail WebView. When the press lands on an image, it builds a
 * save-picture dialog from the alert_dialog layout, stores that dialog in activity.dialog and
 * records the image address in activity.imageUrl. The dialog's two buttons both report to
 * activity.buttonClickListener.
 */
package com.evrivex.manga.view.business.module.fanwork.activity;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrivex.manga.view.R;

final class FanworkDetailLongClickListener implements
		android.view.View.OnLongClickListener {
	final FanworkDetailActivity activity;

	FanworkDetailLongClickListener(FanworkDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {

		// The cast requires that this listener is attached only to a WebView.
		WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
		// An image inside a link is accepted alongside IMAGE_TYPE. Any other hit leaves the long
		// press untouched.
		if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
				|| hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
			// The image address is logged with the save_to text as a prefix before the dialog is
			// built.
			Log.e("FanworkDetailActivity",
					activity.getString(R.string.save_to)
							+ hitTestResult.getExtra().toString());

			// 弹出dialog，是否要保存图片？
			View imageDialog = activity.inflater.inflate(R.layout.alert_dialog,
					null);
			TextView alertTitle = (TextView) imageDialog
					.findViewById(R.id.alertDialogTitle);
			TextView alertDialogContent = (TextView) imageDialog
					.findViewById(R.id.alertDialogcontent);

			TextView alertDialogNo = (TextView) imageDialog
					.findViewById(R.id.alertDialogNo);
			TextView alertDialogYes = (TextView) imageDialog
					.findViewById(R.id.alertDialogYes);
			alertTitle.setText(activity.getString(R.string.save_picture));
			String content = activity.getResources().getString(
					R.string.dialog_saveimage_info);

			alertDialogContent.setText(content);
			alertDialogNo.setText(activity.getString(R.string.no));
			alertDialogYes
					.setText(activity.getString(R.string.dialogPositiveButton));
			// 将创建的对话框和Button绑定
			alertDialogNo.setOnClickListener(activity.buttonClickListener);
			alertDialogYes.setOnClickListener(activity.buttonClickListener);
			// Each image long press replaces activity.dialog with a new Dialog, so dismissing
			// through that field acts on the newest dialog.
			activity.dialog = new Dialog(activity, R.style.dialog);
			activity.dialog.setContentView(imageDialog);
			activity.dialog.show();
			activity.dialog.setCanceledOnTouchOutside(true);
			// Kept on the activity so later steps can read which image was chosen.
			activity.imageUrl = hitTestResult.getExtra();

		}
		// Returning false leaves the long press unconsumed, so the WebView's own long-press
		// handling still runs.
		return false;
	}
}
