package com.galneza.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.galneza.config.AppConfig;
import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.remote.bean.Coupon;

/**
 * One payment as the SDK's pay pages handle it, passed to PaymentActivity as extra "sj_pay_info".
 * Type 1 is a game purchase on the native pay page; other types use the web pay page.
 */
public class PaymentInfo implements Parcelable {

    private int appId;
    private String appKey;
    private float amount;
    private String billNo;
    /**
     * These start as "" and "0" rather than null, so a payment built by create carries them that
     * way.
     */
    private String uid = "";
    private String gameuid = "";
    private String agent;
    private int type;
    private String productname;
    private String serverId;
    private String extraInfo;
    private String roleid;
    private String level;
    private String orderType = "";
    private String isTest = "0";
    private Coupon coupon;

    public PaymentInfo() {
    }

    /** A game purchase: the game's order with this app's id and key and the role last reported. */
    public static PaymentInfo create(SjyxPaymentInfo info) {
        PaymentInfo payment = new PaymentInfo();
        // Reads AppConfig at call time: appId and appKey as init set them, roleId and roleLevel as
        // last reported, and null if no role was reported yet.
        payment.appId = AppConfig.appId;
        payment.appKey = AppConfig.appKey;
        // Throws NumberFormatException if the amount is not a number and NullPointerException if
        // it is null.
        payment.amount = Float.parseFloat(info.getAmount());
        payment.billNo = info.getBillNo();
        payment.productname = info.getProductname();
        payment.serverId = info.getServerId();
        payment.extraInfo = info.getExtraInfo();
        payment.roleid = AppConfig.roleId;
        payment.level = AppConfig.roleLevel;
        // Type 1 sends this payment to the native pay page.
        payment.type = 1;
        return payment;
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them; a new field has to go
     * into both at the same position.
     */
    protected PaymentInfo(Parcel in) {
        appId = in.readInt();
        appKey = in.readString();
        amount = in.readFloat();
        billNo = in.readString();
        uid = in.readString();
        gameuid = in.readString();
        agent = in.readString();
        type = in.readInt();
        productname = in.readString();
        serverId = in.readString();
        extraInfo = in.readString();
        roleid = in.readString();
        level = in.readString();
        orderType = in.readString();
        isTest = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appId);
        dest.writeString(appKey);
        dest.writeFloat(amount);
        dest.writeString(billNo);
        dest.writeString(uid);
        dest.writeString(gameuid);
        dest.writeString(agent);
        dest.writeInt(type);
        dest.writeString(productname);
        dest.writeString(serverId);
        dest.writeString(extraInfo);
        dest.writeString(roleid);
        dest.writeString(level);
        dest.writeString(orderType);
        dest.writeString(isTest);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this to rebuild the object on the receiving side, for example from the
     * sj_pay_info extra.
     */
    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameuid() {
        return gameuid;
    }

    public void setGameuid(String gameuid) {
        this.gameuid = gameuid;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProductname() {
        return productname;
    }

    public String getServerId() {
        return serverId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getLevel() {
        return level;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getIsTest() {
        return isTest;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
}
