/*
 * Wraps one BillingClient for subscriptions: each store call goes through executeWhenReady, which
 * runs it at once when connected or queues it behind a single shared connection attempt. The
 * constructor starts two queries, product details and then owned purchases, so the listener hears
 * of both soon after creation. Purchase results arrive through onPurchasesUpdated, which
 * acknowledges newly bought subscriptions before reporting them. Every store callback checks
 * billingListener first, so setting it to null silences the manager without ending the connection.
 */
package com.bosch.ptmt.measron.iap;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bosch.ptmt.measron.exception.InAppPurchaseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's connection to the store: connects, asks which subscriptions are offered and which the
 * user owns, opens the purchase sheet and acknowledges what was bought. Answers go to the
 * {@link BillingListener}; once the listener is cleared they are dropped.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public Context context;
    public BillingClient billingClient;
    public BillingListener billingListener;

    private final List<String> skus;
    /**
     * Requests waiting for the connection, in the order they were asked; cleared when the attempt
     * finishes or the service disconnects.
     */
    private final List<Runnable> whenReady = new ArrayList<>();

    public BillingManager(Context context, BillingListener billingListener) {
        this(context, billingListener, InAppConstantUtils.availableSkus);
    }

    public BillingManager(Context context, BillingListener billingListener, List<String> skus) {
        this.context = context;
        this.billingListener = billingListener;
        this.skus = skus;
        // enablePendingPurchases lets the store return purchases that are not paid yet;
        // onPurchasesUpdated skips any whose state is not PURCHASED.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        // At construction the client is not connected yet, so both queries queue behind one
        // attempt and run in this order once setup succeeds.
        queryProductDetails();
        queryOwnedPurchases();
    }

    /** Runs the request once the store is connected; connects first when needed. */
    private void executeWhenReady(Runnable request) {
        // Without a client the request is dropped with no report to the listener.
        final BillingClient client = billingClient;
        if (client == null) {
            return;
        }
        if (client.isReady()) {
            request.run();
            return;
        }
        whenReady.add(request);
        // A second or later entry means an attempt is already running and this request just waits
        // for its callback; with the constructor's two queries, the first starts the connection
        // and the second returns here.
        if (whenReady.size() > 1) {
            return;
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The queue is copied and cleared before anything runs, so a request added while
                // these run starts its own attempt instead of being wiped.
                List<Runnable> pending = new ArrayList<>(whenReady);
                whenReady.clear();
                // A failed setup gives the listener one onPurchaseNotCompleted for the whole batch
                // and drops every queued request: three waiting requests produce a single report
                // and none of them runs.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    if (billingListener != null) {
                        billingListener.onPurchaseNotCompleted(billingResult.getResponseCode(),
                                billingResult.getDebugMessage());
                    }
                    return;
                }
                for (Runnable runnable : pending) {
                    runnable.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Requests still waiting are dropped without a report.
                whenReady.clear();
            }
        });
    }

    /** Asks the store for the subscriptions of {@code skus}. */
    public void queryProductDetails() {
        // The product list is built inside the runnable, so skus is read when the connection is
        // up, not when this method is called.
        executeWhenReady(() -> {
            List<QueryProductDetailsParams.Product> products = new ArrayList<>();
            for (String sku : skus) {
                products.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(sku)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
            }
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
            billingClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
                // LinkedHashMap keeps the store's order; a product id returned twice keeps its
                // last details. A failed query still reports, with an empty map.
                Map<String, ProductDetails> byId = new LinkedHashMap<>();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (ProductDetails details : productDetailsList) {
                        byId.put(details.getProductId(), details);
                    }
                }
                if (billingListener != null) {
                    billingListener.onProductDetailsResponse(byId);
                }
            });
        });
    }

    /** Asks the store which subscriptions the user owns. */
    public void queryOwnedPurchases() {
        executeWhenReady(() -> billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (billingResult, purchases) -> {
                    if (billingListener == null) {
                        return;
                    }
                    // A failed query reports an empty list, the same answer as for a user with no
                    // subscriptions.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        billingListener.onOwnedPurchasesResponse(purchases);
                    } else {
                        billingListener.onOwnedPurchasesResponse(Collections.emptyList());
                    }
                }));
    }

    /**
     * Opens the store's purchase sheet for the product's base plan. The outcome comes back through
     * {@link #onPurchasesUpdated}.
     */
    public void launchBillingFlow(Activity activity, ProductDetails productDetails, String obfuscatedAccountId)
            throws InAppPurchaseException {
        // Both checks throw at once, before any connection is attempted, so the caller handles
        // them synchronously.
        if (productDetails == null) {
            throw new InAppPurchaseException("No details of the product to buy.");
        }
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty()) {
            throw new InAppPurchaseException("The product " + productDetails.getProductId() + " has no offer.");
        }
        // The first offer of the store's list is the one bought.
        final BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(offers.get(0).getOfferToken())
                                .build()));
        // A null or empty id leaves the account id unset instead of sending an empty one.
        if (obfuscatedAccountId != null && !obfuscatedAccountId.isEmpty()) {
            builder.setObfuscatedAccountId(obfuscatedAccountId);
        }
        executeWhenReady(() -> {
            BillingResult result = billingClient.launchBillingFlow(activity, builder.build());
            // The immediate result only covers whether the sheet opened; ITEM_ALREADY_OWNED is not
            // reported as a failure here, and any other non-OK code goes to
            // onPurchaseNotCompleted.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK
                    && result.getResponseCode() != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
                    && billingListener != null) {
                billingListener.onPurchaseNotCompleted(result.getResponseCode(), result.getDebugMessage());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancel or error comes with a non-OK code; an OK result with a null list is reported
        // the same way, carrying the OK code.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            if (billingListener != null) {
                billingListener.onPurchaseNotCompleted(billingResult.getResponseCode(), billingResult.getDebugMessage());
            }
            return;
        }
        for (Purchase purchase : purchases) {
            // Pending purchases are skipped without any report.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            // An already acknowledged purchase is reported with the update's own result and gets
            // no second acknowledge call.
            if (purchase.isAcknowledged()) {
                if (billingListener != null) {
                    billingListener.onPurchaseAcknowledged(billingResult, purchase);
                }
                continue;
            }
            // Each new purchase gets its own acknowledge request whose report arrives later and
            // independently, so with two purchases the listener may hear them in either order.
            acknowledge(purchase);
        }
    }

    private void acknowledge(final Purchase purchase) {
        executeWhenReady(() -> billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                ackResult -> {
                    if (billingListener == null) {
                        return;
                    }
                    // Only an acknowledged purchase is reported as bought; a failed acknowledge
                    // reports the acknowledge call's code and message.
                    if (ackResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        billingListener.onPurchaseAcknowledged(ackResult, purchase);
                    } else {
                        billingListener.onPurchaseNotCompleted(ackResult.getResponseCode(), ackResult.getDebugMessage());
                    }
                }));
    }

    public void endConnection() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }
}
