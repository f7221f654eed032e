/*
 * Shows a paged list of fanwork entries fetched from a web API. retrieveData requests the current
 * page through RetrieveDataService when the network is up and PublishStorage.requestFailed is not
 * set. Results arrive in notifyDataSetChanged, which appends them to fanworks, the list the
 * adapter shares. Failures arrive in onRequestFailed, which shows the network prompt. Pulling from
 * the list end advances page and fetches again, and the retry button re-checks publish status
 * before it fetches. Back goes home instead of closing the screen.
 */
package com.evrivex.manga.view.business.module.fanwork.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evrivex.manga.view.R;
import com.evrivex.manga.view.common.network.NetworkChecker;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.fanwork.adapter.FanworkListAdapter;
import com.evrivex.manga.view.business.util.PageTracker;
import com.evrivex.manga.view.business.util.PublishStorage;
import com.evrivex.manga.view.dataanalyse.DataAgent;

import java.util.ArrayList;
import java.util.List;

public class FanworkActivity extends BaseActivity
{
    /**
     * Shared with FanworkListAdapter and read by FanworkItemClickListener. The shown code only
     * appends to it and never clears it.
     */
    List<JsonTO> fanworks;

    /**
     * A 1-based page number that is appended to the request URL. FanworkRefreshListener increments
     * it before each further fetch.
     */
    int page = 1;

    PullToRefreshListView listView;

    private FanworkListAdapter adapter;

    private LayoutInflater inflater;

    JsonTO allFanworkJson;

    private RelativeLayout mainPage;

    LinearLayout networkPromptView;

    private Button refreshButton;

    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = 
        new FanworkRefreshListener( this );

    private AdapterView.OnItemClickListener itemClickListener = 
        new FanworkItemClickListener( this );

    @Override
    protected void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        initParams();
        prepareActionBar();
        initListView();
        retrieveData();
        setSearchResultIndex( 3 );
        DataAgent.reportAction( this, "page", "fanwork", 1, "read" );
        PageTracker.trackPage( "fanwork" );
    }

    final void retrieveData()
    {
        if ( NetworkChecker.isNetworkAvailable( this )
             && !PublishStorage.requestFailed )
        {
            // Only the first page hides the main page, so later pages load beneath the rows
            // already shown.
            if( page == 1 )
            {
                mainPage.setVisibility( View.GONE );
            }
            // For page 3 the URL ends in /allFanwork/3.
            final String fanworkUrl =
                "http://b.manga-api.example/mangaapi/android/fanwork/allFanwork/"
                        + page;
            new RetrieveDataService( FanworkActivity.this )
                    .loadData( fanworkUrl );
            
        }
        else
        {
            // When the device is offline or the publish check has failed, the prompt replaces both
            // the list and the loading view.
            networkPromptView.setVisibility( View.VISIBLE );
            listView.setVisibility( View.GONE );
            loadingView.setVisibility( View.GONE );
        }
    }

    private void initParams()
    {
        inflater = LayoutInflater.from( this );
        listView = (PullToRefreshListView)findViewById( R.id.fanworkLV );
        mainPage = (RelativeLayout)findViewById( R.id.fanworkMainPage );
        fanworks = new ArrayList<JsonTO>();
        networkPromptView = (LinearLayout)findViewById(
                R.id.default_network_prompt_view );
        refreshButton = (Button)networkPromptView
                .findViewById( R.id.default_network_prompt_refresh_btn );
        refreshButton.setOnClickListener( new FanworkRetryClickListener( this ) );
    }

    private void prepareActionBar()
    {
        final String moduleTitle = getResources().getString( R.string.fanworks );
        setupActionBarRightIcon( false, false, true, true );
        setActionTitle( moduleTitle );
        setDrawerLockModeUnlocked();
        setDrawerItemSelected( R.id.popUpMenuGeneralFanwork );
    }

    private void initListView()
    {
        // The adapter is created only once. It holds fanworks itself, so appended pages appear
        // after notifyDataSetChanged.
        if ( adapter == null )
        {
            adapter = new FanworkListAdapter( this, fanworks );
            listView.setAdapter( adapter );
        }
        listView.setOnItemClickListener( itemClickListener );
        // PULL_FROM_END allows only a pull past the end of the list, and that pull loads the next
        // page.
        listView.setMode( PullToRefreshBase.Mode.PULL_FROM_END );
        listView.setOnRefreshListener( refreshListener );
    }

    @Override
    public void notifyDataSetChanged( final JsonTO jsonTO, final int action )
    {
        // Each new page's children are appended after the earlier pages. The action argument is
        // not used.
        fanworks.addAll( jsonTO.getChild() );
        mainPage.setVisibility( View.VISIBLE );
        networkPromptView.setVisibility( View.GONE );
        listView.setVisibility( View.VISIBLE );
        loadingView.setVisibility( View.GONE );
        adapter.notifyDataSetChanged();
        // Ends the pull-to-refresh spinner only when a pull started this load.
        if( listView.isRefreshing() )
        {
            listView.onRefreshComplete();
        }
    }

    @Override
    protected int setContentLayout()
    {
        return R.layout.activity_fanwork;
    }

    @Override
    public void onRequestFailed( final String errorCode )
    {
        // Hides the whole list, including any pages loaded earlier, and leaves only the network
        // prompt visible.
        networkPromptView.setVisibility( View.VISIBLE );
        listView.setVisibility( View.GONE );
        loadingView.setVisibility( View.GONE );
        if( listView.isRefreshing() )
        {
            listView.onRefreshComplete();
        }
    }

    @Override
    public boolean onKeyDown( final int keyCode, final KeyEvent event )
    {
        // Consumes the back press and calls goHome instead of finishing this activity.
        if ( keyCode == KeyEvent.KEYCODE_BACK
             && event.getAction() == KeyEvent.ACTION_DOWN )
        {
           goHome(); 
           return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
