// Stand-in for Google Analytics, which can't be had here: its log-level setting.
package com.google.android.gms.analytics;

public class Logger {

	public void setLogLevel(int level) {
	}
}
