/*
 * Shows short or long custom toasts built from the app's toast layouts, holding either text or an
 * image. Every method reuses one static Toast, created with the context of whichever call finds it
 * null, so each call replaces the view, gravity and duration of the toast set before.
 */
package com.evrivex.manga.view.business.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrivex.manga.view.R;

public final class ToastUtil {

    /**
     * Created on first use by whichever method runs first, then shared by all of them.
     */
    public static Toast toast = null;

    /**
     * Casts context to Activity for its inflater, so it needs an Activity; a null context or a
     * null or empty message shows nothing.
     */
    public static void showShortToast(Context context, String msg) {
        if (context != null && !DeviceInfo.isNullOrEmpty(msg)) {
            LayoutInflater inflate = ((Activity) context).getLayoutInflater();
            View view = inflate.inflate(R.layout.toast_text, null);
            ((TextView) view.findViewById(R.id.textToast)).setText(msg);
            if (toast == null) {
                toast = new Toast(context);
            }
            // The toast sits 100 px above the bottom edge.
            toast.setGravity(Gravity.BOTTOM, 0, 100);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
    }

    /**
     * Same as showShortToast, with the long duration and the same Activity requirement.
     */
    public static void showLongToast(Context context, String msg) {
        if (context != null && !DeviceInfo.isNullOrEmpty(msg)) {
            View view = ((Activity) context).getLayoutInflater().inflate(R.layout.toast_text, null);
            ((TextView) view.findViewById(R.id.textToast)).setText(msg);
            if (toast == null) {
                toast = new Toast(context);
            }
            toast.setGravity(Gravity.BOTTOM, 0, 100);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();
        }
    }

    /**
     * Inflates through LayoutInflater.from, so unlike the other text methods any Context works; an
     * empty resource string shows nothing.
     */
    public static void showShortToastRes(Context context, int msgId) {
        String msg = context.getResources().getString(msgId);
        if (context != null && !DeviceInfo.isNullOrEmpty(msg)) {
            View view = LayoutInflater.from(context).inflate(R.layout.toast_text, null);
            ((TextView) view.findViewById(R.id.textToast)).setText(msg);
            if (toast == null) {
                toast = new Toast(context);
            }
            toast.setGravity(Gravity.BOTTOM, 0, 100);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
    }

    /**
     * Long-duration form of showShortToastRes, except that it casts context to Activity for
     * inflation.
     */
    public static void showLongToastRes(Context context, int msgId) {
        String msg = context.getResources().getString(msgId);
        if (context != null && !DeviceInfo.isNullOrEmpty(msg)) {
            View view = ((Activity) context).getLayoutInflater().inflate(R.layout.toast_text, null);
            ((TextView) view.findViewById(R.id.textToast)).setText(msg);
            if (toast == null) {
                toast = new Toast(context);
            }
            toast.setGravity(Gravity.BOTTOM, 0, 100);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();
        }
    }

    /**
     * Centered with no offset. No null or empty check is made here.
     */
    public static void showImageToast(Activity context, int drawableId) {
        LayoutInflater inflate = context.getLayoutInflater();
        View view = inflate.inflate(R.layout.toast_image, null);
        ((ImageView) view.findViewById(R.id.imageToast)).setBackgroundResource(drawableId);
        if (toast == null) {
            toast = new Toast(context);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
