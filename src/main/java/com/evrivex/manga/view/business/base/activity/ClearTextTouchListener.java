package com.evrivex.manga.view.business.base.activity;

import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

final class ClearTextTouchListener implements View.OnTouchListener {
    final BaseActivity activity;

    ClearTextTouchListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Clearing happens when the finger is lifted, not when it goes down.
            case MotionEvent.ACTION_UP:
                // A tap on the clear icon at the right edge empties the field without bringing up the keyboard.
                int touchX = (int) motionEvent.getX();
                // This width is in raw pixels because getX and getWidth report pixels, so the hit
                // zone covers less of the field on denser screens.
                int clearIconWidth = 38;
                if (touchX > view.getWidth() - clearIconWidth) {
                    if (!TextUtils.isEmpty(this.activity.searchInput.getText())) {
                        this.activity.searchInput.setText("");
                        // Input type is set to TYPE_NULL while the touch is forwarded, then the old
                        // type is restored so later typing still works.
                        int inputType = this.activity.searchInput.getInputType();
                        this.activity.searchInput.setInputType(InputType.TYPE_NULL);
                        this.activity.searchInput.onTouchEvent(motionEvent);
                        this.activity.searchInput.setInputType(inputType);
                        // Consuming the event stops the EditText from handling the same release
                        // again. Every other touch returns false and goes through normally.
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }
}
