package com.bosch.ptmt.measron.iap;

/**
 * What the account screen shows of a store subscription.
 */
public class PurchaseInfo {
    public String status;
    public String sku;
    public String packageName;
    public String expiryDate;
    public String price;
    public String subscriptionType;
    public String storeName;
}
