/*
 * An ImageView that registers itself as both its own click and long-click listener and keeps its
 * bounds matched to the image's aspect ratio. A plain click does nothing, and a long press is
 * consumed.
 */
package com.evrivex.manga.view.business.common.pla.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class FlowView extends ImageView implements View.OnClickListener,
		View.OnLongClickListener {

	@SuppressWarnings("unused")
	private Context context;

	public FlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setupView();
	}

	public FlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupView();
	}

	private void setupView() {
		// setupView is called from both constructors, so every instance gets these listeners
		// whichever way it is inflated.
		setOnClickListener(this);
		setOnLongClickListener(this);
		setAdjustViewBounds(true);
	}

	@Override
	public boolean onLongClick(View v) {

		// Returning true marks the long press as handled, so no click is delivered when the finger
		// lifts.
		return true;
	}

	@Override
	public void onClick(View v) {
	}
}
