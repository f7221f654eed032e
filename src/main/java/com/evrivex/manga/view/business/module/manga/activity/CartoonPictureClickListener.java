/*
 * Handles every click on the picture reader's toolbar by switching on the clicked view's id and
 * changing CartoonPictureActivity's package-visible fields directly. The hand-mode, page-mode and
 * orientation branches share one pattern. Where a branch reads the saved page under mangaTitle
 * plus readCurrentPageKey, it does so first. It then settles leftHandMode and pageModeEnabled and
 * reorders the pictures with convertImgListLeft or convertImgListOrg, left2Right or right2Left.
 * The hand-mode and page-mode branches then rebuild the content and reselect the saved page. The
 * share branch captures the window below the status bar, halves it, stamps the watermark, saves it
 * under a timestamp file name and opens a SharePanel. The chapter buttons swap meaning in
 * left-hand mode.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.util.BitmapStorage;
import com.evrivex.manga.view.business.util.SharedPrefs;
import com.evrivex.manga.view.business.util.ToastUtil;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.custom.share.ShareContent;
import com.evrivex.manga.view.custom.share.SharePanel;

/**
 * Keeps no state of its own beyond the activity; every branch reads and writes that activity's
 * fields, so their values carry over between clicks.
 */
final class CartoonPictureClickListener implements View.OnClickListener {
    final CartoonPictureActivity activity;

    CartoonPictureClickListener(final CartoonPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Assigned only inside the share branch, and only when the screenshot can be cropped and
        // thumbnailed; in every other case null is what reaches setBitmap.
        Bitmap thumbNails = null;

        switch (view.getId()) {
            case R.id.read_back:
            case R.id.cartoon_title:
                // Both the back arrow and the title hand result code 101 to the starting activity
                // before closing.
                activity.setResult(101);
                activity.finish();
                break;
            case R.id.readHandModel:
                // 阅读模式,图片位置,左右交换
                activity.handModeButton.setClickable(false);
                activity.hiddenTopAndBottomBar();
                // Read before anything changes so the same page can be reselected once the content
                // is rebuilt; 0 when no page has been saved for this title.
                final Integer position = (Integer)SharedPrefs.getShareData(activity, activity.mangaTitle
                        + PrefKeys.readCurrentPageKey, 0);

                // The branch goes by the saved setting, not the in-memory field. A saved true
                // gives read_lefthand, left2Right and the right-hand toast; a saved false gives
                // the reverse.
                activity.leftHandMode = activity.getSavedLeftHandMode();

                if (activity.leftHandMode) {// 变为右手模式
                    activity.handModeButton.setImageResource(R.drawable.read_lefthand);
                    activity.left2Right();
                    ToastUtil.showImageToast(activity, R.drawable.read_handmodel_right);
                } else {// 变为左手模式
                    activity.handModeButton.setImageResource(R.drawable.read_righthand);
                    activity.right2Left();
                    ToastUtil.showImageToast(activity, R.drawable.read_handmodel_left);
                }

                // Passes true, as the left-right branch of the page-mode switch does; the vertical
                // branch there passes false.
                activity.setCartoonContent(true);
                // Restores the page read at the start, so switching hands keeps the reader on the
                // same page.
                activity.setCartoonContentSelection(position);
                break;
            case R.id.cartoonPrePage:
                // 前一页
                activity.clearChapterSwitchFlags();
                // In left-hand mode the direction is mirrored, so the previous button loads the
                // next chapter, and the forward button below loads the previous one.
                if (activity.leftHandMode) {
                    // fromChapterList is raised after clearChapterSwitchFlags and before the
                    // chapter call in both branches, so the chapter call sees it set.
                    activity.fromChapterList = true;
                    activity.showNextChapter();
                } else {
                    activity.fromChapterList = true;
                    activity.showPreviousChapter();
                }
                break;
            case R.id.cartoonForwrdPage:
                // 后一页
                activity.clearChapterSwitchFlags();
                if (activity.leftHandMode) {
                    activity.fromChapterList = true;
                    activity.showPreviousChapter();
                } else {
                    activity.fromChapterList = true;
                    activity.showNextChapter();
                }
                break;
            case R.id.readShare:
                // 分享
                activity.shareButton.setClickable(false);
                final ShareContent shareContent = new ShareContent();
                shareContent.setPanelMode(ShareContent.SharePanelMode.Black);
                shareContent.setContentMode(ShareContent.ShareContentMode.photo);
                // The panel goes full screen only while the reader is in landscape.
                shareContent.setFullScreen(activity.landscape);
                shareContent.setTitle(activity.mangaTitle);

                // screenshot without the status bar, scaled to half width, with the watermark at the lower right
                final View decorView = activity.getWindow().getDecorView();
                // The cache is built here and read through getDrawingCache in the size check and
                // the crop below.
                decorView.buildDrawingCache();
                final Rect frame = new Rect();
                decorView.getWindowVisibleDisplayFrame(frame);
                // The top of the visible display frame is the status bar height, e.g. 60 px when
                // the bar is 60 px tall.
                final int statusBarHeight = frame.top;
                final DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                final int screenWidthPixels = metrics.widthPixels;
                final int screenHeightPixels = metrics.heightPixels;
                decorView.setDrawingCacheEnabled(true);
                // The drawing cache is cropped only when it covers the full screen height, as the
                // crop below the status bar runs to it. Otherwise thumbNails stays null, nothing is
                // saved and the panel gets no bitmap.
                if (decorView.getDrawingCache().getHeight() >= screenHeightPixels
                        && decorView.getDrawingCache().getWidth() >= screenWidthPixels) {
                    // Copies the strip below the status bar: on a 1080x1920 screen with a 60 px
                    // bar this is x 0, y 60, 1080x1860.
                    final Bitmap screen = Bitmap.createBitmap(decorView.getDrawingCache(), 0, statusBarHeight,
                            screenWidthPixels, screenHeightPixels - statusBarHeight);
                    // The cache is no longer needed once the strip has been copied into its own
                    // bitmap.
                    decorView.destroyDrawingCache();
                    final float screenWidth = screen.getWidth();
                    final float screenHeight = screen.getHeight();
                    // Half the width with the height kept in proportion: 1080x1860 becomes 540 by
                    // 540 / 1080 * 1860 = 930.
                    final float thumbWidth = screenWidth / 2.0F;
                    final Bitmap screenThumb = ThumbnailUtils.extractThumbnail(screen, (int) thumbWidth,
                            (int) (thumbWidth / screenWidth * screenHeight));
                    final Bitmap watermark = BitmapFactory.decodeResource(activity.getResources(),
                            R.drawable.watermark);
                    // extractThumbnail may return null, in which case no composite is made and
                    // thumbNails stays null.
                    if (screenThumb != null) {
                        final float thumbW = screenThumb.getWidth();
                        final float thumbH = screenThumb.getHeight();
                        final float watermarkWidth = watermark.getWidth();
                        final float watermarkHeight = watermark.getHeight();
                        // The watermark is scaled to half the thumbnail width less 20 px, keeping
                        // its own aspect ratio: 540 / 2 - 20 = 250 px wide.
                        final float markWidth = thumbW / 2.0F - 20.0F;
                        final Bitmap watermarkThumb = ThumbnailUtils.extractThumbnail(watermark, (int) markWidth,
                                (int) (markWidth / watermarkWidth * watermarkHeight));
                        // A fresh ARGB_8888 bitmap the size of the thumbnail takes the screenshot
                        // at its origin and then the watermark on top.
                        thumbNails = Bitmap.createBitmap((int) thumbW, (int) thumbH, Bitmap.Config.ARGB_8888);
                        final Canvas canvas = new Canvas(thumbNails);
                        canvas.drawBitmap(screenThumb, 0.0F, 0.0F, null);
                        // The watermark's left edge sits at the horizontal middle and its top at
                        // three quarters of the height less 10. For 540x930 that is x 270 and y
                        // 687.5, so its right edge ends at 520, always 20 px inside.
                        canvas.drawBitmap(watermarkThumb, thumbW / 2.0F, thumbH / 4.0F * 3.0F - 10.0F, null);
                        canvas.save(Canvas.ALL_SAVE_FLAG);
                        canvas.restore();
                    }
                }

                shareContent.setBitmap(thumbNails);
                final long time = System.currentTimeMillis();
                // The current time in milliseconds names the file; the same name goes to the
                // SharePanel and to saveBitmap.
                final String shareFileName = time + ".jpg";
                final SharePanel sharePanel = new SharePanel(activity, activity, shareContent,
                        R.string.share_picture, shareFileName);
                // Only a bitmap that was actually composed is written to storage.
                if (shareContent.getBitmap() != null) {
                    BitmapStorage.saveBitmap(shareContent.getBitmap(), shareFileName);
                }
                // The panel opens even when no screenshot could be made.
                sharePanel.show();
                break;
            case R.id.readLight:
                // 调节亮度
                if (activity.lightPopupWindow.isShowing()) {
                    activity.lightPopupWindow.dismiss();
                } else if (activity.contentView != null) {
                    activity.lightPopupWindow.showAtLocation(activity.contentView, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.readPageMode:
                // 切换模式
                activity.pageModeInLandscape = true;
                activity.hiddenTopAndBottomBar();
                // Read before the mode changes so the same page is reselected after the content is
                // rebuilt.
                final Integer changePosition = (Integer) SharedPrefs.getShareData(activity,
                        activity.mangaTitle + PrefKeys.readCurrentPageKey, 0);

                // pageModeEnabled true means left-right paging, which is stored under
                // isReadPageModeLeftRightKey below. The image order is restored before leftHandMode
                // is cleared, because the check uses the old value.
                if (activity.pageModeEnabled) {
                    if (activity.leftHandMode) {
                        activity.convertImgListOrg();
                    }
                    activity.leftHandMode = false;
                    activity.readModeButton.setImageResource(R.drawable.read_model_landscape);
                    activity.pageModeEnabled = false;
                    // Switching to vertical scrolling rebuilds the content with false and
                    // reselects the saved page.
                    ToastUtil.showImageToast(activity, R.drawable.read_pagemodel_ud);
                    activity.setCartoonContent(false);
                    activity.setCartoonContentSelection(changePosition);
                } else {
                    // Going to left-right paging reapplies the saved hand mode. Only a left hand
                    // reorders the images and sets the right-hand icon; otherwise the current
                    // order is kept.
                    activity.leftHandMode = activity.getSavedLeftHandMode();
                    if (activity.leftHandMode) {
                        activity.convertImgListLeft();
                        activity.handModeButton.setImageResource(R.drawable.read_righthand);
                    }
                    activity.readModeButton.setImageResource(R.drawable.read_model_portrait);
                    activity.pageModeEnabled = true;

                    ToastUtil.showImageToast(activity, R.drawable.read_pagemodel_lr);
                    activity.setCartoonContent(true);
                    activity.setCartoonContentSelection(changePosition);
                }

                // The new mode is persisted so the landscape switch can restore it when returning
                // to portrait.
                SharedPrefs.putShareData(activity, PrefKeys.isReadPageModeLeftRightKey, activity.pageModeEnabled);
                break;
            case R.id.showLandscape:
                // True means the reader is leaving landscape, so the saved page mode is restored,
                // left-right when nothing was saved.
                if (activity.landscape) {
                    final boolean pageMode = (Boolean)SharedPrefs.getShareData(activity,
                            PrefKeys.isReadPageModeLeftRightKey, true);
                    activity.pageModeEnabled = pageMode;

                    // In left-right mode the image order is always reset from the saved hand mode,
                    // either to the left-hand order or back to the original one.
                    if (pageMode) {
                        activity.leftHandMode = activity.getSavedLeftHandMode();
                        if (activity.leftHandMode) {
                            activity.convertImgListLeft();
                            activity.handModeButton.setImageResource(R.drawable.read_righthand);
                        } else {
                            activity.convertImgListOrg();
                        }

                        activity.readModeButton.setImageResource(R.drawable.read_model_portrait);
                    } else {
                        if (activity.leftHandMode) {
                            activity.convertImgListOrg();
                        }
                        activity.leftHandMode = false;
                        activity.readModeButton.setImageResource(R.drawable.read_model_landscape);
                    }

                    // The orientation is requested first and the new state is then persisted as
                    // not landscape.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    SharedPrefs.putShareData(activity, PrefKeys.isLandscapeKey, false);
                } else {
                    // Entering landscape always forces vertical scrolling in original order and
                    // clears pageModeInLandscape.
                    if (activity.leftHandMode) {
                        activity.convertImgListOrg();
                    }
                    activity.leftHandMode = false;
                    activity.pageModeEnabled = false;
                    activity.pageModeInLandscape = false;
                    activity.readModeButton.setImageResource(R.drawable.read_model_landscape);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // Persisted as landscape, so the stored flag matches the orientation just
                    // requested.
                    SharedPrefs.putShareData(activity, PrefKeys.isLandscapeKey, true);
                }
                break;
            default:
                break;
        }
    }

}
