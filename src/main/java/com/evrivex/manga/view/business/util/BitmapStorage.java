/*
 * Writes bitmaps as JPEG files into the application's saved-storage directory and reads bitmaps
 * from the APK assets. Each asset it decodes is also written into that directory under the asset's
 * own name.
 */
package com.evrivex.manga.view.business.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import com.evrivex.manga.view.business.base.app.BaseApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapStorage {
	
	public static void saveBitmap(Bitmap bitmap, String fileName) {
		File file = new File(BaseApplication.getInstance().getSavedStoragePath(), fileName);
		if (file.exists())
			file.getAbsoluteFile().delete();
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			// The output file has already been created when the stream opened, so a null bitmap
			// leaves an empty file behind.
			if (bitmap != null) {
				// Quality is 80 on the 0–100 scale, whatever extension the file name has.
				bitmap.compress(CompressFormat.JPEG, 80, bos);
				bos.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	public static Bitmap loadAssetBitmap(Context context, String fileName){
		AssetManager am =context.getAssets();
    	Bitmap image = null;
    	try {
			InputStream in = am.open(fileName);
			image = BitmapFactory.decodeStream(in);
			in.close();
			// The asset name is used as the file name, so an asset path with folders needs
			// matching folders in storage; any failure there is caught inside saveBitmap.
			BitmapStorage.saveBitmap(image, fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return image;
    }
}
