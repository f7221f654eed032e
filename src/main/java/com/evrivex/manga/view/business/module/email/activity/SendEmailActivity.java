/*
 * Screen that shows an HTML page bundled in the app's assets in a WebView, inside the base
 * activity's layout and action bar. onCreate finds the WebView and starts loading the page before
 * it sets the action-bar title from a string resource.
 */
package com.evrivex.manga.view.business.module.email.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;

public class SendEmailActivity extends BaseActivity
{
    private WebView webView;

    @Override
    protected void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        initParams();
        prepareActionBar();
    }

    private void initParams( )
    {
        webView = (WebView)findViewById( R.id.webviewContent );
        readHtmlFromAssets();
    }

    private void prepareActionBar( )
    {
        final String moduleTitle = getResources( ).getString( R.string.postYourWorks );
        setupActionBarRightIcon( true, false, false, false );
        setActionTitle( moduleTitle );
    }

    private void readHtmlFromAssets( )
    {
        // The encoding is set before loadUrl so that the page text is read as UTF-8.
        webView.getSettings( ).setDefaultTextEncodingName( "utf-8" );
        // Background colour 0 is fully transparent, so the layout behind the page shows through.
        webView.setBackgroundColor( 0 ); // 设置背景色	
        webView.loadUrl( "file:///android_asset/html/aboutus_post_manga.html" );
    }

    @Override
    protected int setContentLayout( )
    {
        return R.layout.webview_normal;
    }
}
