package com.evrivex.manga.view.business.module.manga.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the list or the pager that no page view takes (a page still loading or failed): the
 * down and up points go into the activity's touch fields, and a tap toggles the bars.
 */
final class ListTouchListener implements View.OnTouchListener {
    final CartoonPictureActivity activity;

    ListTouchListener(final CartoonPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.touchDownX = event.getX();
                activity.touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                activity.touchUpX = event.getX();
                activity.touchUpY = event.getY();
                // same tap limit as the page listeners
                if (Math.abs(activity.touchUpX - activity.touchDownX) < 10
                        && Math.abs(activity.touchUpY - activity.touchDownY) < 10) {
                    if (activity.areBarsVisible()) {
                        activity.hiddenTopAndBottomBar();
                    } else {
                        activity.showTopAndBottomBar();
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }
}
