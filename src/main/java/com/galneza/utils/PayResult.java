package com.galneza.utils;

import java.util.Map;

/**
 * An Alipay-style pay result: the map's "resultStatus" ("9000" is success) and "memo".
 */
public class PayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    /**
     * Reads the fields from the map; a null map leaves them null.
     */
    public void parse() {
        // A key missing from the map also leaves its field null.
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            memo = rawResult.get("memo");
        }
    }

    /**
     * Null until parse has run. Compare it with "9000" for success.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
