package com.bosch.ptmt.measron.iap;

import com.android.billingclient.api.Purchase;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference;

/**
 * Records the licences of a store purchase in the app's licence flags. Only a paid purchase counts;
 * a pending one (not paid yet) gives no licence.
 */
public final class PurchaseLicences {

    private PurchaseLicences() {
    }

    /** Returns whether the purchase gave a licence. */
    public static boolean record(Purchase purchase, EncryptedSharedPreference prefs) {
        if (purchase == null || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return false;
        }
        boolean licensed = false;
        for (String product : purchase.getProducts()) {
            if (product.equals(InAppConstantUtils.skuProExport)) {
                prefs.setProExportPurchaseSku(true);
            } else if (product.equals(InAppConstantUtils.skuProCloud)) {
                prefs.setProCloudPurchaseSku(true);
            } else if (product.startsWith(InAppConstantUtils.skuMultiLicenseGroup)) {
                prefs.setProCloudMultiLicenseSku(true);
            } else {
                continue;
            }
            prefs.setInAppPurchaseSku(product);
            licensed = true;
        }
        return licensed;
    }
}
