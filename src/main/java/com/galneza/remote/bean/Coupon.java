package com.galneza.remote.bean;

/**
 * A voucher of the account. Times are seconds since 1970 in text; status 1 usable, 2 used,
 * 3 in use, 4 expired.
 */
public class Coupon {

    String id;
    String name;
    String description;
    int amount;
    int minAmount;
    int limitAmount;
    /**
     * These are seconds held as text. Parse them before comparing: "999" sorts after "1000" as
     * text.
     */
    String startTime;
    String endTime;
    /** Ids of the games it can pay for, separated by ",". */
    String appIds;
    int status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getAmount() {
        return amount;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public int getLimitAmount() {
        return limitAmount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getAppIds() {
        return appIds;
    }

    public int getStatus() {
        return status;
    }
}
