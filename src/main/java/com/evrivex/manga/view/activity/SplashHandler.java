/*
 * Handles the splash's delayed message, whatever its what value, by leaving the splash. It opens
 * MainActivity with isSplashActivityIn set unless getIsNeedOpenManga and needSourceSelection are
 * both true, in which case it calls goSetMangeSource.
 */
package com.evrivex.manga.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evrivex.manga.view.business.activity.MainActivity;

final class SplashHandler extends Handler {
    final SplashActivity activity;
    SplashHandler(SplashActivity splashActivity){
    	this.activity=splashActivity;
    }
        @Override
        public final void handleMessage(Message msg) {

            // The first two branches build the same intent; only when both checks pass does the
            // user go to source selection.
            if (!activity.getIsNeedOpenManga()) {
            	//如果不是打开一个漫画就直接进入首页
                Intent mainPage = new Intent(activity, MainActivity.class);
                mainPage.putExtra("isSplashActivityIn", true);
                activity.startActivity(mainPage);
                activity.finish();
            } else if (!activity.needSourceSelection) {
            	//不需要选择漫画源时直接进入首页
                Intent mainPage = new Intent(activity, MainActivity.class);
                mainPage.putExtra("isSplashActivityIn", true);
                activity.startActivity(mainPage);
                activity.finish();

            } else {
            	//直接进入漫画源设置
                activity.goSetMangeSource();
            }
            super.handleMessage(msg);
        }
    }
