package com.evrivex.manga.view.business.module.manga.activity.touchimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws its bitmap through displayMatrix, which is the base matrix followed by suppMatrix. The
 * base matrix is rebuilt on every layout from the current view size.
 */
public class ImageViewTouch extends ImageView {
	
    private OnImageChangeListener listener;
    
    public static interface OnImageChangeListener {
    }

	/**
     * The base matrix fits the bitmap into this view.
     */
    protected Matrix baseMatrix = new Matrix();

    /**
     * The supplementary matrix that is applied on top of the base matrix.
     */
    protected Matrix suppMatrix = new Matrix();

    /**
     * The displayMatrix is what matrix actually is used. It is composed of the baseMatrix and the
     * suppMatrix.
     */
    protected final Matrix displayMatrix = new Matrix();
    
    /**
     * This helper array is used to keep the matrix values.
     */
    private final float[] matrixValues = new float[9];
    
    /**
     * The bitmap that will be shown in this ImageView. It contains information about the image's rotation.
     */
    public final RotatedBitmap bitmapHolder = new RotatedBitmap();
    
    /**
     * The current width of this view.
     */
    int viewWidth = -1;
    
    /**
     * The current height of this view.
     */
    int viewHeight = -1;

    /**
     * Handler bound to the thread that created this view.
     */
    protected Handler handler = new Handler();
    
    /**
     * Work that needs the view size. It runs once on the next layout and is then dropped.
     */
    private Runnable pendingRunnable = null;
    
  /**
   * Creates an ImageViewTouch with the specified context and attributes. It sets the ScaleType to
   * MATRIX.
   * 
   * @param context the context
   * @param attrs the attributes
   */
    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setScaleType(ScaleType.MATRIX);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
       super.onLayout(changed, left, top, right, bottom);

       viewWidth = right - left;
       viewHeight = bottom - top;

       if (null != pendingRunnable) {
          // Cleared before running, so a runnable that queues another one keeps it for the
          // following layout.
          Runnable r = pendingRunnable;
          pendingRunnable = null;
          r.run();
       }
       
       if (bitmapHolder.getBitmap() != null) {
          RotatedBitmap rb = bitmapHolder;
          Matrix m = baseMatrix;
          float viewWidth = getWidth();
          float viewHeight = getHeight();
          float w = rb.getDisplayWidth();
          float h = rb.getDisplayHeight();

          // Reset so that scale and translation from earlier layouts do not pile up.
          m.reset();

          // Up-scaling is limited to 3x.
          float widthScale = Math.min(viewWidth / w, 3.0f);
          float heightScale = Math.min(viewHeight / h, 3.0f);
          // The smaller scale fits the whole image. For example, a 1080x1920 view and an 800x2400
          // image give 1.35 and 0.8, so 0.8 is used. The image becomes 640x1920 and is shifted by
          // (220, 0) to centre it.
          float scale = Math.min(widthScale, heightScale);

          // Rotation comes first, so the scale and centring work on the rotated display size.
          m.postConcat(rb.createMatrix());
          m.postScale(scale, scale);
          m.postTranslate((viewWidth - (w * scale)) / 2F, (viewHeight - (h * scale)) / 2F);

          // suppMatrix is applied after the base, so zoom and pan are kept across a relayout.
          displayMatrix.set(baseMatrix);
          displayMatrix.postConcat(suppMatrix);
          setImageMatrix(displayMatrix);
       }
    }
    
    /**
     * Setup the newly given bitmap.
     * 
     * @param bitmap that has to be shown
     */
    @Override
    public void setImageBitmap(Bitmap bitmap)
    {
        super.setImageBitmap(bitmap);
        Drawable d = getDrawable();
        
        if (d != null)
        {
            d.setDither(true);
        }

          // Read before it is overwritten.
          Bitmap oldBitmap = bitmapHolder.getBitmap();

          bitmapHolder.setBitmap(bitmap);
          // A new bitmap always starts unrotated.
          bitmapHolder.resetRotation();

          if (null != oldBitmap && oldBitmap!=bitmap && null != listener)
          {
             System.gc();
          }
    }
}
