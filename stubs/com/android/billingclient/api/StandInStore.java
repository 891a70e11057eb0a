// Stand-in for the Google Play store behind Play Billing (com.android.billingclient:billing), which
// can't be had here. It lists the app's subscriptions with their base plans, periods and prices in
// the currency of the device's region, and answers as the store does for a user who has paid
// nothing: no purchases, and a purchase sheet that the user leaves without paying. Nothing in the
// app can change that; only code in this package (the tests' helper) can.
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StandInStore {

    /** A base plan: its id, billing period (ISO 8601) and price in whole hundredths. */
    private static final class Plan {
        final String basePlanId;
        final String period;
        final long cents;
        final boolean monthlyTrial;

        Plan(String basePlanId, String period, long cents, boolean monthlyTrial) {
            this.basePlanId = basePlanId;
            this.period = period;
            this.cents = cents;
            this.monthlyTrial = monthlyTrial;
        }
    }

    /** The subscriptions set up for the app in the store, by product id. */
    private static final Map<String, List<Plan>> CATALOGUE = new LinkedHashMap<>();

    static {
        CATALOGUE.put("com.bosch.ptmt.measron.pro", Arrays.asList(
                new Plan("pro-1month", "P1M", 699, true),
                new Plan("pro-1year", "P1Y", 6999, false)));
        CATALOGUE.put("com.bosch.ptmt.measron.pro.export", Arrays.asList(
                new Plan("pro-export-1month", "P1M", 399, true),
                new Plan("pro-export-1year", "P1Y", 3999, false)));
        // Multi-licence: the monthly price of one licence.
        CATALOGUE.put("com.bosch.ptmt.measron.pro.multilicense.3", Collections.singletonList(
                new Plan("multilicense-3-1month", "P1M", 699, false)));
    }

    /** What the user owns: product id to purchase. Empty for a user who has paid nothing. */
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();

    /** Whether the user completes the purchase sheet by paying; false for this stand-in. */
    static boolean userPays = false;

    private StandInStore() {
    }

    static synchronized void reset() {
        OWNED.clear();
        userPays = false;
    }

    static boolean isListed(String productId) {
        return CATALOGUE.containsKey(productId);
    }

    static synchronized boolean owns(String productId) {
        return OWNED.containsKey(productId);
    }

    static ProductDetails productDetails(String productId, String productType) {
        List<Plan> plans = CATALOGUE.get(productId);
        if (plans == null || !BillingClient.ProductType.SUBS.equals(productType)) {
            return null;
        }
        Currency currency = currency();
        List<ProductDetails.SubscriptionOfferDetails> offers = new ArrayList<>();
        for (Plan plan : plans) {
            ProductDetails.PricingPhase regular = phase(plan.cents, currency, plan.period, 0,
                    ProductDetails.RecurrenceMode.INFINITE_RECURRING);
            offers.add(new ProductDetails.SubscriptionOfferDetails(plan.basePlanId, null,
                    token(productId, plan.basePlanId, null), Collections.emptyList(),
                    Collections.singletonList(regular)));
            if (plan.monthlyTrial) {
                ProductDetails.PricingPhase free = phase(0, currency, "P1M", 1,
                        ProductDetails.RecurrenceMode.FINITE_RECURRING);
                offers.add(new ProductDetails.SubscriptionOfferDetails(plan.basePlanId, "free-trial",
                        token(productId, plan.basePlanId, "free-trial"), Collections.singletonList("trial"),
                        Arrays.asList(free, regular)));
            }
        }
        String name = productId.endsWith(".export") ? "Pro Export" : "Pro";
        return new ProductDetails(productId, BillingClient.ProductType.SUBS, name + " (measuring app)", name,
                name + " subscription", offers);
    }

    static synchronized List<Purchase> ownedPurchases(String productType) {
        if (!BillingClient.ProductType.SUBS.equals(productType)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(OWNED.values());
    }

    /** The end of the purchase sheet: a purchase if the user pays, else null. */
    static synchronized Purchase checkout(String productId, String packageName) {
        if (!userPays) {
            return null;
        }
        return grant(productId, packageName);
    }

    /** Records that the user owns productId and returns the new, unacknowledged purchase. */
    static synchronized Purchase grant(String productId, String packageName) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + UUID.randomUUID());
            json.put("packageName", packageName);
            json.put("productIds", new JSONArray(Collections.singletonList(productId)));
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("quantity", 1);
            json.put("autoRenewing", true);
            json.put("acknowledged", false);
            Purchase purchase = new Purchase(json.toString(), "");
            OWNED.put(productId, purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        for (Map.Entry<String, Purchase> entry : OWNED.entrySet()) {
            Purchase purchase = entry.getValue();
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                try {
                    JSONObject json = new JSONObject(purchase.getOriginalJson());
                    json.put("acknowledged", true);
                    entry.setValue(new Purchase(json.toString(), purchase.getSignature()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }
        }
        return false;
    }

    private static Currency currency() {
        try {
            return Currency.getInstance(Locale.getDefault());
        } catch (IllegalArgumentException e) {
            return Currency.getInstance("USD");
        }
    }

    private static ProductDetails.PricingPhase phase(long cents, Currency currency, String period, int cycles,
                                                     int recurrence) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        format.setCurrency(currency);
        String formatted = cents == 0 ? "Free" : format.format(cents / 100.0);
        return new ProductDetails.PricingPhase(formatted, cents * 10_000L, currency.getCurrencyCode(), period,
                cycles, recurrence);
    }

    private static String token(String productId, String basePlanId, String offerId) {
        return Integer.toHexString((productId + "/" + basePlanId + "/" + offerId).hashCode());
    }
}
