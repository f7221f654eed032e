/*
 * Receives the Facebook share dialog's result for a SharePanel, which registers it through its
 * CallbackManager. Success and cancel take no action.
 */
package com.evrivex.manga.view.custom.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/** facebook回调 */
final class ShareCallback implements FacebookCallback<Sharer.Result> {
	
	final SharePanel panel;
	
	ShareCallback(SharePanel panel) {
        this.panel = panel;
    }
	
	@Override
    public void onSuccess() {
    }
    @Override
    public void onCancel() {
    }
    @Override
    public void onError(FacebookException error) {
        // The error text is formatted from the exception's toString().
        String errorMsg = String.format("Error: %s", error.toString());
    }
    
}
