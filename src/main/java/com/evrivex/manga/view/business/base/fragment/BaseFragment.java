/*
 * Base fragment that, in onCreate, takes the host activity as context, builds a layout inflater
 * and a BookDao from it, casts the host to BaseActivity, shows its loading view if it has one, and
 * reads the device id. Subclasses override onRequestFailed and notifyDataSetChanged, which do
 * nothing here; jsonResults starts empty and responseCount starts at zero.
 */
package com.evrivex.manga.view.business.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.db.BookDao;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends Fragment {

    public Context context;

    protected String deviceId;

    public LayoutInflater layoutInflater;

    public BaseActivity activity;

    public Map<String,JsonTO> jsonResults = new HashMap<>();

    public int responseCount = 0;

    protected BookDao database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first, because the device id lookup below uses the context that initParams
        // sets.
        initParams();

        // Throws ClassCastException if the host activity is not a BaseActivity.
        activity = ((BaseActivity)getActivity());

        if (activity.loadingView != null)
            activity.loadingView.setVisibility(View.VISIBLE);

        deviceId = DeviceInfo.getDeviceId(context);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    // Override to handle a failed request.
    public void onRequestFailed(String content){

    }

    // Override to receive the loaded data.
    public void notifyDataSetChanged(JsonTO jsonTO,int method){

    }

    private void initParams(){

        context = getActivity();

        layoutInflater = LayoutInflater.from(getActivity());

        database = new BookDao(getActivity());

    }


}
