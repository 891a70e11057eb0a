/*
 * Connects an AppCompatActivity to in-app subscription billing. createAndAttach builds the
 * manager, registers it as a lifecycle observer and activity-result launcher, and then creates the
 * InAppSubscriptionPurchase with this manager as all four of its listeners. Product details
 * reported by the store are cached in a map, and that cache gates both launching the billing flow
 * and opening the manage screen: while it is empty, those calls do nothing. Store callbacks are
 * passed on to the activity when it implements the matching listener interface, and purchase
 * history also emits events on the global tracker. On the activity's destroy event the observer
 * and launcher are removed, and the billing connection is ended and its listeners cleared.
 */
package com.bosch.ptmt.measron.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository;
import com.bosch.ptmt.cloudconnectionhandler.connection.AppConfiguration;
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationResponse;
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType;
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker;
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.PurchaseHistoryResponseEvent;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.custom.MeasureOnAlertDialog;
import com.bosch.ptmt.measron.data.repository.user.UserRepository;
import com.bosch.ptmt.measron.exception.InAppPurchaseException;
import com.bosch.ptmt.measron.iap.AckSubscriptionListener;
import com.bosch.ptmt.measron.iap.AckSubscriptionUnableToPurchaseListener;
import com.bosch.ptmt.measron.iap.InAppConstantUtils;
import com.bosch.ptmt.measron.iap.InAppSubscriptionPurchase;
import com.bosch.ptmt.measron.iap.PurchaseHistoryResponseListener;
import com.bosch.ptmt.measron.iap.PurchaseLicences;
import com.bosch.ptmt.measron.iap.SubscriptionProductResponseListener;
import com.bosch.ptmt.measron.ui.activity.subscription.ManageSubscriptionActivity;
import com.bosch.ptmt.measron.ui.subscription.SubscriptionDetailsActivity;
import com.bosch.ptmt.measron.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A lifecycle-aware subscription manager.
 * - Once attached to an AppCompatActivity via createAndAttach(...),
 * it will observe the Lifecycle changes of the AppCompatActivity for safely clearing resources when
 * AppCompatActivity.onDestroy() is called.
 * - For general AppCompatActivity callbacks, e.g. onCreate() / onResume(),
 * you can still override those in any normal AppCompatActivity.
 * - Subscription callbacks are forwarded to the attached AppCompatActivity if it implements
 * the corresponding listener interfaces.
 */

public final class UserSubscriptionFlowManager<T extends AppCompatActivity> implements LifecycleObserver,
    AckSubscriptionListener, AckSubscriptionUnableToPurchaseListener,
    PurchaseHistoryResponseListener, SubscriptionProductResponseListener {
    /**
     * Used as the log tag when launchSubscriptionFlow catches an InAppPurchaseException.
     */
    private static final String TAG = UserSubscriptionFlowManager.class.getSimpleName();
    private final T attachedActivity;
    /**
     * Caches product details by SKU, filled only by onSubscriptionProductListResponse. It is empty
     * until the first response, and while empty, launchSubscriptionFlow and the manage-screen
     * branch of openManageSubscription do nothing.
     */
    private final Map<String, ProductDetails> productDetailsHashMap = new HashMap<>();
    /**
     * Assigned after the launcher is registered in createAndAttach and replaced by
     * getLatestInformationFromPlaystore; whichever instance is current when the activity is
     * destroyed is ended there.
     */
    private InAppSubscriptionPurchase inAppSubscriptionPurchase;
    /**
     * Registered in attachToActivityCallbacks and unregistered in clearPurchaseConnection.
     */
    private ActivityResultLauncher<Intent> manageSubscriptionLauncher;
    private final AuthRepository authRepository;
    private final EncryptedSharedPreference prefs;
    private final GlobalEventTracker globalEventTracker;

    /**
     * Instantiate a new UserSubscriptionFlowManager bound to the given AppCompatActivity.
     */

    private UserSubscriptionFlowManager(T appCompatActivity, EncryptedSharedPreference prefs,
                                        AuthRepository authRepository, GlobalEventTracker globalEventTracker) {
        attachedActivity = appCompatActivity;
        this.authRepository = authRepository;
        this.prefs = prefs;
        this.globalEventTracker = globalEventTracker;
    }

    /**
     * This mainly creates a UserSubscriptionFlowManager for the anchor AppCompatActivity and
     * attach the callbacks between this manager and the anchor AppCompatActivity
     *
     * @param appCompatActivity the anchor AppCompatActivity for the lifecycle management
     */

    public static <T extends AppCompatActivity> UserSubscriptionFlowManager<T> createAndAttach(
        T appCompatActivity, EncryptedSharedPreference prefs,
        AuthRepository authRepository, UserRepository userRepository,
        GlobalEventTracker globalEventTracker) {
        UserSubscriptionFlowManager<T> manager =
            new UserSubscriptionFlowManager<>(appCompatActivity, prefs, authRepository,
                globalEventTracker);
        // Attaching must come first and early: AndroidX only lets registerForActivityResult run
        // before the activity reaches STARTED, so createAndAttach belongs in onCreate or earlier.
        manager.attachToActivityCallbacks(appCompatActivity);

        // The manager is passed once for each listener role (acknowledged purchase, unable to
        // purchase, purchase history, product list), so every store callback reaches this class
        // first.
        manager.inAppSubscriptionPurchase =
            new InAppSubscriptionPurchase(appCompatActivity, manager, manager, manager, manager,
                getAvailableSkus(), userRepository);
        return manager;
    }

    public void getLatestInformationFromPlaystore(T appCompatActivity,
                                                  UserRepository userRepository) {
        // Replaces the billing helper with a fresh one, wired like the one in createAndAttach, for
        // the given activity.
        inAppSubscriptionPurchase =
            new InAppSubscriptionPurchase(appCompatActivity, this, this, this, this,
                getAvailableSkus(), userRepository);
    }

    /**
     * Observe the lifecycle of the attached AppCompatActivity and register the launcher
     * for the manage subscription screen.
     *
     * @param appCompatActivity The ref of the anchored AppCompatActivity
     */

    private void attachToActivityCallbacks(AppCompatActivity appCompatActivity) {
        // Adding the observer lets the ON_DESTROY annotation on clearPurchaseConnection fire for
        // this activity.
        attachedActivity.getLifecycle().addObserver(this);

        manageSubscriptionLauncher = appCompatActivity.registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Only a RESULT_OK with data holding a non-null SKU extra starts billing. For
                // example, a screen returning RESULT_OK with the extra set to "x" leads to
                // launchSubscriptionFlow("x", null, ""). Any other result is ignored.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        String _sku = data.getStringExtra(
                            "subscription_type_sku_extra_key");
                        {
                            if (_sku != null) {
                                launchSubscriptionFlow(_sku, null, "");
                            }
                        }
                    }
                }
            });
    }

    /**
     * Clear the purchase connection when the attached AppCompatActivity Lifecycle has reached onDestroy
     */

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void clearPurchaseConnection() {
        // The observer is removed and the launcher unregistered first, so no further lifecycle
        // event or activity result reaches this manager after destroy.
        attachedActivity.getLifecycle().removeObserver(this);
        manageSubscriptionLauncher.unregister();
        // The null guard covers an activity destroyed before createAndAttach assigned the helper.
        // Clearing the four listeners drops the helper's references to this manager, and through
        // it to the activity.
        if (inAppSubscriptionPurchase != null) {
            inAppSubscriptionPurchase.endConnection();
            inAppSubscriptionPurchase.setAckSubscriptionListener(null);
            inAppSubscriptionPurchase.setAckSubscriptionUnableToPurchaseListener(null);
            inAppSubscriptionPurchase.setPurchaseHistoryResponseListener(null);
            inAppSubscriptionPurchase.setSubscriptionProductResponseListener(null);
        }
    }

    public void openManageSubscription(UserRepository userRepository,
                                       AppSharedPreference appPrefs) {
        // Pro cloud subscribers and owners of the pro export SKU go straight to the details
        // screen. Other users get the manage screen only after product details have arrived;
        // before that, the call does nothing.
        if (SubscriptionType.from(appPrefs.getSubscriptionType()).isProCloudVariant() ||
            prefs.isProExportPurchaseSku()) {
            openSubscriptionDetails();
        } else {
            if (!productDetailsHashMap.isEmpty()) {
                Intent _intent = new Intent(attachedActivity.getApplicationContext(),
                    ManageSubscriptionActivity.class);
                manageSubscriptionLauncher.launch(_intent);
            }
        }
    }

    public void openSubscriptionDetails() {
        // The application context only names the target class; the activity starts it, so it opens
        // in the activity's own task.
        Intent _intent = new Intent(attachedActivity.getApplicationContext(),
            SubscriptionDetailsActivity.class);
        attachedActivity.startActivity(_intent);
    }

    public void openPlanSubscriptionFlow(String sku, List<Purchase> purchasesList,
                                         String obfuscatedAccountId) {
        // Public entry point for a plan the user picked; shares the same guard and error handling
        // as the manage-screen result path.
        launchSubscriptionFlow(sku, purchasesList, obfuscatedAccountId);
    }

    private void doManageSubscription(UserRepository userRepository, AppSharedPreference prefs) {
        AppConfiguration appConfiguration = AppConfiguration.load(Measr.getContext());
        if (authRepository.isUserLoggedIn() && appConfiguration != null &&
            appConfiguration.getConfigType().equals("type2")) {
            if (SubscriptionType.from(prefs.getSubscriptionType()).isProCloudVariant()) {
                final UserConfigurationResponse simpleUserSubscription
                    = userRepository.getLocalUserConfiguration().component1();
                long days = DateUtils.getNumberOfTrialDaysLeft(
                    simpleUserSubscription != null &&
                        simpleUserSubscription.getUserSubscriptionData() != null &&
                        simpleUserSubscription.getUserSubscriptionData().getSubscription() != null &&
                        simpleUserSubscription.getUserSubscriptionData().getSubscription().getExpirationDate() != null ?
                        simpleUserSubscription.getUserSubscriptionData().getSubscription().getExpirationDate() :
                        "");
                if (days <= 14 && days > 0) {
                    showTestingPeriodAlert(days);
                } else {
                    openManageSubscriptionsURL();
                }
            } else {
                openManageSubscriptionsURL();
            }
        }
    }

    private void showTestingPeriodAlert(long days) {
        MeasureOnAlertDialog dialog = new MeasureOnAlertDialog(attachedActivity);
        dialog.title(attachedActivity.getString(R.string.testing_period))
            .content(String.format(attachedActivity.getString(R.string.free_pro_expire_on_date_x),
                days + " days"))
            .positiveButtonTitle(attachedActivity.getString(R.string.ok))
            .show();
    }

    private void openManageSubscriptionsURL() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://subscriptions.example/"));
        attachedActivity.startActivity(
            Intent.createChooser(intent, attachedActivity.getString(R.string.open_with)));
    }

    private void launchSubscriptionFlow(String sku, List<Purchase> purchasesList,
                                        String obfuscatedAccountId) {
        try {
            // Billing is attempted only once product details are cached. The SKU is looked up in
            // that cache, and the helper does the actual store call.
            if (!productDetailsHashMap.isEmpty()) {
                inAppSubscriptionPurchase.launchBillingFLow(attachedActivity,
                    productDetailsHashMap.get(sku), purchasesList, obfuscatedAccountId);
            }
        } catch (InAppPurchaseException e) {
            // The exception is logged and swallowed, so callers get no signal that the flow failed
            // to start.
            Logger.e(TAG, e);
        }
    }

    @Override
    public void onPurchaseHistoryResponse(List<Purchase> purchasesList) {
        // For a non-empty list, one PurchaseHistoryResponseEvent is sent per SKU of each purchase,
        // carrying that purchase's product list and time. For example, two purchases with one SKU
        // each send two events.
        if (purchasesList != null && !purchasesList.isEmpty()) {
            for (Purchase purchase : purchasesList) {
                for (String sku : purchase.getSkus()) {
                    purchase.getProducts();
                    long purchaseTime = purchase.getPurchaseTime();
                    globalEventTracker.sendEvent(
                        new PurchaseHistoryResponseEvent(purchase.getProducts(), purchaseTime));
                }
            }
        }

        // The list is forwarded unchanged, even when it is null or empty, and only if the activity
        // implements the listener.
        if (attachedActivity instanceof PurchaseHistoryResponseListener) {
            ((PurchaseHistoryResponseListener) attachedActivity).onPurchaseHistoryResponse(
                purchasesList);
        }
    }

    /**
     * Records the licences of a purchase the store reports as owned.
     */
    public void saveInAppPurchaseDetails(Purchase purchase) {
        PurchaseLicences.record(purchase, prefs);
    }

    @Override
    public void onSubscriptionProductListResponse(Map<String, ProductDetails> productDetailsHashMap) {
        // putAll merges new entries into the cache, overwriting any with the same SKU and keeping
        // the rest. The activity then receives the incoming map, not the merged cache, and can
        // already launch flows from its callback.
        this.productDetailsHashMap.putAll(productDetailsHashMap);

        if (attachedActivity instanceof SubscriptionProductResponseListener) {
            ((SubscriptionProductResponseListener) attachedActivity).onSubscriptionProductListResponse(
                productDetailsHashMap);
        }
    }

    @Override
    public void onAckSubscriptionPurchased(BillingResult billingResult, Purchase purchase) {
        // If the activity does not implement the listener, the acknowledgement is dropped here.
        if (attachedActivity instanceof AckSubscriptionListener) {
            ((AckSubscriptionListener) attachedActivity).onAckSubscriptionPurchased(billingResult,
                purchase);
        }
    }

    @Override
    public void onAckSubscriptionUnableToPurchase(int billingResultCode, String billingMessage) {
        // As with the acknowledged purchase, this result reaches nothing if the activity lacks the
        // interface.
        if (attachedActivity instanceof AckSubscriptionUnableToPurchaseListener) {
            ((AckSubscriptionUnableToPurchaseListener) attachedActivity).onAckSubscriptionUnableToPurchase(
                billingResultCode, billingMessage);
        }
    }

    public static List<String> getAvailableSkus() {
        // Returned directly rather than copied here, so it is the same list passed to every
        // InAppSubscriptionPurchase this class builds.
        return InAppConstantUtils.availableSkus;
    }
}
