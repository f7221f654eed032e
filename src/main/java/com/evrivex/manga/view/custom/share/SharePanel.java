/*
 * Shows a dialog with a grid of share targets for one ShareContent. The constructor resolves the
 * title, inflates the layout and creates the Facebook ShareDialog with its callback. show() then
 * chooses the theme and item list by panel mode and builds a fresh Dialog. It wires the cancel and
 * item listeners, which reach back into this object's package-private fields. Because the dialog
 * only exists after show() runs, both listeners depend on show() having been called.
 */
package com.evrivex.manga.view.custom.share;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.evrivex.manga.view.R;
import com.evrivex.manga.view.activity.NoOpMarker;
import com.evrivex.manga.view.business.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class SharePanel {

	Context context;
	private View contentView;
	private TextView titleView;
	private TextView cancelView;
	private GridView gridView;
	
	Dialog dialog;
	ShareDialog shareDialog;
	private CallbackManager callbackManager;
	private LayoutInflater inflater;
	
	private List<ShareItem> items;
	
	BaseActivity activity;
	ShareContent content;
	String photoFileName;
	
	/** 正常的社交版块标题和图标设置 **/
	private String title;
	/**
	 * Package-private because the item click listener maps a grid position to a target through
	 * this array. blackIconRes is its first two entries, so the mapping holds in both modes.
	 */
	int[] normalIconRes = {R.drawable.share_facebook, R.drawable.share_twitter, R.drawable.share_google};
	private String[] normalLabels = {"Facebook", "Twitter", "Google+"};
	
	/** 受限社交版块图标和主题设置 **/
	private int[] blackIconRes = {R.drawable.share_facebook, R.drawable.share_twitter};
	private String[] blackLabels = {"Facebook", "Twitter"};
	
	/**
	 * These listeners keep a reference to this panel, so they read whatever dialog and content it
	 * holds at click time.
	 */
	private FacebookCallback<Sharer.Result> facebookCallback = new ShareCallback(this);
	private AdapterView.OnItemClickListener itemClickListener = new SharePanelItemClickListener(this);
	
	public SharePanel(Context context, BaseActivity activity, ShareContent content, int resId, String photoFileName){
		this.context = context;
		// The title is resolved once, here; later resource changes do not reach the panel.
		this.title = context.getResources().getString(resId);
		this.activity = activity;
		this.content = content;
		this.photoFileName=photoFileName;
		
		this.inflater = LayoutInflater.from(context);
		callbackManager = CallbackManager.Factory.create();
		// The activity hosts the Facebook dialog, while the context is used for inflating views
		// and reading resources.
		shareDialog = new ShareDialog(activity);
		// 注册分享回调
		shareDialog.registerCallback(callbackManager, facebookCallback);
		contentView = inflater.inflate(R.layout.sharepanel, null);
		titleView = (TextView) contentView.findViewById(R.id.share_panel_title);
		cancelView = (TextView) contentView.findViewById(R.id.share_panel_cancel);
		gridView = (GridView) contentView.findViewById(R.id.share_panel);
	}
	
	public void show(){
		// 根据模式和内容设计动态内容
		switch (content.getPanelMode()) {
        case Normal:
            // The four colours are the content background, title text, cancel background and
            // cancel text; the default branch repeats Normal.
            applyTheme(R.color.white, R.color.share_panel_title_normal_color,
            		R.color.share_panel_cancelbg_normal_color, R.color.white, normalIconRes, normalLabels);
            break;
        case Black:
            applyTheme(R.color.cartoon_content_topAndBottomBarBg, R.color.white,
            		R.color.share_panel_cancelbg_black_color, R.color.share_panel_canceltxt_black_color, blackIconRes, blackLabels);
            break;
        default:
            applyTheme(R.color.white, R.color.share_panel_title_normal_color,
            		R.color.share_panel_cancelbg_normal_color, R.color.white, normalIconRes, normalLabels);
            break;
        }
		
		titleView.setText(title);

		// items is the list that applyTheme just rebuilt, so the adapter shows exactly the targets
		// of the current mode.
		SharePanelAdapter adapter = new SharePanelAdapter(context, content, items);
		gridView.setAdapter(adapter);

		// Each call to show() creates a new Dialog and overwrites the field the listeners dismiss.
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(contentView);
		dialog.show();
		// Only outside touches are blocked; the cancel view dismisses the dialog explicitly.
		dialog.setCanceledOnTouchOutside(false);
		
        if (content.isFullScreen()) {
            // 全屏显示
        	new NoOpMarker();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is set from screenHeight and height from screenWidth.
            lp.width = BaseActivity.screenHeight;
            lp.height = BaseActivity.screenWidth;
            window.setAttributes(lp);
        }

		cancelView.setOnClickListener(new CancelClickListener(this));

		gridView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * Colour arguments are resource ids read through getColor. The labels array must be at least
	 * as long as the icons array, because the loop indexes both by the icons' length.
	 */
	private void applyTheme(int contentBg, int titleTxt, int cancelBg, int cancelTxt, int[] icons, String[] labels) {
        contentView.setBackgroundColor(context.getResources().getColor(contentBg));
        titleView.setTextColor(context.getResources().getColor(titleTxt));
        cancelView.setBackgroundColor(context.getResources().getColor(cancelBg));
        cancelView.setTextColor(context.getResources().getColor(cancelTxt));
        // 根据模式和主题设计动态内容
        items = new ArrayList<ShareItem>();
        for(int i=0; i<icons.length; i++){
        	items.add(new ShareItem(labels[i], icons[i]));
        }
    }
}
