/*
 * Handles a tap on a share target. It maps the grid position to an icon resource, closes the
 * panel's dialog, and then branches first on the target and then on the content mode. Facebook
 * uses the panel's ShareDialog. Google+ starts a PlusShare intent for links only. Twitter opens a
 * tweet composer with a logo, cover or photo file from the app's saved storage path. Any target
 * and mode pair without a case does nothing.
 */
package com.evrivex.manga.view.custom.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.util.BitmapStorage;
import com.evrivex.manga.view.business.util.ToastUtil;
import com.evrivex.manga.view.business.base.app.BaseApplication;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/** 分享目标点击监听 */
final class SharePanelItemClickListener implements AdapterView.OnItemClickListener{
	
	final SharePanel panel;
	
	SharePanelItemClickListener(SharePanel panel) {
        this.panel = panel;
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// normalIconRes is used in every mode; Black's list is its prefix, so positions 0 and 1
		// resolve to the same icons.
		int icon = this.panel.normalIconRes[position];
		// The dialog is closed before sharing, so the panel is gone whether or not a share UI
		// opens.
		if(this.panel.dialog.isShowing()) {
			this.panel.dialog.dismiss();
		}
		
		switch (icon) {
		case R.drawable.share_facebook:
			switch (this.panel.content.getContentMode()) {
			case link:{
				// If Facebook cannot show link content, this case does nothing and shows no
				// message.
				if (ShareDialog.canShow(ShareLinkContent.class)) {
			        ShareLinkContent content = new ShareLinkContent.Builder()
			                .setContentTitle(this.panel.content.getTitle())
			                .setContentDescription(this.panel.content.getDescription())
			                .setContentUrl(Uri.parse(this.panel.content.getLinkUrl()))
			                .setImageUrl(Uri.parse(this.panel.content.getImageUrl()))
			                .build();
			        this.panel.shareDialog.show(content);
			    }
				break;
			}
			case photo:{
				SharePhoto photo = new SharePhoto.Builder()
			    .setBitmap(this.panel.content.getBitmap())
			    .build();
				SharePhotoContent content = new SharePhotoContent.Builder()
			    .addPhoto(photo)
			    .build();
				// Photo sharing shows a toast asking to install Facebook when the dialog cannot
				// show photo content.
				if (ShareDialog.canShow(SharePhotoContent.class)) {
					this.panel.shareDialog.show(content);
			    } else{
			    	ToastUtil.showLongToast(this.panel.context, this.panel.context.getString(R.string.install_facebook));
			    }
				break;
			}
			default:break;
			}
			break;
		case R.drawable.share_google:
			switch (this.panel.content.getContentMode()) {
			case link:{
				// A missing handler for the Google+ intent surfaces as ActivityNotFoundException
				// and becomes a toast.
				try {
					Intent shareIntent = new PlusShare.Builder(this.panel.context)
					.setType("text/plain")
					.setText(this.panel.content.getTitle() + "\n"
							+ this.panel.content.getDescription())
					.setContentUrl(Uri.parse(this.panel.content.getLinkUrl())).getIntent();
					this.panel.activity.startActivityForResult(shareIntent, 0);
				} catch (ActivityNotFoundException e) {
					ToastUtil.showLongToast(this.panel.context,this.panel.context.getResources().getString(R.string.share_google_noexists));
				}
				break;
			}
			default:break;
			}
			break;
		case R.drawable.share_twitter:
			switch (this.panel.content.getContentMode()) {
			case link:{
				TweetComposer.Builder builder = null;
				try {
					//生成logo文件
					BitmapStorage.loadAssetBitmap(this.panel.context, "logo.png");
					File logoFile = new File(BaseApplication.getInstance().getSavedStoragePath(), "logo.png");
					// A title equal to the app-share title string attaches the logo; any other
					// title is treated as a book share and attaches the cover.
					if(this.panel.content.getTitle().equals(this.panel.context.getResources().getString(R.string.share_app_content_title))){//分享app
						builder = new TweetComposer.Builder(this.panel.activity).text(this.panel.content.getDescription())
								.url(new URL("http://" + this.panel.content.getLinkUrl()))
								.image(Uri.fromFile(logoFile));
					}else{//分享漫画
						File coverFile = new File(BaseApplication.getInstance().getSavedStoragePath(), "bookcover.jpg");
						// It waits once for 3000 ms if the cover is missing, then attaches the
						// cover file whether or not it has appeared.
						if(!coverFile.exists()){
							//封面文件尚不存在时等待
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						builder = new TweetComposer.Builder(this.panel.activity).text(this.panel.content.getDescription())
								.url(new URL("http://" + this.panel.content.getLinkUrl()))
								.image(Uri.fromFile(coverFile));
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				builder.show();
				break;
			}
			case photo:{
				TweetComposer.Builder builder = null;
				File imageFile = null;
				// With no photo file name, the tweet goes out with text and a URL only.
				if(this.panel.photoFileName != null){//可能为空，无图Tweet
					imageFile = new File(BaseApplication.getInstance().getSavedStoragePath(), this.panel.photoFileName);
				}
				try {
					// Text and URL come from string resources, not from the ShareContent, in photo
					// mode.
					builder = new TweetComposer.Builder(this.panel.activity).text(this.panel.context.getResources().getString(R.string.share_app_picture_description))
							.url(new URL("http://" + this.panel.context.getResources().getString(R.string.share_app_content_url)));
					// The image is attached only if the file exists when tapped, otherwise the
					// tweet is sent without it.
					if(imageFile != null && imageFile.exists()){
						builder.image(Uri.fromFile(imageFile));
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				builder.show();
				break;
			}
			default:break;
			}
			break;

		default:
			break;
		}
	}

}
