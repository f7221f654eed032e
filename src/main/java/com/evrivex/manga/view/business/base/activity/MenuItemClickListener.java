/*
 * Routes clicks from BaseActivity's toolbar buttons and navigation drawer entries by view id.
 * Toolbar ids toggle the drawer, finish the activity or start the favorites, contact, search or
 * search result screens. Drawer ids first close the drawer and then open another screen, the store
 * page or a share panel. The listener reads the activity's drawerOpened flag, searchInput field
 * and searchResultIndex. Because it switches on the clicked view's id, one instance can serve
 * every such view, and ids not listed fall through and do nothing.
 */
package com.evrivex.manga.view.business.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.activity.rate.RateHelper;
import com.evrivex.manga.view.business.activity.MainActivity;
import com.evrivex.manga.view.business.module.aboutus.activity.AboutUsActivity;
import com.evrivex.manga.view.business.module.aboutus.activity.PostActivity;
import com.evrivex.manga.view.business.module.download.activity.DownloadActivity;
import com.evrivex.manga.view.business.module.downloadqueue.activity.DownLoadQueueActivity;
import com.evrivex.manga.view.business.module.fanwork.activity.FanworkActivity;
import com.evrivex.manga.view.business.module.favorites.activity.FavoritesActivity;
import com.evrivex.manga.view.business.module.fiction.activity.FictionActivity;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.activity.MangaActivity;
import com.evrivex.manga.view.business.module.original.OriginalActivity;
import com.evrivex.manga.view.business.module.recent.activity.RecentActivity;
import com.evrivex.manga.view.business.module.search.activity.SearchActivity;
import com.evrivex.manga.view.business.module.search.activity.SearchResultActivity;
import com.evrivex.manga.view.business.module.setting.activity.SettingActivity;
import com.evrivex.manga.view.business.util.PublishStorage;
import com.evrivex.manga.view.custom.share.ShareContent;
import com.evrivex.manga.view.custom.share.SharePanel;

final class MenuItemClickListener implements View.OnClickListener {
    final BaseActivity activity;

    MenuItemClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        // Each view sharing this listener needs its own id, since the id alone picks the case.
        switch (view.getId()) {
            case R.id.popUpMenu:

                // Uses the flag kept by DrawerStateListener rather than asking the layout, so the
                // toggle follows the last completed open or close; while a slide is in progress
                // the flag still holds the previous state.
                if (!this.activity.drawerOpened) {
                    this.activity.drawerLayout.openDrawer(Gravity.START);
                } else {
                    this.activity.drawerLayout.closeDrawer(Gravity.START);
                }
                break;

            case R.id.showBack:

                // Back just finishes the current screen, returning to whatever is below it on the
                // task stack.
                activity.finish();
                break;

            // Unlike the drawer's favorites entry below, this toolbar button leaves the drawer as
            // it is.
            case R.id.showFavorite:
                Intent intent = new Intent(activity, FavoritesActivity.class);
                activity.startActivity(intent);
                break;

            case R.id.showEmail:
                intent = new Intent(activity, PostActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.showSearch:
                intent = new Intent(activity, SearchActivity.class);
                activity.startActivity(intent);
                break;
            // Passes the typed query and the activity's searchResultIndex to the result screen in
            // one Bundle.
            case R.id.showSearchResult:
                intent = new Intent(activity, SearchResultActivity.class);
                Bundle mbundle = new Bundle();
                String input = activity.searchInput.getText().toString();
                mbundle.putString(IntentKeys.inputCriteriaKey, input);
                mbundle.putInt(IntentKeys.indexKey, activity.searchResultIndex);
                intent.putExtras(mbundle);
                // The extras are built first, but the activity starts only for a non-empty query;
                // with an empty field the click does nothing.
                if (input != null && !"".equals(input)) {
                    activity.startActivity(intent);
                }
                break;
            case R.id.popUpMenuGeneralHome:
                activity.closeDrawer();
                intent = new Intent(activity, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task forward and
                // finishes the screens above it, instead of stacking a new copy; the other main
                // sections below use the same flag, while the collection and app entries start
                // their screens without it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Only the Home entry calls PublishStorage.checkPublishStatus, passing true,
                // before starting its screen.
                PublishStorage.checkPublishStatus(activity, true);
                activity.startActivity(intent);
                break;
            case R.id.popUpMenuGeneralManga:
                activity.closeDrawer();
                intent = new Intent(activity, MangaActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            case R.id.popUpMenuGeneralFiction:
                activity.closeDrawer();
                intent = new Intent(activity, FictionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            case R.id.popUpMenuGeneralOriginal:
                activity.closeDrawer();
                intent = new Intent(activity, OriginalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            case R.id.popUpMenuGeneralFanwork:
                activity.closeDrawer();
                intent = new Intent(activity, FanworkActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            case R.id.popUpMenuMyCollectionFavorites:
                activity.closeDrawer();
                intent = new Intent(activity, FavoritesActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.popUpMenuMyCollectionDownload:
                activity.closeDrawer();
                intent = new Intent(activity, DownloadActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.popUpMenuMyCollectionRecents:
                activity.closeDrawer();
                intent = new Intent(activity, RecentActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.popUpMangaTubeMangaSetting:
                activity.closeDrawer();
                intent = new Intent(activity, SettingActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.popUpMangaTubeDownloadQueue:
                activity.closeDrawer();
                intent = new Intent(activity, DownLoadQueueActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.popUpMangaTubeRateReview:
                activity.closeDrawer();
                // Hands off to RateHelper.openStore rather than building an Intent here.
                new RateHelper(activity).openStore();
                break;
            case R.id.popUpMangaTubeShare:
                activity.closeDrawer();

                // Builds a link share from string resources (title, description, link URL and icon
                // image URL) and shows it in the normal panel mode.
                ShareContent shareContent = new ShareContent();
                shareContent.setPanelMode(ShareContent.SharePanelMode.Normal);
                shareContent.setContentMode(ShareContent.ShareContentMode.link);
                String contentTitle = activity.getString(R.string.share_app_content_title);
                shareContent.setTitle(contentTitle);
                String contentDesc = activity.getString(R.string.share_app_content_description);
                shareContent.setDescription(contentDesc);
                String contentLink = activity.getString(R.string.share_app_content_url);
                shareContent.setLinkUrl(contentLink);
                String contentIcon = activity.getString(R.string.share_app_imageurl_icon);
                shareContent.setImageUrl(contentIcon);
                SharePanel sharePanel = new SharePanel(activity, activity, shareContent, R.string.share_app, null);
                // The panel is shown right after being built, and no reference to it is kept here.
                sharePanel.show();
                break;
            case R.id.popUpMangaTubeAboutUs:
                activity.closeDrawer();
                intent = new Intent(activity, AboutUsActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
