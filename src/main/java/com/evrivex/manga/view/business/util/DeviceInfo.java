/*
 * Small static helpers for checking empty strings, pulling the last number out of text, and
 * reading a device identifier from telephony or Wi-Fi.
 */
package com.evrivex.manga.view.business.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceInfo {

    public static boolean isNullOrEmpty(String source) {
        return source == null || "".equals(source);
    }

    /**
     * Keeps the last regex match, where the unescaped '.' is any one character, so '12 3' matches
     * whole and the space split then leaves '3'; text without digits gives an empty string.
     */
    public static String extractNumber(String source) {
        String result = "";
        Matcher matcher = Pattern.compile("\\d+.?\\d*").matcher(source);
        while (matcher.find()) {
            result = matcher.group();
        }
        if (result.indexOf(" ") >= 0) {
            for (String split : result.split(" ")) {
                result = split;
            }
        }
        return result;
    }

    /**
     * Prefers the telephony device id; only when that is null does it fall back to the Wi-Fi MAC
     * with colons removed, and it returns null if neither is available.
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String deviceId = null;
        if (tm != null && tm.getDeviceId() != null) {
            deviceId = tm.getDeviceId();
        } else if (wifiMan != null && wifiMan.getConnectionInfo() != null) {
            deviceId = wifiMan.getConnectionInfo().getMacAddress();
            if (deviceId != null) {
                deviceId = deviceId.replaceAll(":", "");
            }
        }
        return deviceId;
    }
}
