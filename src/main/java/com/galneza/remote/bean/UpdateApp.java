package com.galneza.remote.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * An update of the game: the offer from the init answer and the state of its download, kept as
 * JSON by UpdateManager and passed to UpdateNaticeLogic in a Parcel (as the same JSON).
 */
public class UpdateApp implements Parcelable {

    public String url;
    public String downloadUrl;
    public String fileName;
    public String apkPath;
    public String appName;
    public String packageName;
    public int versionCode;
    public String version;
    public String tips;
    public int tipsOnWifi;
    public int tipsOnMobile;
    public int updateId;
    /** Download state: 1 done, -1 failed. */
    public int status;
    /** 2 once the update is installed. */
    public int installStatus;
    /** 2 checks only after login. */
    public int checkMode;
    public int autoUpdate;
    public long downloadedSize;
    public long totalSize;
    public int autoUpdateStatus;
    public String finishTip;
    public String packageSizeTip;
    public String updateTitle;
    /**
     * Package-private, but still written to the JSON, since Gson writes every non-static,
     * non-transient field.
     */
    String installApp;
    String upappdata;

    /**
     * Gson uses this no-argument constructor when reading the JSON back.
     */
    public UpdateApp() {
    }

    public void setInstallApp(String installApp) {
        this.installApp = installApp;
    }

    public void setUpappdata(String upappdata) {
        this.upappdata = upappdata;
    }

    /**
     * Both url and downloadUrl get the same address. They differ only if one of them is set again
     * later.
     */
    public void setAppUrl(String appUrl) {
        this.url = appUrl;
        this.downloadUrl = appUrl;
    }

    /**
     * The notice text goes into tips, as there is no notice field.
     */
    public void setNotice(String notice) {
        this.tips = notice;
    }

    public String getUpdateLog() {
        return upappdata;
    }

    /** "0" no update, "1" an update is offered, "2" the update is forced. */
    public String getUpdateStatus() {
        return installApp;
    }

    /**
     * Returns the same value as getUpdateStatus, since both read installApp.
     */
    public String getUpdateType() {
        return installApp;
    }

    @Override
    public String toString() {
        // Writes the whole object as JSON, including installApp and upappdata. The Parcel form and
        // the JSON kept by UpdateManager both depend on this.
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel carries this one string. A new field needs no change here, as long as Gson
        // can write it.
        dest.writeString(toString());
    }

    public static final Creator<UpdateApp> CREATOR = new Creator<UpdateApp>() {
        @Override
        public UpdateApp createFromParcel(Parcel in) {
            // A field missing from the JSON keeps its Java default, 0 or null.
            return new Gson().fromJson(in.readString(), UpdateApp.class);
        }

        @Override
        public UpdateApp[] newArray(int size) {
            return new UpdateApp[size];
        }
    };
}
