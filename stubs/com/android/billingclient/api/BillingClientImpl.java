// Stand-in for the implementation inside Google Play Billing (com.android.billingclient:billing),
// which no registry here serves. Answers come from StandInStore on the main thread, as Play's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class BillingClientImpl extends BillingClient {

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int state = ConnectionState.DISCONNECTED;

    BillingClientImpl(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    @Override
    public boolean isReady() {
        return state == ConnectionState.CONNECTED;
    }

    @Override
    public int getConnectionState() {
        return state;
    }

    /**
     * In this stub, a second call while the client is still connecting posts another setup
     * callback, whereas Play Billing answers at once with DEVELOPER_ERROR. The stub also never
     * calls onBillingServiceDisconnected.
     */
    @Override
    public void startConnection(final BillingClientStateListener listener) {
        if (isReady()) {
            listener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK, ""));
            return;
        }
        if (state == ConnectionState.CLOSED) {
            listener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.DEVELOPER_ERROR,
                    "Client was already closed and can't be reused. Please create another instance."));
            return;
        }
        state = ConnectionState.CONNECTING;
        main.post(() -> {
            state = ConnectionState.CONNECTED;
            listener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK, ""));
        });
    }

    @Override
    public void endConnection() {
        state = ConnectionState.CLOSED;
    }

    private BillingResult notReady() {
        return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        if (!isReady()) {
            listener.onProductDetailsResponse(notReady(), new ArrayList<>());
            return;
        }
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            ProductDetails details = StandInStore.productDetails(product.getProductId(), product.getProductType());
            if (details != null) {
                found.add(details);
            }
        }
        main.post(() -> listener.onProductDetailsResponse(BillingResult.of(BillingResponseCode.OK, ""), found));
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        if (!isReady()) {
            listener.onQueryPurchasesResponse(notReady(), new ArrayList<>());
            return;
        }
        final List<Purchase> owned = StandInStore.ownedPurchases(params.getProductType());
        main.post(() -> listener.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK, ""), owned));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return notReady();
        }
        final String productId = params.getProductId();
        if (productId == null || !StandInStore.isListed(productId)) {
            return BillingResult.of(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase.");
        }
        if (StandInStore.owns(productId)) {
            final BillingResult owned = BillingResult.of(BillingResponseCode.ITEM_ALREADY_OWNED,
                    "Item is already owned.");
            main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(owned, null));
            return owned;
        }
        // The purchase sheet is shown; the user leaves it without paying unless the store was told
        // that the user pays.
        main.post(() -> {
            // The stub opens no screen: StandInStore.checkout alone decides the outcome. Play
            // Billing instead shows its purchase screen over the given activity.
            Purchase bought = StandInStore.checkout(productId, activity.getPackageName());
            if (bought == null) {
                purchasesUpdatedListener.onPurchasesUpdated(
                        BillingResult.of(BillingResponseCode.USER_CANCELED, "User canceled the purchase flow."), null);
            } else {
                List<Purchase> list = new ArrayList<>();
                list.add(bought);
                purchasesUpdatedListener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.OK, ""), list);
            }
        });
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        if (!isReady()) {
            listener.onAcknowledgePurchaseResponse(notReady());
            return;
        }
        final boolean known = StandInStore.acknowledge(params.getPurchaseToken());
        main.post(() -> listener.onAcknowledgePurchaseResponse(known
                ? BillingResult.of(BillingResponseCode.OK, "")
                : BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "Purchase token is unknown.")));
    }
}
