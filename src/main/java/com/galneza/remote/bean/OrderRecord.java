package com.galneza.remote.bean;

/**
 * An order kept on the device until the backend reports it paid.
 */
public class OrderRecord {

    /**
     * The same names and types as OrderRequest, so a reported order's values can be copied across
     * field by field.
     */
    public String amount;
    public String billNo;
    public int status;
    public int commited;
    public long ctime;

    @Override
    public String toString() {
        return "OrderRecord{billNo=" + billNo + ", amount=" + amount + ", status=" + status
                + ", commited=" + commited + ", ctime=" + ctime + "}";
    }
}
