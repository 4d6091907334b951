package com.galneza.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class DeviceUtils {

    /** First non-loopback IPv4 address of this device, or "" when there is none. */
    public static String getIp(Context context) {
        try {
            // getNetworkInterfaces may return null; Collections.list then throws and the catch
            // gives "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped; interfaces are taken in the order
                    // the system lists them.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }

    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Any failure, such as a missing Wi-Fi service, is logged and gives "".
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            Logger.error(e);
            return "";
        }
    }

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the app declares no meta-data.
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** An int meta-data value of the host app, 0 when it is missing. */
    public static int getMetaInt(Context context, String key) {
        Bundle meta = getMetaData(context);
        // A value not stored as an int, e.g. text in the manifest, also gives 0.
        return meta == null ? 0 : meta.getInt(key, 0);
    }

    /** A meta-data value of the host app as text, null when it is missing. */
    public static String getMetaString(Context context, String key) {
        Bundle meta = getMetaData(context);
        Object value = meta == null ? null : meta.get(key);
        // String.valueOf also turns numeric meta-data, which Android stores as numbers, into text.
        return value == null ? null : String.valueOf(value);
    }

    /** "wifi", "mobile" (or the type name of another network), or "none". */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null manager or no active network both count as "none".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getTypeName();
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String number) {
        // matches needs the whole string to fit, so spaces or a +86 prefix fail.
        return number != null && number.matches("1\\d{10}");
    }

    public static byte[] stringToBytes(String data) {
        // Null throws NullPointerException.
        return data.getBytes(StandardCharsets.UTF_8);
    }

    public static String bytesToString(byte[] data) {
        // Bytes that are not valid UTF-8 become U+FFFD.
        return new String(data, StandardCharsets.UTF_8);
    }
}
