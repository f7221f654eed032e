/*
 * Runs the splash screen's start-up work, then leaves the splash through SplashHandler after a
 * fixed delay. onCreate resets and re-requests advert data, reads the first-run flag and the saved
 * manga source, requests the server's source list, prepares storage paths and a .nomedia file, and
 * schedules message 1000 for three seconds later. Responses come back through
 * notifyDataSetChanged, matched by integer request codes that line up with the "1", "2" and "3"
 * strings passed to loadData. needSourceSelection is set in init before the message is scheduled,
 * so SplashHandler always sees it.
 */
package com.evrivex.manga.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.common.network.NetworkChecker;
import com.evrivex.manga.view.business.constant.ActivityKeys;
import com.evrivex.manga.view.business.util.AdvertHelper;
import com.evrivex.manga.view.business.util.DeviceInfo;
import com.evrivex.manga.view.business.util.FileUtils;
import com.evrivex.manga.view.business.util.LocaleHelper;
import com.evrivex.manga.view.business.util.PublishStorage;
import com.evrivex.manga.view.business.util.SharedPrefs;
import com.evrivex.manga.view.business.util.StorageHelper;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.cache.key.CacheKeys;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.download.activity.DownloadActivity;
import com.evrivex.manga.view.business.module.favorites.notice.FavoritesNoticeManager;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.module.setting.activity.MangaSourceActivity;
import com.evrivex.manga.view.dataanalyse.DataAgent;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SplashActivity extends BaseActivity {

    /**
     * Package-private so SplashHandler can read it; true while the first-in preference is unset,
     * because init reads it with a default of true.
     */
    boolean needSourceSelection = false;

    /**
     * Bound to this activity; the delayed message it receives decides where the splash goes next.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new SplashHandler(this);
    /**
     * Starts as the saved source, or "mangapanda" when none is saved, is cleared if the server
     * list lacks it, and is then replaced by the server default.
     */
    private String selectedSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreateForSplash(savedInstanceState);
            actionBarLayout.setVisibility(View.GONE);

            getAdvert();
            init();

            FavoritesNoticeManager.getInstance().init(this);
            getDefaultStorage();
            createNomediaFile();
        } catch (Exception e) {
            // On a set-up failure the pending message is removed so SplashHandler does not also
            // fire after goHome, and the reporting and counter blocks below are skipped.
            handler.removeMessages(1000);
            this.goHome();
            return;
        }
        // Analytics failures are swallowed so they cannot stop start-up.
        try {
            DataAgent.getUuid(this);
            DataAgent.reportInstall(this);
        } catch (Exception e) {
        }

        try {
            // Counts launches: a first launch reads the default 0 and stores 1.
            int num = (Integer) SharedPrefs.getShareData(this, PrefKeys.enterCountKey, 0);
            num = num + 1;
            SharedPrefs.putShareData(this, PrefKeys.enterCountKey, num);
        } catch (Exception e) {
        }

    }

    /**
     * Creates MangaReader under the saved storage path with an empty .nomedia file inside it; any
     * I/O error is swallowed and the splash carries on.
     */
    private void createNomediaFile() {

        // 防止系统相册扫描图片
        try {
            File rootFile = new File(BaseApplication.getInstance().getSavedStoragePath(), "/MangaReader/");
            if (!rootFile.exists() || !rootFile.isDirectory()) {
                rootFile.mkdirs();
            }
            // Yields "/MangaReader/.nomedia", inside the same folder as rootFile.
            String nomediaPath = new StringBuilder("/MangaReader/").append(".nomedia").toString();
            File nomediaFile = new File(BaseApplication.getInstance().getSavedStoragePath(), nomediaPath);
            if (!nomediaFile.exists()) {
                nomediaFile.createNewFile();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Reads the first-run flag and starts the source request before navigation is scheduled.
     */
    private void init() {
        needSourceSelection = (Boolean) SharedPrefs.getShareData(this, PrefKeys.isFirstInKey, true);
        getMangaSource();

        // SplashHandler ignores msg.what; 1000 is the value onCreate removes if set-up fails.
        handler.sendEmptyMessageDelayed(1000, 3000);
    }

    private void getMangaSource() {

        selectedSource = (String) SharedPrefs.getPref(this, PrefKeys.mangaSourceCheckedSourceKey, PrefKeys.sourceKey, "mangapanda");
        // Writing the value straight back makes the preference exist even on first launch, when
        // the "mangapanda" default was used.
        SharedPrefs.putPref(this, PrefKeys.mangaSourceCheckedSourceKey, PrefKeys.sourceKey, selectedSource);

        RetrieveDataService rs = new RetrieveDataService(this);
        rs.loadData("http://b.mangaserver.example/mangaapi/android/source/allSource", "1", CacheKeys.mangaSourcesLanguage, CacheKeys.falseValue);
    }

    /**
     * 查找默认存储地址
     */
    private void getDefaultStorage() {
        // With no saved default, the first path from StorageHelper is used, or the app's internal
        // files directory when that list is empty.
        try {
            String storagePath = (String) SharedPrefs.getShareData(this, ActivityKeys.defaultStorageKey, "");
            if (DeviceInfo.isNullOrEmpty(storagePath)) {
                StorageHelper sh = new StorageHelper(this);
                List<String> storagePaths = sh.getStoragePaths();
                if (storagePaths.size() == 0) {

                    storagePath = this.getFilesDir().getAbsolutePath();
                } else {
                    storagePath = storagePaths.get(0);
                }
                SharedPrefs.putShareData(this, ActivityKeys.defaultStorageKey, storagePath);
            }

            // A missing download path is set to the storage path chosen above, which is also added
            // to the stored set of download paths.
            String downloadPath = (String) SharedPrefs.getShareData(this, ActivityKeys.downloadPathKey, "");
            if (DeviceInfo.isNullOrEmpty(downloadPath)) {
                SharedPrefs.putShareData(this, ActivityKeys.downloadPathKey, storagePath);
                Set<String> stringSet = SharedPrefs.getStringSet(this, ActivityKeys.downloadPathSetKey, new HashSet<String>());
                stringSet.add(storagePath);
                SharedPrefs.putStringSet(this, ActivityKeys.downloadPathSetKey, stringSet);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Resets the "advert", "list" and "read" slots, then requests code 2 for all adverts and code
     * 3 for adverts in the system language.
     */
    private void getAdvert() {
        try {
            AdvertHelper.resetAdvert(this, "advert");
            AdvertHelper.resetAdvert(this, "list");
            AdvertHelper.resetAdvert(this, "read");

            new RetrieveDataService(this).loadData("http://b.mangaserver.example/mangaapi/android/advert/all", "2");

            new RetrieveDataService(this).loadData("http://b.mangaserver.example/mangaapi/android/advert/allAdvert/" + LocaleHelper.getSystemLanguage(), "3");
        } catch (Exception e) {
        }
    }

    @Override
    public void notifyDataSetChanged(JsonTO jsonTO, int requestCode) {
        // Any throwable is swallowed, so a malformed response cannot crash the splash.
        try {
            if (requestCode == 1) {

                Map<String, String> statusMap = new HashMap<String, String>();
                String defaultSource = "";
                String defaultSourceType="";
                List<JsonTO> sources = jsonTO.getChild();
                String imageUrl = "";
                if (sources != null) {
                    // For each source, record its status, keep the last one marked "Y" in any case
                    // as the default, store a non-empty image URL under the referer key plus the
                    // source name, and register its title. Example: statuses N, Y, y make the
                    // third source the default.
                    for (JsonTO json : sources) {

                        String source = json.getKeyword();
                        String status = json.getStatus();
                        statusMap.put(source, status);

                        if ("Y".equalsIgnoreCase(status)) {
                            defaultSource = source;
                            defaultSourceType=json.getType();
                        }

                        imageUrl = json.getImageUrl();
                        if (imageUrl != null && !"".equals(imageUrl)) {
                            SharedPrefs.putPref(this, PrefKeys.mangaSourceCheckedSourceKey, PrefKeys.mangaSourceCheckedRefererKey + source, imageUrl);
                        }

                        LocaleHelper.putTranslation(source, json.getTitle());
                    }
                }
                // A saved source missing from the list, or listed with a null status, maps to null
                // and is cleared so the default replaces it.
                if (!DeviceInfo.isNullOrEmpty(selectedSource)) {
                    if (statusMap.get(selectedSource) == null) {
                        selectedSource = "";
                    }
                }

                // If no source is marked "Y", the empty default and its empty type are what get
                // stored.
                if (DeviceInfo.isNullOrEmpty(selectedSource)) {
                    selectedSource = defaultSource;
                    SharedPrefs.putPref(this, PrefKeys.mangaSourceCheckedSourceKey, PrefKeys.sourceKey, selectedSource);
                    SharedPrefs.putPref(this, PrefKeys.mangaSourceCheckedSourceKey, PrefKeys.mangaSourceCheckedLanguageCodeKey, defaultSourceType);
                }

                // source.json
                if (NetworkChecker.isNetworkAvailable(this)) {
                    // The list is written to the source file only while the network is available.
                    saveSourceJson(jsonTO);
                }

            } else if (requestCode == 2) {
                AdvertHelper.saveAdvert(this, jsonTO);
            } else if (requestCode == 3) {
                AdvertHelper.saveListAdvert(this, jsonTO);
                AdvertHelper.saveReadAdvert(this, jsonTO);
            }
        } catch (Throwable e1) {

        }

    }

    /**
     * Resolves the "source" file, prepares its path, then writes the JSON into it.
     */
    private void saveSourceJson(JsonTO jsonTO) {
        File savePath = FileUtils.getFile(this, "source", "source");
        FileUtils.prepareFile(savePath.getAbsolutePath());
        PublishStorage.saveJsonFile(jsonTO, savePath);
    }

    private void goDownloaded() {
        Intent downStatusPage = new Intent(SplashActivity.this, DownloadActivity.class);
        startActivity(downStatusPage);
        SplashActivity.this.finish();
    }

    /**
     * Called by SplashHandler; the extra marks entry from the splash, and finishing drops the
     * splash from the back stack.
     */
    final void goSetMangeSource() {
        Intent mangeSource = new Intent(SplashActivity.this, MangaSourceActivity.class);
        mangeSource.putExtra("isSplashEnter", true);
        startActivity(mangeSource);
        SplashActivity.this.finish();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A back-key press returns false without reaching super.onKeyDown, so the base class's
        // back handling is skipped; other keys and key-up events pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {// 按下
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);

    }
}
