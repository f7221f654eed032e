/*
 * Holds the context, message and version of an update prompt; show() only posts message 3, and
 * UpdateHandler, on the creating thread's looper, builds the dialog, stores it in dialog and wires
 * clickListener.
 */
package com.evrivex.manga.view.activity.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

public final class UpdateDialog {

	private Handler handler = new UpdateHandler(this);
	
	String version;
	
	String message;
	
	Context context;
	
	private boolean dialogShown = false;
	
	
	Dialog dialog;
	
	View.OnClickListener clickListener=new UpdateClickListener(this);
	
	public UpdateDialog(Context context,String message,String version){
		this.context=context;
		this.message=message;
		this.version=version;
	}
	
	
    public final void show(){
		handler.sendEmptyMessage(3);
	}
	
}
