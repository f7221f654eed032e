/*
 * Builds and shows the update dialog when message 3 arrives, filling the inflated alert_dialog
 * layout with the title, button labels and the UpdateDialog's message, and wiring both buttons to
 * its shared click listener.
 */
package com.evrivex.manga.view.activity.update;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.activity.NoOpMarker;

final class UpdateHandler extends Handler{
	
     final UpdateDialog updateDialog;
	
	UpdateHandler(UpdateDialog updateDialog){
		this.updateDialog=updateDialog;
	}

	@Override
    public final void handleMessage(Message msg) {
        // Only what 3, sent by UpdateDialog.show, is handled; other messages are ignored.
        switch (msg.what) {
        case 3:
        	
        	View dialogView = LayoutInflater.from(updateDialog.context).inflate(R.layout.alert_dialog, null);
        	TextView title = (TextView) dialogView.findViewById(R.id.alertDialogTitle);
        	TextView content = (TextView) dialogView.findViewById(R.id.alertDialogcontent);
        	TextView no = (TextView) dialogView.findViewById(R.id.alertDialogNo);
        	TextView yes = (TextView) dialogView.findViewById(R.id.alertDialogYes);
        	
        	title.setText(updateDialog.context.getString(R.string.software_update));
        	no.setText(updateDialog.context.getString(R.string.dialogNegativeButton));
        	yes.setText(updateDialog.context.getString(R.string.software_update_positive_button));
        	content.setText(updateDialog.message);
        	
        	// One listener serves both buttons and tells them apart by view id.
        	no.setOnClickListener(updateDialog.clickListener);
        	yes.setOnClickListener(updateDialog.clickListener);
        	   // 动态添加对话框风格
            updateDialog.dialog = new Dialog(updateDialog.context, R.style.dialog); 
            // The new dialog is stored back in UpdateDialog so UpdateClickListener can dismiss it.
            updateDialog.dialog.setContentView(dialogView);
            updateDialog.dialog.show();
            @SuppressWarnings("unused")
            NoOpMarker ignored=new NoOpMarker();
            // 获取Dialog对象
            Dialog dialog = updateDialog.dialog;
            // Window attributes are read and written back after show(); a dimAmount of 0.3 darkens
            // what lies behind the dialog by 30 percent.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // 设置对话框背景蒙板透明度
            params.dimAmount = 0.3F; 
            dialog.getWindow().setAttributes(params);
            // 设置点击Dialog窗口之外区域，Dialog不关闭
            updateDialog.dialog.setCanceledOnTouchOutside(false);
            
        	break;
        }
    }

}
