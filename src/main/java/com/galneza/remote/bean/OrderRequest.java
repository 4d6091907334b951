package com.galneza.remote.bean;

/**
 * An order as the backend reports it; status 0 or 3 means paid.
 */
public class OrderRequest {

    public String amount;
    public String billNo;
    /**
     * Both 0 and 3 mean paid, so a test for status == 0 alone misses paid orders.
     */
    public int status;
    public int commited;
}
