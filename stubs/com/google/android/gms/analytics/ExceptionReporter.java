// Stand-in for Google Analytics, which can't be had here: reports nothing and hands the exception on to the handler it wraps.
package com.google.android.gms.analytics;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler originalHandler;

	public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler originalHandler, Context context) {
		this.originalHandler = originalHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (originalHandler != null) {
			originalHandler.uncaughtException(thread, ex);
		}
	}
}
