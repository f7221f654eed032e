package com.evrivex.manga.view.business.common.listView.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.view.R;

/**
 * A ListView whose first row is a header showing the last refresh time. Pulling the list down
 * from its top by more than the header's height calls onRefresh; once enablePullLoad was called, a
 * last row "load more" calls onLoadMore. Both rows are not list items, so list positions start at
 * 1.
 */
public class RefreshListView extends ListView implements View.OnClickListener {

	public interface RefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	private TextView header;
	private TextView footer;
	private RefreshListener listener;
	private boolean pullRefresh, busy;
	private float downY;
	private String refreshTime = "";

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 20, 0, 20);
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 20, 0, 20);
		footer.setText(R.string.refresh_list_more);
		footer.setOnClickListener(this);
	}

	public void enablePullRefresh() {
		pullRefresh = true;
	}

	public void enablePullLoad() {
		if (getFooterViewsCount() == 0) {
			addFooterView(footer, null, false);
		}
	}

	public void setRefreshListener(RefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		header.setText(getContext().getString(R.string.refresh_list_time, time));
	}

	public void stopRefresh() {
		busy = false;
		setRefreshTime(refreshTime);
	}

	public void stopLoadMore() {
		busy = false;
		footer.setText(R.string.refresh_list_more);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && pullRefresh && !busy && listener != null
				&& getFirstVisiblePosition() == 0 && ev.getY() - downY > header.getHeight()) {
			busy = true;
			header.setText(R.string.refresh_list_loading);
			listener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		if (!busy && listener != null) {
			busy = true;
			footer.setText(R.string.refresh_list_loading);
			listener.onLoadMore();
		}
	}
}
