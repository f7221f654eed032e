// Small replacement for the modified PhotoView's attacher (no package has it): turns touches on the view into tap and scroll callbacks.
package uk.co.senab.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	public interface OnViewTapListener {
		/** x: where the view was tapped, in view pixels. */
		void onViewTap(float x);
	}

	public interface OnScrollListener {
		/** Same arguments as GestureDetector.OnGestureListener.onScroll. */
		void onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY);
	}

	private final View view;
	private final GestureDetector detector;
	OnViewTapListener tapListener;
	private OnScrollListener scrollListener;
	/** Display mode and screen size, as the adapters give them. */
	int mode;
	int screenWidth;
	int screenHeight;

	PhotoViewAttacher(View view) {
		this.view = view;
		this.detector = new GestureDetector(view.getContext(), this);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (tapListener != null) {
			tapListener.onViewTap(e.getX());
		}
		view.performClick();
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
		if (scrollListener != null) {
			scrollListener.onScroll(down, move, distanceX, distanceY);
		}
		return true;
	}
}
