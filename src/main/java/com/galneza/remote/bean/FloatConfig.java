package com.galneza.remote.bean;

/**
 * The floating ball: its package of pages (floatUrl, checked against zkey) and its place.
 */
public class FloatConfig {

    public int floatType;
    public String floatUrl;
    public String zkey;
    public int leftMargin;
    public int topMargin;
    boolean showFloat;

    public boolean isShowFloat() {
        return showFloat;
    }

    @Override
    public String toString() {
        return "FloatConfig{floatType=" + floatType + ", floatUrl=" + floatUrl + ", zkey=" + zkey
                + ", showFloat=" + showFloat + "}";
    }
}
