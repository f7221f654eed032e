/*
 * Closes the share panel's dialog when the cancel text is tapped; SharePanel.show() creates that
 * dialog before it attaches this listener.
 */
package com.evrivex.manga.view.custom.share;

import android.view.View;

/** 取消点击监听 */
final class CancelClickListener implements View.OnClickListener{
		
		final SharePanel panel;
		
		CancelClickListener(SharePanel panel) {
	        this.panel = panel;
	    }
		@Override
		public void onClick(View v) {
			this.panel.dialog.dismiss();
		}
		
}
