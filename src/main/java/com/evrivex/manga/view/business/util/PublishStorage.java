/*
 * Saves book-info objects with Java serialization under a bookinfo folder in app storage. It also
 * decides whether the running app version has passed publishing by querying a server, caching a
 * positive answer per version in SharedPreferences. publishPassed holds the answer for the
 * process, and requestFailed records whether the last server request failed.
 */
package com.evrivex.manga.view.business.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import com.evrivex.manga.view.common.network.NetworkChecker;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.common.to.JsonTO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PublishStorage {

	/**
	 * A null value means no check has run yet in this process, which makes checkPublishStatus read
	 * the cache and possibly query the server.
	 */
	public static Boolean publishPassed = null;
	public static boolean requestFailed = false;
	
	private static SharedPreferences preferences;
	private static String publishKey = "isPublishPass";
	private static SharedPreferences.Editor preferencesEditor;

	public static void saveBookInfo(JsonTO jt, String type) {
		// Type "comic" and id "42" give <storage>/MangaReader/download/bookinfo/comic/42.txt,
		// which is the same file loadBookInfo and deleteBookInfo build.
		String path = "MangaReader/download/bookinfo/" + type + "/";
		File typeDir = new File(BaseApplication.getInstance().getStorageDirectory(), path);
		if (!typeDir.exists())
			typeDir.mkdirs();
		File file = new File(typeDir, jt.getId() + ".txt");
		saveJsonFile(jt, file);
	}
	
	/**
	 * Writes binary serialized data despite the .txt name. Every exception is swallowed, so a
	 * failed write can leave a partial or empty file.
	 */
	public static void saveJsonFile(JsonTO jt, File file) {
        // Save object to file
        ObjectOutputStream os = null;
        FileOutputStream fo = null;
        try {
	        fo = new FileOutputStream(file);
	        os = new ObjectOutputStream(fo);
	        os.writeObject(jt);
        } catch (Exception e) {
        } finally {
	        if (os != null) {
	        	try {
					os.close();
				} catch (IOException e) {
				}
	        }
        	if (fo != null) {
        		try {
        			fo.close();
				} catch (IOException e) {
				}
        	}
        }
	}

	public static void saveObject(Object object, File file) {
		OutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * File collapses the doubled slash, so this names the same file that saveBookInfo writes.
	 */
	public static Object loadBookInfo(String bookId, String type) {
		String root = BaseApplication.getInstance().getStorageDirectory();
		String path = root+"//MangaReader/download/bookinfo/" + type + "/"+ bookId + ".txt";
		File file = new File(path);
		return readObject(file);
	}
	
	/**
	 * Returns null when the file is absent, cannot be read or holds an unknown class; callers cast
	 * the result.
	 */
	public static Object readObject(File file) {
		Object obj = null;
    	if (file.exists()) {
    		ObjectInputStream in = null;
    		FileInputStream fin = null;
    		try {
    			fin = new FileInputStream(file.getAbsolutePath());
    			in = new ObjectInputStream(fin);
    			obj = in.readObject();
    			
    		} catch (FileNotFoundException e) {
    		} catch (IOException e) {
    		} catch (ClassNotFoundException e) {
    		} finally {
    			if (in != null)
					try {
						in.close();
					} catch (IOException e) {
					}
    			if (fin != null) {
    				try {
						fin.close();
					} catch (IOException e) {
					}
    			}
    		}
    	}
    	return obj;
	}
	
	public static void deleteBookInfo(String bookId, String type) {
		String root = BaseApplication.getInstance().getStorageDirectory();
		String path = root+"//MangaReader/download/bookinfo/" + type + "/"+ bookId + ".txt";
		FileUtils.deleteFile(path);
	}

	/**
	 * Checks whether this app version has passed publishing; a positive
	 * result is cached per version in the preferences.
	 */
	public static boolean checkPublishStatus(Context cont, boolean single) {
		// Flow: offline returns the cached flag for this version, with no request. A cached true
		// returns without a request. If the check ran earlier in this process and single is false,
		// the in-memory value is returned. Otherwise the server is asked.
		boolean publishStatus = true;
		String resultString = null;
		InputStream in = null;
		HttpURLConnection conn = null;
		try {
			String version = BaseApplication.getAppVersion();
			preferences = cont.getSharedPreferences(publishKey, Context.MODE_PRIVATE);
			if (!NetworkChecker.isNetworkAvailable(cont)){
				publishPassed = preferences.getBoolean(version, false);
				return publishPassed;
			}
			if (publishPassed == null || single) {
				publishPassed = preferences.getBoolean(version, false);
				if (!publishPassed) {
					// Lets the blocking request run on the calling thread even if it is the main
					// thread. The relaxed policy stays set on that thread afterwards.
					StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
							.permitAll().build());
					String url = "http://b.mangareader.example/mangaapi/android/apppublish/getAppStatus/1?versionNo=" + BaseApplication.getAppVersion();
					try {
						URL uri =  new URL(url);
						conn = (HttpURLConnection) uri.openConnection();
						// With both limits, one check can block for about 30 seconds.
						conn.setConnectTimeout(15000);
						conn.setReadTimeout(15000);
						conn.setRequestMethod("GET");
						conn.connect();
						int state = conn.getResponseCode();
						if (state == HttpURLConnection.HTTP_OK) {
							in = conn.getInputStream();
							resultString = readStreamAsString(in);
							// A plain text match on the raw body, so it needs exactly "status":"Y"
							// with no spaces. Only a positive answer is cached, so a negative one
							// is asked again next time.
							if (resultString.contains("\"status\":\"Y\"")){
								publishStatus = true;
								publishPassed = publishStatus;
								preferencesEditor = preferences.edit();
								preferencesEditor.putBoolean(version, publishStatus);
								preferencesEditor.commit();
							}else{
								publishStatus = false;
								publishPassed = publishStatus;
							}
							requestFailed = false;
						}else{
							requestFailed = true;
						}
					} catch (Exception e) {
						requestFailed = true;
					} finally {
						if (in != null)
							try {
								in.close();
							} catch (IOException e) {
							}
						if (conn != null)
							conn.disconnect();
					}
					// After a non-200 response or an exception, publishPassed still holds the
					// cached value read above.
					publishStatus = publishPassed;
				}
			} else {
				publishStatus = publishPassed;
			}
		} catch (Exception e) {
			publishStatus = publishPassed;
		}
		return publishStatus;
	}

	/**
	 * Reads the whole stream and decodes it as UTF-8; the caller closes the stream.
	 */
	private static String readStreamAsString(InputStream in)
			throws IOException {
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buf = new byte[2048];
		int readBytes;
		while ((readBytes = in.read(buf, 0, buf.length)) != -1) {
			result.write(buf, 0, readBytes);
		}
		return new String(result.toByteArray(), "UTF-8");
	}
}
