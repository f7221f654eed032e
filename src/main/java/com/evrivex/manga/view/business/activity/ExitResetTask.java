package com.evrivex.manga.view.business.activity;

import java.util.TimerTask;

/** Ends the "press back again to exit" window two seconds after the first back press. */
final class ExitResetTask extends TimerTask {
	final MainActivity activity;

	ExitResetTask(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void run() {
		MainActivity.exitPending = false;
	}
}
