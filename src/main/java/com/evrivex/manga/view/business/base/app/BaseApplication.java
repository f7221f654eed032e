/*
 * Application subclass that installs crash handlers, sets up Google Analytics and the Universal
 * Image Loader at startup, and opens the preferences that hold the selected manga source. It then
 * serves app-wide helpers: the source path, storage locations that fall back to a currently
 * available path, an elapsed-hours refresh check per content type, and a list of live activities
 * that exitApp finishes before killing the process. getInstance, getAppVersion and the source
 * helpers depend on appInstance and prefs, both set only in onCreate.
 */
package com.evrivex.manga.view.business.base.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.evrivex.manga.view.R;
import com.evrivex.manga.view.crash.CrashHandler;
import com.evrivex.manga.view.business.constant.ActivityKeys;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.util.DeviceInfo;
import com.evrivex.manga.view.business.util.SharedPrefs;
import com.evrivex.manga.view.business.util.StorageHelper;
import com.evrivex.manga.view.business.util.StorageStats;
import com.evrivex.manga.view.business.util.ToastUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends Application {

    /**
     * Set in the constructor, earlier than appInstance, but getInstance returns appInstance rather
     * than this field.
     */
    private static BaseApplication createdInstance;
    /**
     * Suffix appended to a sourceType to form the key under which shouldUpdate stores the source
     * last used for that type.
     */
    private static String lastSelectedSourceKey = "last.selected.source";

    public static BaseApplication getInstance() {
        return BaseApplication.appInstance;
    }

    private static BaseApplication appInstance;

    public static enum TrackerName {
        APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER,
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public BaseApplication() {
        super();
        createdInstance = this;
    }

    /**
     * Each call configures the shared GoogleAnalytics instance again and builds a new tracker from
     * R.xml.global_tracker, with exception reporting and advertising id collection turned on;
     * nothing is cached in mTrackers.
     */
    public final synchronized Tracker createTracker() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.getLogger().setLogLevel(0);

        analytics.setDryRun(false);

        analytics.enableAutoActivityReports(this);

        // The dispatch period is in seconds: 60 * 30 = 1800, so queued hits are sent every 30
        // minutes.
        analytics.setLocalDispatchPeriod(60 * 30);

        Tracker globalTracker = analytics.newTracker(R.xml.global_tracker);
        globalTracker.enableExceptionReporting(true);
        globalTracker.enableAdvertisingIdCollection(true);

        return globalTracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this.getApplicationContext());

        // ExceptionReporter wraps whatever default handler is in place after CrashHandler.init, so
        // an uncaught exception is reported to Analytics and then passed on to that earlier
        // handler.
        Thread.UncaughtExceptionHandler handler = new ExceptionReporter(this.createTracker(), Thread.getDefaultUncaughtExceptionHandler(), this);
        Thread.setDefaultUncaughtExceptionHandler(handler);

        appInstance = this;

        // prefs must be set before getSelectedSource, getSourcePath or shouldUpdate is called, or
        // those calls throw a NullPointerException.
        prefs = getApplicationContext().getSharedPreferences(PrefKeys.mangaSourceCheckedSourceKey, MODE_PRIVATE);

        // UIL
        Context mCtx = getApplicationContext();
        int mMaxMemory = (int) Runtime.getRuntime().maxMemory();
        // The memory cache gets one eighth of the maximum heap; for example, a 256 MB heap gives
        // 32 MB.
        int mMemoryCacheSize = mMaxMemory / 8;
        // LIFO loads the most recently requested images first, disk cache files are named by the
        // MD5 of the image URI, and only one size of each image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mCtx).writeDebugLogs().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).memoryCacheSize(mMemoryCacheSize).denyCacheImageMultipleSizesInMemory().imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(mCtx)).build();
        ImageLoader.getInstance().init(config);
    }

    public final String getSourcePath() {
        final String selectedSource = getSelectedSource();
        // For example, a stored source abc yields /abc, and a null or empty source yields
        // /mangapanda.
        final String sourcePath = DeviceInfo.isNullOrEmpty(selectedSource) ? "/mangapanda" : "/"
                + selectedSource;

        return sourcePath;
    }

    public final String getSelectedSource() {  //get source from SharedPreferences
        // A missing key and a stored empty string both fall back to mangapanda.
        String selectedSource = prefs.getString(PrefKeys.sourceKey, "mangapanda"); //default source
        return "".equals(selectedSource) ? "mangapanda" : selectedSource;
    }

    public final String getSavedStoragePath() {  //get storage path from SharedPreferences
        // Returns the raw saved value, empty if none was saved, without checking that the path is
        // still available.
        String storagePath = (String) SharedPrefs.getShareData(this, ActivityKeys.storagePathKey, "");
        return storagePath;
    }

    public final String getValidStoragePath() {
        String storagePath = (String) SharedPrefs.getShareData(this, ActivityKeys.storagePathKey, "");
        List<String> availableStorage = (new StorageHelper(this)).getStoragePaths();
        // An empty saved path is returned unchanged. A non-empty path that is no longer among the
        // storage paths is replaced with the storage directory and saved.
        if (!DeviceInfo.isNullOrEmpty(storagePath)) {
            if (!StorageStats.isPathAvailable(storagePath, availableStorage)) {
                storagePath = getInstance().getStorageDirectory();
                SharedPrefs.putShareData(this, ActivityKeys.storagePathKey, storagePath);
            }
        }
        return storagePath;
    }

    public final String getStorageDirectory() {
        String storagePath = (String) SharedPrefs.getShareData(this, ActivityKeys.storageDirectoryKey, "");
        List<String> availableStorage = (new StorageHelper(this)).getStoragePaths();
        // A saved directory that is no longer among the storage paths is replaced by the first of
        // them, or by the app's internal files directory when there are none, and the choice is
        // saved for later calls.
        if (!StorageStats.isPathAvailable(storagePath, availableStorage)) {
            if (availableStorage.size() == 0) {
                storagePath = this.getFilesDir().getAbsolutePath();   //default
            } else {
                storagePath = availableStorage.get(0);
            }
            SharedPrefs.putShareData(this, ActivityKeys.storageDirectoryKey, storagePath);
        }
        return storagePath;
    }

    private SharedPreferences prefs;

    // Returns false only while the stored timestamp is recent and the selected source is unchanged.
    public final boolean shouldUpdate(String sourceType, boolean saveIfTrue) {

        // The last refresh time is kept under the key sourceType itself and defaults to 0 when
        // nothing was saved.
        long timeStamp = prefs.getLong(sourceType, 0);
        String lastSource = prefs.getString(sourceType + lastSelectedSourceKey, "");
        boolean retValue = true;
        SharedPreferences.Editor editor = prefs.edit();
        if (timeStamp <= 0) {
            timeStamp = System.currentTimeMillis();
            // With saveIfTrue false nothing is written, so the next call again reports an update
            // as due.
            if (saveIfTrue) {
                editor.putLong(sourceType, timeStamp);
                editor.putString(sourceType + lastSelectedSourceKey,
                        prefs.getString(PrefKeys.sourceKey, "mangapanda"));
                editor.commit();
            }
        } else {
            long tmpTime = System.currentTimeMillis();

            // Elapsed milliseconds are turned into whole hours with truncation: 5,400,000 ms is
            // 5,400 s, which is 90 min, so 1 hour.
            tmpTime = (int) ((tmpTime - timeStamp) / 1000 / 60 / 60);

            if (tmpTime >= ActivityKeys.updateIntervalHours) {
                timeStamp = System.currentTimeMillis();
                if (saveIfTrue) {
                    editor.putLong(sourceType, timeStamp);
                    editor.putString(sourceType + lastSelectedSourceKey,
                            prefs.getString(PrefKeys.sourceKey, "mangapanda"));
                    editor.commit();
                }
            } else {
                // Within the interval, a change of the selected source since the last save still
                // forces an update.
                if (!prefs.getString(PrefKeys.sourceKey, "mangapanda").equals(lastSource)) {
                    timeStamp = System.currentTimeMillis();
                    if (saveIfTrue) {
                        editor.putLong(sourceType, timeStamp);
                        editor.putString(sourceType + lastSelectedSourceKey,
                                prefs.getString(PrefKeys.sourceKey, "mangapanda"));
                        editor.commit();
                    }
                }
                else{
                    retValue=false;
                }

            }
        }
        return retValue;
    }

    private List<Activity> activities = new LinkedList<Activity>();

    public final void trackActivity(Activity activity) {
        // Activities are added here and removed when destroyed, and exitApp finishes the rest.
        activities.add(activity);
    }

    public final void untrackActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Cancels any showing toast, finishes every tracked non-null activity and clears the image
     * memory cache, then kills the process.
     */
    public final void exitApp() {
        if (ToastUtil.toast != null) {

            ToastUtil.toast.cancel();

        }
        for (Activity activity : activities) {
            if (activity != null) {

                activity.finish();

            }
        }

        ImageLoader.getInstance().clearMemoryCache();

        System.gc();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * Throws PackageManager.NameNotFoundException if the package lookup fails, and needs
     * appInstance to have been set by onCreate.
     */
    public static String getAppVersion() throws PackageManager.NameNotFoundException {
        return appInstance.getPackageManager().getPackageInfo(appInstance.getPackageName(), 0).versionName;
    }


}
