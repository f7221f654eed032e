/*
 * Handles both buttons of the update dialog by view id, reading the dialog, context and version
 * from the UpdateDialog it was built with.
 */
package com.evrivex.manga.view.activity.update;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.util.SharedPrefs;

final class UpdateClickListener implements View.OnClickListener{
	
	final UpdateDialog updateDialog;
	
	UpdateClickListener(UpdateDialog updateDialog){
		this.updateDialog=updateDialog;
	}

	@Override
	public final void onClick(View v) {
		// Both cases dismiss the dialog and store the offered version under versionNameKey; only
		// Yes also opens the Play Store page built from the running package name. Other ids do
		// nothing.
		switch (v.getId()){
        case R.id.alertDialogNo:       //不更新
        	updateDialog.dialog.dismiss();
        	SharedPrefs.putShareData(updateDialog.context, PrefKeys.versionNameKey, updateDialog.version);
        	break;
        case R.id.alertDialogYes: 
        	updateDialog.dialog.dismiss();
        	final String appPackageName = updateDialog.context.getPackageName(); // getPackageName() from Context or Activity object
        	Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        	updateDialog.context.startActivity(intent);
        	SharedPrefs.putShareData(updateDialog.context, PrefKeys.versionNameKey, updateDialog.version);
        	break;
        }
	}

}
