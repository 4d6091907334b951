package com.galneza.push;

import com.google.gson.annotations.SerializedName;

public class AppInfo {
    @SerializedName("label")
    public String label;
    @SerializedName("versionCode")
    public int versionCode;
    @SerializedName("versionName")
    public String versionName;
    @SerializedName("pkgName")
    public String pkgName;
    @SerializedName("firstInstallTime")
    public long firstInstallTime;
    @SerializedName("lastUpdateTime")
    public long lastUpdateTime;
}
