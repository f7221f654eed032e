package com.evrivex.manga.view.business.base.activity;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The drawer of the base frame (base_activity.xml). BaseActivity only calls the DrawerLayout API.
 */
public class HackyDrawerLayout extends DrawerLayout {

	public HackyDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
