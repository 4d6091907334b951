/*
 * Collects device identifiers, display, network and telephony details once, in the constructor,
 * and exposes them through getters and a few setters. The constructor keeps the application
 * context, fills the fields through initDeviceInfo, then reads a channel tag from a properties
 * asset. The oaid comes from AppConfig.oaId when that is set. Otherwise it comes from a value
 * cached in shared preferences, or is derived from the Android ID, the device ID or a random UUID
 * and then cached for later instances. A failing step is printed and leaves the fields it had not
 * yet set at their initial values.
 */
package com.galneza.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.galneza.config.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.UUID;

public class DeviceInfo {
    protected static final String DEVICE_ID_FILE = "device_id.xml";
    protected static final String DEVICE_ID_KEY = "device_id";
    private String release;
    private String model;
    private String screen;
    private String mac;
    private String imsi = "";
    private String phoneNumber;
    private String simSerial = "";
    private String deviceId = "";
    private String androidId = "";
    private String oaid;
    private String systemInfo = "";
    private String ip;
    private Context context;
    private String channelTag;

    public DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
        // Receives the caller's context rather than the application context, because the screen
        // size is read only when that context is an Activity.
        initDeviceInfo(context);
        Properties properties = new Properties();
        // A missing or unreadable asset is printed and leaves properties empty, so channelTag
        // becomes null.
        try (InputStream in = this.context.getAssets().open("sijiu.properties")) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        channelTag = properties.getProperty("channel_tag");
    }

    private void initDeviceInfo(Context context) {
        try {
            release = android.os.Build.VERSION.RELEASE;
            model = "";
            try {
                model = URLEncoder.encode(Build.MODEL, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Joins the release and the URL-encoded model, e.g. release "10" and model "Model X"
            // give "10@Model+X", since URLEncoder turns a space into '+'.
            systemInfo = release + "@" + model;
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            // With a non-Activity context the metrics keep their zero defaults, so screen becomes
            // "0*0".
            if (context instanceof Activity) {
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            }
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            screen = screenWidth + "*" + screenHeight;
            ip = DeviceUtils.getIp(context);
            mac = DeviceUtils.getMac(context);
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            // An exception from any telephony call jumps to the catch, so fields after it keep
            // their initial values: empty strings for imsi, simSerial and deviceId.
            imsi = telephonyManager.getSubscriberId();
            simSerial = telephonyManager.getSimSerialNumber();
            deviceId = telephonyManager.getDeviceId();
            phoneNumber = telephonyManager.getLine1Number();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not an exception occurred, replacing a null or empty phone number
            // with "+0000".
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = "+0000";
            }
        }
        try {

            oaid = AppConfig.oaId;
            Log.e("kk", "oaid:" + oaid);
            // A non-empty AppConfig.oaId wins, and then nothing is read from or written to
            // preferences.
            if (!TextUtils.isEmpty(oaid)) {
                Log.e("kk", "uuidString is not null:" + oaid);
            } else {
                SharedPreferences prefs = context.getSharedPreferences(DEVICE_ID_FILE, Context.MODE_PRIVATE);
                oaid = prefs.getString(DEVICE_ID_KEY, null);
                if (oaid == null) {
                    // derive from android_id unless it is the known shared value, else from the device id or a random UUID
                    try {
                        if (!"9774d56d682e549c".equals(androidId)) {
                            // nameUUIDFromBytes is deterministic, so the same Android ID maps to
                            // the same oaid on every fresh derivation.
                            oaid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
                            Log.e("kk", "systemId:" + oaid);
                        } else {
                            oaid = !TextUtils.isEmpty(deviceId) ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString() : UUID.randomUUID().toString();
                            Log.e("kk", oaid);
                        }
                    } catch (UnsupportedEncodingException e) {
                        Log.e("kk", "RuntimeException uuidString is" + oaid);
                        // The outer catch prints this exception, so oaid stays null and the
                        // preference write below is skipped.
                        throw new RuntimeException(e);
                    }
                } else {
                    Log.e("kk", "uuidString prefs is not null:" + oaid);
                }
                // Runs for both cached and newly derived values; apply writes asynchronously.
                prefs.edit().putString(DEVICE_ID_KEY, oaid).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public String getChannel() {
        return channelTag;
    }

    /**
     * Returns the application label, or a fixed placeholder string when the lookup fails or the
     * label is empty.
     */
    public String getGameName(Context context) {
        String gameName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            gameName = "" + appInfo.loadLabel(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (TextUtils.isEmpty(gameName)) {
                gameName = "游戏名字";
            }
        }
        return gameName;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getMac() {
        return mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getImsi() {
        return imsi;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    public String getAppVersion() {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSimSerial() {
        return simSerial;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getOaid() {
        return oaid;
    }

    public String getSystemInfo() {
        return systemInfo;
    }

    public String getRelease() {
        return release;
    }

    public String getModel() {
        return model;
    }

    public String getScreen() {
        return screen;
    }

    public String getIp() {
        return ip;
    }
}
