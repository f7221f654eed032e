/*
 * Wraps Universal Image Loader to show remote images in ImageViews with loading and failure
 * drawables, and adds static helpers for reading streams, decoding bitmaps in RGB_565 and checking
 * image sizes. loadImage and loadPlaceholder both end in loadImageWithFallback.
 * loadImageWithProgress builds similar options and attaches a ProgressListener that shows and
 * hides a ProgressBar. A URL that does not start with "http" gets a fixed base URL put in front of
 * it before loading.
 */
package com.evrivex.manga.view.business.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrivex.manga.view.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageLoaderHelper {
	
	/**
	 * The library's shared loader, which needs its configuration initialised before displayImage
	 * is called.
	 */
	private ImageLoader loader = ImageLoader.getInstance();
	private static ImageLoaderHelper instance;

	/**
	 * Created on the first call; every later call returns that same object.
	 */
	public static ImageLoaderHelper getInstance() {
		if (instance == null)
			instance = new ImageLoaderHelper();
		return instance;
	}
	
	/**
	 * @Title: loadImage
	 * @Description:	load image by URL
	 * @param imgUrl
	 * 		URL of the image
	 * @param targetImageView
	 * 		View container of the image
	 * @param loadFailImage
	 */
	public final void loadImage(String imgUrl, ImageView targetImageView, boolean loadFailImage) {
		// Both branches show ic_img_loading while loading and ic_no_image on failure, because
		// loadPlaceholder also passes ic_no_image as its fallback.
		if (loadFailImage)
			loadImageWithFallback(imgUrl, targetImageView, R.drawable.ic_img_loading, R.drawable.ic_no_image);
		else
			loadPlaceholder(imgUrl, targetImageView, R.drawable.ic_img_loading);
	}
	
	/**
	 * @Title: loadPlaceholder
	 * @Description:	load image by URL
	 * @param imgUrl
	 * 		URL of the image
	 * @param targetImageView
	 * 		View container of the image
	 * @param placeholderRes
	 */
	public final void loadPlaceholder(String imgUrl, ImageView targetImageView, int placeholderRes) {
		loadImageWithFallback(imgUrl, targetImageView, placeholderRes, R.drawable.ic_no_image);
	}

	public final void loadImageWithFallback(String imgUrl, ImageView targetImageView, int placeholderRes, int fallbackRes) {
		// A URL that DeviceInfo.isNullOrEmpty reports is skipped, and the view keeps whatever it
		// already showed.
		if (!DeviceInfo.isNullOrEmpty(imgUrl)) {
			if (!imgUrl.startsWith("http"))
				imgUrl = "http://b.mangareader.example" + imgUrl;
			// The view is cleared before loading, results are cached in memory and on disk, images
			// are stretched to the view's size, they are decoded at 2 bytes per pixel, and they
			// fade in over 300 ms.
			loader.displayImage(imgUrl, targetImageView, new DisplayImageOptions.Builder().resetViewBeforeLoading().showImageOnFail(fallbackRes).showImageOnLoading(placeholderRes)
					.cacheInMemory().cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build());
		}
	}
	
	
	/**
	 * @Title: loadImageWithProgress
	 * @Description:	load image by URL with progress widget
	 * @param imgUrl
	 * 		URL of the image
	 * @param targetImageView
	 * 		View container of the image
	 * @param progressView
	 */
	public final void loadImageWithProgress(String imgUrl, ImageView targetImageView, ProgressBar progressView) {
		if (!DeviceInfo.isNullOrEmpty(imgUrl)) {
			if (!imgUrl.startsWith("http"))
				imgUrl = "http://b.mangareader.example" + imgUrl;
			// While loading, the view shows the background color resource rather than a loading
			// drawable.
			DisplayImageOptions options =  new DisplayImageOptions.Builder().resetViewBeforeLoading().showImageOnFail(R.drawable.ic_no_image)
					.showImageOnLoading(R.color.background).cacheInMemory().cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
			try {
				// The catch covers only exceptions thrown during this call; a failed download
				// reaches the listener's onLoadingFailed instead.
				loader.displayImage(imgUrl, targetImageView, options, new ProgressListener(this, progressView));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads in 2048-byte chunks until end of stream and returns null on an IOException. The input
	 * stream is left open for the caller to close.
	 */
	public static byte[] readAllBytes(InputStream is) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buf = new byte[2048];
		int len;
		try {
			while ((len = is.read(buf)) != -1)
				os.write(buf, 0, len);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
    	byte[] content = os.toByteArray();
    	try {
			os.close();
		} catch (IOException e) {
		}
		return content;
	}
	
	/**
	 * Gives the height that keeps the source aspect ratio at full screen width, plus one. For a
	 * 1080-pixel-wide screen and an 800×1200 source, 1080×1200/800 = 1620, and the result is 1621.
	 * A zero width or height returns 0 rather than dividing by zero.
	 */
	public static int calcScaledHeight(Context context, int sourceWidth, int sourceHeight) {
		int scaledHeight = 0;
		if (sourceWidth != 0 && sourceHeight != 0)
			scaledHeight = (context.getResources().getDisplayMetrics().widthPixels * sourceHeight) / sourceWidth + 1;
		return scaledHeight;
	}
	
	/**
	 * Rejects a zero side, an area under 10 pixels or a height above 2048. For example, 3×3 (area
	 * 9) fails and 500×3000 fails.
	 */
	public static boolean isValidImage(String filePath) {
		try {
			Options opts = decodeBounds(filePath);
			int height = opts.outHeight;
			int width = opts.outWidth;
			
			// prevent corrupted/wrong sized files
			if (height == 0 || width == 0 || width*height < 10 || height > 2048)
				return false;
			else
				return true;
		} catch (Exception e) {
			// A failure while checking counts as valid, so the file is not rejected.
			return true;
		}
	}
	
	/**
	 * Only the header is read, so outWidth and outHeight are filled without allocating pixel
	 * memory.
	 */
	public static Options decodeBounds(String path) {
        Options opts = new Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        return opts;
	}
	
	public static Bitmap decodeBytes(byte[] data) {
		Options opt = new Options();
	    opt.inPreferredConfig = Bitmap.Config.RGB_565;
	    return BitmapFactory.decodeByteArray(data, 0, data.length, opt);
	}
	
	public static Bitmap decodeFile(String filePath) {
		Options opt = new Options();
	    opt.inPreferredConfig = Bitmap.Config.RGB_565;
	    return BitmapFactory.decodeFile(filePath, opt);
	}
	
	/**
	 * The threshold is 2048×1024 = 2,097,152 pixels, and the test is strictly greater. 1500×1500 =
	 * 2,250,000 is large, while exactly 2048×1024 is not.
	 */
	public static boolean isLargeArea(int w, int h) {
		if (w * h > 2048 * 1024)
			return true;
		else
			return false;
	}
}
