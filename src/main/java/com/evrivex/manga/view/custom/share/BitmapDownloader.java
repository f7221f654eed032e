/*
 * Fetches an image over HTTP on its own thread, decodes it and saves it to storage under the given
 * file name. run() calls downloadBytes, which opens the connection and hands the stream to
 * readStream. A null at any stage stops the chain, so nothing is saved, and the caller gets no
 * signal of success or failure.
 */
package com.evrivex.manga.view.custom.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.evrivex.manga.view.business.util.BitmapStorage;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片。
 */
public final class BitmapDownloader extends Thread {

	private Context context;
	private String url;
	private String fileName;

	public BitmapDownloader(Context context, String url, String fileName) {
		this.context = context;
		this.url = url;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		// A null here means the download was skipped or failed, so no bitmap is decoded or saved.
		byte[] data = downloadBytes(this.url);
		if (data != null) {
			Bitmap bitmap = ImageLoaderHelper.decodeBytes(data);
			BitmapStorage.saveBitmap(bitmap, this.fileName);
		}
	}
	
	private static byte[] downloadBytes(String url) {
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        byte[] imageData = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setRequestMethod("GET");
            final int contentLength = urlConnection.getContentLength();
            // getContentLength returns -1 when the server sends no length, so those responses are
            // skipped too, along with any body under 50 bytes.
            if (contentLength < 50) return null;
            in = urlConnection.getInputStream();
    		// getInputStream throws for error statuses, which lands in the catch; any other
    		// non-200 code leaves imageData null.
    		if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
    			imageData = readStream(in, contentLength);
    		}
        } catch (Exception e) {
            // 下载失败时返回 null
        } finally {
        	try {
        		if (in != null) {
        			in.close();
        		}
			} catch (Exception e) {}
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return imageData;
    }
	
	private static byte[] readStream(InputStream in, int contentLength) {
		byte[] bufferByte = new byte[2048];
		int size = 0;
		int total = 0;

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			// 读入输入流并写入内存
			while ((size = in.read(bufferByte)) != -1) {
				total = total + size;
				stream.write(bufferByte, 0, size);
				// Once fewer than 2048 bytes remain, the buffer shrinks to the remainder. For
				// example, a length of 5000 reads 2048, then 2048, then uses a 904-byte buffer.
				// The total < contentLength test keeps the buffer from reaching zero length, since
				// read into an empty array returns 0 and the loop would never end.
				if(contentLength - total < 2048 && total < contentLength){
					bufferByte = new byte[contentLength - total];
				}
			}
			return stream.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch (Exception e) {
				// stream.close出错，无处理
			}

		}
		return null;
	}
}
