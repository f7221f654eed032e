/*
 * Shows the popular manga list page by page, loading the next page when the user pulls up at the
 * bottom. Page 1 goes through the cached loadData call, and later pages are requested directly
 * with the page number in the URL. The results are passed to the adapter with the page, and an
 * empty page moves page back by one and shows an end-of-list toast. After a load, a share prompt
 * appears once when the enter count is above 1 and the stored flag is still true. onDestroy calls
 * the adapter's static reset.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.cache.key.CacheKeys;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.module.manga.activity.picture.PopularAdapter;
import com.evrivex.manga.view.business.util.PageTracker;
import com.evrivex.manga.view.business.util.PublishStorage;
import com.evrivex.manga.view.business.util.SharedPrefs;
import com.evrivex.manga.view.business.util.ToastUtil;
import com.evrivex.manga.view.custom.share.SharePanel;
import com.evrivex.manga.view.custom.share.ShareContent;
import com.evrivex.manga.view.dataanalyse.DataAgent;
import com.evrivex.manga.view.common.network.NetworkChecker;

import java.util.List;

public class MangaPopularFragment extends BaseFragment {
    PullToRefreshListView listView;
    PopularAdapter adapter;
    private RelativeLayout contentView;
    LinearLayout networkPromptView;
    Dialog shareDialog;
    private Button retryButton;
    
    
    /**
     * notifyDataSetChanged decrements this when a page comes back empty, so the next request asks
     * for the same page number again.
     */
    int page = 1;
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PopularRefreshListener(this);
    private View.OnClickListener shareClickListener = new PopularDialogClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new PopularItemClickListener(this);
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.manga_pop_fragment, container, false);
        // A new view gets a new, empty adapter, so page is reset below to start loading again from
        // 1.
        this.layoutInflater = layoutInflater;
        // A new view gets a new, empty adapter, so loading starts again at page 1.
        page = 1;
        initParams(view);
        initListView();
        
        //load from net
        retrieveData();   
        DataAgent.reportAction(context, "page", "popular", 1, "read");
        PageTracker.trackPage("popular");
        return view;
    }
    
    final void retrieveData(){
    	if(NetworkChecker.isNetworkAvailable(activity) && !PublishStorage.requestFailed){
    		// Page 1 hides the content and uses the cached loader keyed by source path. A later
    		// page, say 3, requests ".../hotManga" plus the source path plus "/3", with no cache
    		// key.
    		if(page == 1){
    			contentView.setVisibility(View.GONE);
                new RetrieveDataService(this).loadData("http://api.mangareader.example/mangaapi/android/manga/hotManga" + BaseApplication.getInstance().getSourcePath(), "0", CacheKeys.mangaPop
    					+ BaseApplication.getInstance().getSourcePath(), CacheKeys.trueValue);
    		}else{
    			new RetrieveDataService(this).requestData("http://api.mangareader.example/mangaapi/android/manga/hotManga" + BaseApplication.getInstance().getSourcePath() + "/"+ page, "0");
    		}
    	}else{
    		// Offline, the prompt replaces the list even if it already shows items.
    		networkPromptView.setVisibility(View.VISIBLE);
    		listView.setVisibility(View.GONE);
    		activity.loadingView.setVisibility(View.GONE);
    	}
    }
    
    /*
     * init all params
     */
    private void initParams(View view){
    	listView = (PullToRefreshListView) view.findViewById(R.id.mangaPopLV);
    	contentView = (RelativeLayout)view.findViewById(R.id.mangaPopMainPage);
    	networkPromptView = (LinearLayout) view.findViewById(R.id.default_network_prompt_view);
		retryButton = (Button) networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn);
		
		retryButton.setOnClickListener(new PopularRetryClickListener(this));
    }
    
    /*
     * init listview state
     */
    private void initListView() {
        adapter = new PopularAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // Pulling from the end of the list triggers the refresh listener, which drives paging.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(refreshListener);        
    }

    @Override
    public void notifyDataSetChanged(JsonTO to, int state) {
    	
    	List<JsonTO> items = to.getChild();
    	if (items != null && !items.isEmpty()) {
    		// The adapter gets the current page together with the items.
    		adapter.setItems(to.getChild(), page);
    	}else{
    		// If page 3 returns no items, page becomes 2 and the end-of-list toast is shown.
    		page--;
    		ToastUtil.showLongToast(activity, getResources().getString(R.string.end_of_list));
    	}
    	
    	contentView.setVisibility(View.VISIBLE);
    	networkPromptView.setVisibility(View.GONE);
    	listView.setVisibility(View.VISIBLE);
    	activity.loadingView.setVisibility(View.GONE);
    	
    	// Stops the pull indicator if this load came from a pull.
    	if(listView.isRefreshing()) {
    		listView.onRefreshComplete();
        }
    	// Defaults are true and 0. The casts require the stored values to be a Boolean and an
    	// Integer.
    	boolean isPopupShareShow = (Boolean)SharedPrefs.getShareData(activity,PrefKeys.isPopupShareShowKey,true);
    	int enterCount = (Integer)SharedPrefs.getShareData(activity,PrefKeys.enterCountKey,0);
    	// The flag is cleared only if showIsShareDialog returns normally. Any Throwable is
    	// swallowed, leaving the flag true so the prompt is tried again on the next load.
    	if(enterCount > 1 && isPopupShareShow){
    		try{
    			showIsShareDialog();
        		SharedPrefs.putShareData(activity,PrefKeys.isPopupShareShowKey, false);
        	}catch(Throwable ex){}
    	}
    }
    @Override 
    public void onRequestFailed(String exception){
    	// The prompt replaces the list only when nothing has been loaded; otherwise the items
    	// already shown stay.
    	if(adapter.getCount() == 0){
    		contentView.setVisibility(View.VISIBLE);
	    	networkPromptView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.GONE);
    	}

    	if(listView.isRefreshing()) {
    		listView.onRefreshComplete();
        }
    }

    @SuppressLint("InflateParams")
	private void showIsShareDialog(){
    	View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog, null);
    	TextView title = (TextView)view.findViewById(R.id.alertDialogTitle);
    	TextView content = (TextView)view.findViewById(R.id.alertDialogcontent);
    	TextView no = (TextView)view.findViewById(R.id.alertDialogNo);
    	TextView yes = (TextView)view.findViewById(R.id.alertDialogYes);
    	title.setText(getString(R.string.share_app));
    	content.setText(getString(R.string.share_dialog_content));
    	no.setText(getString(R.string.dialogNegativeButton));
    	yes.setText(getString(R.string.share_name));
    	
    	// Both buttons share one listener.
    	no.setOnClickListener(shareClickListener);
    	yes.setOnClickListener(shareClickListener);
    	
    	shareDialog = new Dialog(activity,R.style.dialog);
    	shareDialog.setContentView(view);
    	shareDialog.show();
    	shareDialog.setCanceledOnTouchOutside(false);
    }
    
	/**
	 * Builds link-mode share content entirely from string resources and opens the share panel.
	 */
	final void share() {
    	ShareContent content = new ShareContent();
    	content.setPanelMode(ShareContent.SharePanelMode.Normal);
    	content.setContentMode(ShareContent.ShareContentMode.link);
    	content.setTitle(getString(R.string.share_app_content_title));
    	content.setDescription(getString(R.string.share_app_content_description));
    	content.setLinkUrl(getString(R.string.share_app_content_url));
    	content.setImageUrl(getString(R.string.share_app_imageurl_icon));
    	
    	SharePanel panel = new SharePanel(activity,activity, content, R.string.share_app, null);
    	panel.show();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
        	// A static call on PopularAdapter; it is made only if this fragment created an
        	// adapter.
        	PopularAdapter.reset();
        }
    }
}
