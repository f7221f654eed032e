/*
 * Loads JSON list data for one screen, either an activity or a fragment, from a local cache or
 * over HTTP. loadData picks the source: when the key's update check returns false and the source
 * type equals CacheKeys.trueValue, cached rows are rebuilt into a JsonTO tree and delivered at
 * once, and a request is sent only if no rows exist. requestData sends the request through a
 * handler that matches the caller; that handler calls back into notifyDataSetChanged,
 * cacheResponse and hideLoading. cacheKey and sourceType persist between calls, so a later call
 * with fewer arguments reuses the last values.
 */
package com.evrivex.manga.view.business.common.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.request.Request;
import com.evrivex.manga.view.R;
import com.evrivex.manga.view.common.network.NetworkChecker;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.cache.manager.CacheManager;
import com.evrivex.manga.view.business.cache.key.CacheKeys;
import com.evrivex.manga.view.business.cache.to.CacheTO;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.util.DeviceInfo;
import com.evrivex.manga.view.business.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: retrieve data service
 *
 */
public class RetrieveDataService {
	
	/**
	 * The constructors set one of activity and fragment. Later checks treat the caller as an
	 * activity only when activity is non-null and fragment is null, and that still holds after
	 * hideLoading fills activity in for a fragment.
	 */
	BaseActivity activity;
	BaseFragment fragment;
	private CacheManager cacheStore;
	private LiteHttpClient httpClient;
	private ProgressDialog progressDialog;
	private HttpAsyncExcutor asyncExecutor;
	/**
	 * Stays empty until loadData receives a third argument. It tags the cached rows by module type
	 * and is the key passed to shouldUpdate.
	 */
	private String cacheKey = "";
	/**
	 * Compared with CacheKeys.trueValue to decide whether this data is read from and written to
	 * the cache.
	 */
	private String sourceType = "";
	
	public RetrieveDataService(BaseActivity activity) {
		this.activity = activity;
		progressDialog = new ProgressDialog(activity);
		cacheStore = new CacheManager(activity);
		initNetwork();
	}
	
	public RetrieveDataService(BaseFragment fragment) {
		this.fragment = fragment;
		cacheStore = new CacheManager(fragment.getActivity());
		progressDialog = new ProgressDialog(fragment.getActivity());
		initNetwork();
	}
	
	private void initNetwork(){
		httpClient = LiteHttpClient.getInstance(activity);
		asyncExecutor = new HttpAsyncExcutor();
	}
	
	/**
	 * params are the URL, then optional position (default "0"), cache key and source type.
	 * Example: loadData(url, "2", key, CacheKeys.trueValue) with the update check false delivers
	 * the cached rows for key at position 2. Any exception, including a missing URL, is swallowed.
	 */
	public final void loadData(final String... params) {
		try {	
			String url = params[0];
			String position = "0";
			if (params.length >= 2) {
				position = params[1];
			}
			if (params.length >= 3) {
				cacheKey = params[2];
			}
			if (params.length >= 4) {
				sourceType = params[3];
			}
		    // cacheResponse calls the same method with true once fresh data has been stored under
		    // this key.
		    boolean isUpdate = BaseApplication.getInstance().shouldUpdate(cacheKey, false);
			if (!isUpdate && CacheKeys.trueValue.equals(sourceType)) {
				// Without a network the user is told and the loading view is hidden, but the cache
				// is still read below.
				if(!NetworkChecker.isNetworkAvailable(getContext())){
					ToastUtil.showLongToast(getContext(), getContext().getString(R.string.network_unavailabe));
					hideLoading();
				}
				//load data from cache
				boolean isHasCacheData = false;
				List<CacheTO> cacheList = cacheStore.queryByModuleType(cacheKey);
				if (cacheList != null && !cacheList.isEmpty()) {
					JsonTO to = new JsonTO();
					List<JsonTO> tos = new ArrayList<JsonTO>();
					if (cacheList != null) {
						for (CacheTO cto : cacheList) {
							JsonTO jto = new JsonTO();
							jto.setAuthor(cto.getAuthor());
							jto.setCategory(cto.getCategory());
							// A child node for the latest chapter is rebuilt when either its title
							// or its position was stored. cacheResponse saves both from the first
							// child of each item.
							if (!DeviceInfo.isNullOrEmpty(cto.getLastedUpdatedChapter()) || !DeviceInfo.isNullOrEmpty(cto.getLastedUpdatedChapterPosition())) {
								JsonTO child = new JsonTO();
								List<JsonTO> children = new ArrayList<JsonTO>();
								child.setTitle(cto.getLastedUpdatedChapter());
								child.setPosition(cto.getLastedUpdatedChapterPosition());
								children.add(child);
								jto.setChild(children);
							}
							jto.setFictionContent(cto.getFictionContent());
							if (!DeviceInfo.isNullOrEmpty(cto.getBookID())) {
								// The book ID is stored as text. Long.valueOf throws on
								// non-numeric text, which ends loadData through the outer catch.
								jto.setId(Long.valueOf(cto.getBookID()));
							}
							jto.setImageUrl(cto.getImageUrl());
							jto.setKeyword(cto.getKeyword());
							jto.setPosition(cto.getPosition());
							jto.setStatus(cto.getStatus());
							jto.setSummary(cto.getSummary());
							jto.setTitle(cto.getTitle());
							jto.setType(cto.getType());
							jto.setViews(cto.getViews());
							jto.setUpdateTime(cto.getUpdateTime());
							tos.add(jto);
						}
						to.setChild(tos);
					}
					if (activity != null && fragment == null) {
						activity.notifyDataSetChanged(to, Integer.parseInt(position));
					} else {
						fragment.notifyDataSetChanged(to, Integer.parseInt(position));
					}
					isHasCacheData = true;
				}
				// In this branch, a request goes out only when no rows exist for cacheKey.
				if (!isHasCacheData) {

					requestData(url, position);
				}
			} else {
				// Reached when an update is due or the source type is not cached. The request is
				// sent only when a network is available.
				if(!NetworkChecker.isNetworkAvailable(getContext())){
					ToastUtil.showLongToast(getContext(), getContext().getString(R.string.network_unavailabe));
					hideLoading();
					activity.onRequestFailed(getContext().getString(R.string.default_network_connection_failed_txt));
				}else{
					requestData(url, position);
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns the activity itself, or the fragment's host activity.
	 */
	private Context getContext() {
		if(activity != null && fragment == null) {
			return activity;
		} else {
			return fragment.getActivity();
		}
	}
	
	/**
	 * The handler type follows the same activity-or-fragment check, so results return to the
	 * screen that owns this service.
	 */
	public final void requestData(String url, final String position){
		Request request = new Request(url);
		if(activity != null && fragment == null) {
			asyncExecutor.execute(httpClient, request,new ActivityResponseHandler(this, position));
		} else {
			asyncExecutor.execute(httpClient, request,new FragmentResponseHandler(this, position));
		}
	}
	
	/**
	 * Runs only for cached source types. It sets the update flag for cacheKey, deletes that
	 * module's old rows, then saves one CacheTO for each non-null child. Example: three children,
	 * one of them null, leave two rows tagged with cacheKey.
	 */
	public final void cacheResponse(final JsonTO to) {
		if (CacheKeys.trueValue.equals(sourceType)) {
			BaseApplication.getInstance().shouldUpdate(cacheKey, true);
			cacheStore.deleteByModuleType(cacheKey);
			if(to != null && to.getChild() != null && to.getChild().size() > 0) {
				for(JsonTO json : to.getChild()){
					CacheTO cacheTO = null;
					if(json != null) {
						cacheTO = new CacheTO();
						cacheTO.setAuthor(json.getAuthor());
						cacheTO.setCategory(json.getCategory());
						cacheTO.setFictionContent(json.getFictionContent());
						// A null id is stored as an empty string, which loadData skips when it
						// rebuilds the item.
						cacheTO.setBookID(json.getId() == null ? "" : json.getId() + "");
						cacheTO.setImageUrl(json.getImageUrl());
						cacheTO.setKeyword(json.getKeyword());
						cacheTO.setPosition(json.getPosition());
						cacheTO.setTitle(json.getTitle());
						cacheTO.setType(json.getType());
						cacheTO.setStatus(json.getStatus());
						cacheTO.setSummary(json.getSummary());
						cacheTO.setViews(json.getViews());
						cacheTO.setModuleType(cacheKey);
						if(json.getChild() != null && json.getChild().size() > 0) {
							// Only the first child is kept, as the latest updated chapter.
							cacheTO.setLastedUpdatedChapter(json.getChild().get(0).getTitle());
							cacheTO.setLastedUpdatedChapterPosition(json.getChild().get(0).getPosition());
						}
						cacheTO.setUpdateTime(json.getUpdateTime());
					}
					if(cacheTO != null) {
						cacheStore.save(cacheTO);
					}
				}
			}
		} 
	}

	/**
	 * Dismisses the dialog and hides loadingView. For a fragment it fetches the host activity,
	 * keeps it in activity, and skips the view when the fragment has no host.
	 */
	public final void hideLoading() {
		progressDialog.dismiss();
		if(activity != null && fragment == null) {
			activity.loadingView.setVisibility(View.GONE);
		} else {
			activity = (BaseActivity)fragment.getActivity();
			if(activity != null) {
				activity.loadingView.setVisibility(View.GONE);
			}
		}
	}
}
