/*
 * Lazily created process-wide handler for uncaught exceptions: init stores the context and
 * installs it as the default handler, and on a crash it starts CrashReportThread to show an error
 * toast, sleeps two seconds so the toast can appear, then exits the app.
 */
package com.evrivex.manga.view.crash;

import android.content.Context;
import android.util.Log;

import com.evrivex.manga.view.business.base.app.BaseApplication;

/**
 * 配置未捕获异常行为
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    /**
     * Read by CrashReportThread for its toast; null until init runs.
     */
    Context context;

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public final void init(Context context) {
        this.context = context;
        // 将当前实例设为系统默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    // 捕获异常
    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {

        // 开启一个thread显示异常信息
        new CrashReportThread(this).start();
        // 等待片刻
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e1) {
            Log.e("CrashHandler", "error : ", e1);
        }
        //结束应用
        BaseApplication.getInstance().exitApp();
    }

}
