/*
 * Shows the short system-error toast on its own thread while the crashing thread sleeps; the toast
 * needs a Looper on this thread, and the loop keeps the thread running until the app exits.
 */
package com.evrivex.manga.view.crash;

import android.content.Context;
import android.os.Looper;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.util.ToastUtil;

/**
 * 显示提示错误信息.
 */
final class CrashReportThread extends Thread {
    
    final CrashHandler crashHandler;
    
    CrashReportThread(CrashHandler crashHandler){
    	this.crashHandler=crashHandler;
    }
    
    @Override
    public final void run() {
        // 准备一个Looper
        Looper.prepare();
        // 显示系统异常提示
        ToastUtil.showShortToastRes(crashHandler.context, R.string.prompt_sys_error); 
        // 进入消息循环
        Looper.loop();
    }
    
}
