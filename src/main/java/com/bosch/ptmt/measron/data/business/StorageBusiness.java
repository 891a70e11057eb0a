package com.bosch.ptmt.measron.data.business;

import a2.DialogBuilder;
import a2.DialogCallback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bosch.ptmt.na.measrOn.R;

import java.text.DecimalFormat;

import n2.AnalyticsTracker;

import r3.LayoutConstants;
import r3.PlanStatusProvider;

import t.CiamLoginManager;

import u.PurchaseInfo;

public class StorageBusiness {

    private final Context context;
    private final CiamLoginManager connectionLiveData;
    /**
     * Static, so show-once state is shared by all instances and outlives any one of them.
     */
    public static boolean isWarningBannerShown;
    /**
     * Static, so the exceeded banner shows once per crossing of the limit, across instances.
     */
    private static boolean isBannerShown;

    public StorageBusiness(Context context) {
        this.context = context;
        this.connectionLiveData = new CiamLoginManager(context);
    }

    /**
     * calculates the storage consumed by the user
     *
     * @return - storage consumed by the user in percentage
     */
    private double calConsumedStoragePercentage() {
        if (connectionLiveData.isCloudEnabled()) {
            // Example: 4.6 used of a limit of 5 gives 92.0. A zero limit gives `Infinity`, or
            // `NaN` when usage is also zero, and `NaN` fails every threshold test.
            double usedSpace = PlanStatusProvider.toUsageValue(PurchaseInfo.getInstance().getUsedStorage());
            double progress = ((double) usedSpace / (double) connectionLiveData.getStorageLimit()) * 100;
            return progress;
        }

        //Not applicable if cloud is not enabled.
        return 0;
    }

    /**
     * Shows dialog asking user to purchase measron PRO for more storage
     */
    private void showFreeAccountStorageLimitWarning() {
        DialogBuilder builder = new DialogBuilder(context);
        builder.title = context.getString(R.string.storage_limit_exceeded);
        builder.message = context.getString(R.string.photo_limit_reached_message_free);

        builder.positiveButtonText = context.getString(R.string.get_measureon_pro);
        builder.negativeButtonText = context.getString(R.string.ok);
        builder.showNegativeButton = true;
        builder.listener = new DialogCallback() {
            @Override
            public void onPositiveButtonClicked() {
                // Opens the store page through a chooser. The negative button has no action of its
                // own.
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(LayoutConstants.STORE_URL));
                context.startActivity(Intent.createChooser(in, "Open With"));
            }

            @Override
            public void onNegativeButtonClicked() {

            }
        };
        builder.show();
    }

    /**
     * Triggers a banner on home screen to warn user about the storage limit is about to reach
     * If the user has consumed 90% of the purchased storage
     */
    private void triggerStorageLimitReachedWarningBanner() {
        if (connectionLiveData.isCloudEnabled()) {
            double percentage = calConsumedStoragePercentage();
            // Only the 90 to 100 band reaches here, because 100 and above is handled by
            // `triggerStorageExceededBanner`.
            if (percentage > 90) {
                // Cleared so the exceeded banner shows again if usage later reaches 100.
                isBannerShown = false;
                if (!isWarningBannerShown) {
                    // Shows the remaining share to one decimal. For example, 92.34 used shows
                    // "7.7%".
                    AnalyticsTracker.getInstance().showBanner(String.format(context.getString(R.string.cloud_storage_information),
                            new DecimalFormat("#.#").format(100 - percentage) + "%"));
                    AnalyticsTracker.getInstance().bannerName = "Storage_banner";
                }
                isWarningBannerShown = true;
            } else {
                // Only the storage banner is marked closed; a different current banner is left as
                // it is.
                if(AnalyticsTracker.getInstance().bannerName.equals("Storage_banner"))
                    AnalyticsTracker.getInstance().bannerName = "banner_close";

                isWarningBannerShown = false;
            }
        }
    }

    /**
     * Returns true if storage limit reached
     *
     * @return true if the used storage has reached the storage limit
     */
    public boolean isStorageLimitExceeded() {
        // Compares raw values rather than the percentage, so a zero limit counts as exceeded even
        // with zero usage.
        return connectionLiveData.isCloudEnabled() && PlanStatusProvider.toUsageValue(PurchaseInfo.getInstance().getUsedStorage()) >= connectionLiveData.getStorageLimit();
    }

    /**
     * Refreshes the used storage value and updates the storage banner
     */
    public void startSorageCalculation() {
        if (connectionLiveData.isCloudEnabled()) {
            // Refresh used storage value if cloud is enabled
            PurchaseInfo.getInstance().refresh();
            // The banner check follows the refresh call and reads used storage from `PurchaseInfo`
            // again.
            triggerStorageExceededBanner();
        }
    }

    /**
     * Shows a dialog hence warning the user about storage
     */
    public void storageLimitWarning() {
        // Accounts that are neither free nor pro get no dialog.
        if (connectionLiveData.isFreeAccount()) {
            showFreeAccountStorageLimitWarning();
        } else if (connectionLiveData.isProAccount()) {
            DialogBuilder builder = new DialogBuilder(context);
            builder.title = context.getString(R.string.storage_limit_exceeded);
            builder.message = context.getString(R.string.photo_limit_reached_message_pro);

            builder.positiveButtonText = context.getString(R.string.ok);
            builder.show();
        }
    }

    /**
     * Triggers storage exceeded banner
     */
    public void triggerStorageExceededBanner() {
        if (calConsumedStoragePercentage() >= 100) {

            // Cleared so the warning banner can show again if usage drops back into the 90 to 100
            // band.
            isWarningBannerShown = false;

            String bannerName = context.getResources().getString(R.string.cloud_storage_limit_exceeded_message_free);
            if (connectionLiveData.isProAccount()) {
                bannerName = context.getResources().getString(R.string.cloud_storage_limit_exceeded_message_pro);
            }

            if (!isBannerShown) {
                AnalyticsTracker.getInstance().showBanner(bannerName);
                AnalyticsTracker.getInstance().bannerName = "Storage_banner";

            }
            isBannerShown = true;
        } else {
            triggerStorageLimitReachedWarningBanner();
        }
    }


}
