package com.bosch.ptmt.measron.ui.user.account;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscription of the older cloud's user configuration: the ids of the products the user holds
 * ("MEASURE_ON_FREE", "MEASURE_ON_PRO_ANNUAL", ...) and the date it renews on.
 */
public class Subscription {

    private List<String> productIds = new ArrayList<>();
    private String renewalDate;

    public List<String> getProductIds() {
        return productIds;
    }

    public String getRenewalDate() {
        return renewalDate;
    }
}
