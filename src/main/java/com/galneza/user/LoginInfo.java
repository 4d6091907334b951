package com.galneza.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the game passes to SjyxSDK.login; it travels to the login screen as the extra
 * "sj_login_info".
 */
public class LoginInfo implements Parcelable {

    private int appid;
    private String agent;

    public LoginInfo() {
    }

    protected LoginInfo(Parcel in) {
        // Must read in the order writeToParcel writes: appid, then agent.
        appid = in.readInt();
        agent = in.readString();
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor.
        dest.writeInt(appid);
        dest.writeString(agent);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * Android finds this field by its name when it recreates the object.
     */
    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel in) {
            return new LoginInfo(in);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };
}
