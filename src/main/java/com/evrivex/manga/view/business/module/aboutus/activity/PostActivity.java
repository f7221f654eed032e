/*
 * Shows the post-your-works page as HTML in a WebView. After the base onCreate, initParams binds
 * the WebView and loads the URL LocaleHelper gives for aboutus_post. prepareActionBar sets the
 * postYourWorks title and the four icon flags, with only the first one true.
 */
package com.evrivex.manga.view.business.module.aboutus.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.util.LocaleHelper;

public class PostActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		prepareActionBar();
	}

	private void initParams() {
		webView = (WebView) findViewById(R.id.webviewContent);
		readHtmlFromAssets();
	}

	private void prepareActionBar() {
		String title = getResources().getString(R.string.postYourWorks);
		boolean isNeedShowRightIcon = true;
		boolean isNeedShowLeftIcon = false;
		boolean isNeedShowRefreshIcon = false;
		boolean isNeedShowEditIcon = false;
		setupActionBarRightIcon(isNeedShowRightIcon, isNeedShowLeftIcon, isNeedShowRefreshIcon, 
				isNeedShowEditIcon);
		setActionTitle(title);
	}

    /**
     * 读取Html从Asstes的路径
     */
	private void readHtmlFromAssets() {
    	// UTF-8 decodes the page whenever it does not name an encoding itself.
    	webView.getSettings().setDefaultTextEncodingName("utf-8");
        // A value of 0 is a fully transparent color, so the page has no background of its own.
        webView.setBackgroundColor(0);
        webView.loadUrl(LocaleHelper.getHtmlUrl(this, "aboutus_post"));
    }
    
	@Override
	protected int setContentLayout() {
		return R.layout.webview_normal;
	}
}
