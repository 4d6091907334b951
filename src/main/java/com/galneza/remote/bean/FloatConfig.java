package com.galneza.remote.bean;

import java.io.Serializable;

/**
 * The floating ball: its package of pages (floatUrl, checked against zkey) and its place.
 */
public class FloatConfig implements Serializable {

    /**
     * Serializable so the config can be put in an Intent or Bundle. A new field of a type that is
     * not Serializable would break that.
     */
    public int floatType;
    public String floatUrl;
    public String zkey;
    public int leftMargin;
    public int topMargin;
    /**
     * Package-private and read through isShowFloat. toString leaves out the margins and the menu
     * switches.
     */
    boolean showFloat;
    /** The red point and the tips of a ball that FloatViewService builds. */
    public boolean menus;
    public boolean options;

    public boolean isShowFloat() {
        return showFloat;
    }

    @Override
    public String toString() {
        return "FloatConfig{floatType=" + floatType + ", floatUrl=" + floatUrl + ", zkey=" + zkey
                + ", showFloat=" + showFloat + "}";
    }
}
