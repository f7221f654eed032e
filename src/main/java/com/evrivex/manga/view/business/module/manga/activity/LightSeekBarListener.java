/*
 * Turns each slider move into a window brightness on the reader activity and saves the same value
 * under the brightness preference, so the screen and the stored setting change together on every
 * progress event, whether fromUser is true or not.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.widget.SeekBar;

import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.util.SharedPrefs;

/**
 * The brightness slider: progress 0 to 245 is brightness 10 to 255, applied to the window and saved.
 */
final class LightSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CartoonPictureActivity activity;

    LightSeekBarListener(final CartoonPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // The offset of 10 keeps the lowest slider position from giving brightness 0: progress 0
        // becomes 10 and progress 100 becomes 110.
        final int brightness = progress + 10;
        activity.setScreenBrightness(brightness);
        SharedPrefs.putShareData(activity, PrefKeys.brightnessKey, brightness);
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
