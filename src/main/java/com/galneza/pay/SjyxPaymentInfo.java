package com.galneza.pay;

/**
 * What the game asks to pay for.
 */
public class SjyxPaymentInfo {

    /** WeChat app id of the last WeChat payment. */
    public static String wxAppId;

    /**
     * Every field is kept as the string it was given, with no parsing or checking, and stays null
     * until it is set. The amount is never turned into a number here, so its format is whatever
     * the game sends.
     */
    private String amount;
    private String billNo;
    private String productname;
    private String productId;
    private String serverId;
    private String extraInfo;
    private String gameMoney;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getGameMoney() {
        return gameMoney;
    }

    public void setGameMoney(String gameMoney) {
        this.gameMoney = gameMoney;
    }
}
