// Small replacement for the modified PhotoView the app was built with (no package has it): an ImageView that reports taps and scrolls.
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
	private final PhotoViewAttacher attacher;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}

	/** Sets the display mode (0 page mode, 1 list mode). */
	public void setMode(int mode) {
		attacher.mode = mode;
	}

	/** Sets the screen width. */
	public void setScreenWidth(int screenWidth) {
		attacher.screenWidth = screenWidth;
	}

	/** Sets the screen height. */
	public void setScreenHeight(int screenHeight) {
		attacher.screenHeight = screenHeight;
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		attacher.tapListener = listener;
	}

	public PhotoViewAttacher getAttacher() {
		return attacher;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return attacher.onTouch(this, event);
	}
}
