package com.evrivex.manga.view.custom.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView over a PinnedSectionAdapter that draws the header of the group at the top of the list
 * pinned above the rows, and reports taps on child rows as (group, child) to an OnChildClickListener.
 */
public class PinnedHeaderListView extends ListView {

	/** Receives taps on child rows; header rows are not reported. */
	public static abstract class OnChildClickListener implements AdapterView.OnItemClickListener {

		public abstract void onChildClick(int section, int position);

		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			PinnedSectionAdapter adapter = (PinnedSectionAdapter) parent.getAdapter();
			if (adapter.getChildPosition(position) >= 0) {
				onChildClick(adapter.getGroupPosition(position), adapter.getChildPosition(position));
			}
		}
	}

	private View pinnedHeader;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setOnChildClickListener(OnChildClickListener listener) {
		setOnItemClickListener(listener);
	}

	/** Shows the list from its first row, the first group's header (MangaSourceActivity, after setAdapter). */
	public final void scrollToTop() {
		setSelection(0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!(getAdapter() instanceof PinnedSectionAdapter) || getChildCount() == 0) {
			return;
		}
		PinnedSectionAdapter adapter = (PinnedSectionAdapter) getAdapter();
		int first = getFirstVisiblePosition();
		pinnedHeader = adapter.getGroupView(adapter.getGroupPosition(first), pinnedHeader, this);
		pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		pinnedHeader.layout(0, 0, getWidth(), pinnedHeader.getMeasuredHeight());
		// The next group's header pushes the pinned one up as it scrolls into its place.
		int offset = 0;
		if (getChildCount() > 1 && first + 1 < adapter.getCount() && adapter.getChildPosition(first + 1) < 0) {
			offset = Math.min(0, getChildAt(1).getTop() - pinnedHeader.getHeight());
		}
		canvas.save();
		canvas.translate(0, offset);
		pinnedHeader.draw(canvas);
		canvas.restore();
	}
}
