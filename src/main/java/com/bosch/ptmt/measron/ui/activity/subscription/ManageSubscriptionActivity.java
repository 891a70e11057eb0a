/*
 * Three buttons share one click handler: two map to store product identifiers, and every other
 * view, including the cancel button, ends the screen with RESULT_CANCELED. choose puts the product
 * into the result intent and finishes, so the caller reads it in its activity result.
 */
package com.bosch.ptmt.measron.ui.activity.subscription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.iap.InAppConstantUtils;

/**
 * Lets the user pick the plan to buy. The chosen store product goes back to the caller under
 * {@link #EXTRA_SKU}; leaving without a choice cancels.
 */
public class ManageSubscriptionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Key under which the caller finds the chosen product in the result intent's extras.
     */
    public static final String EXTRA_SKU = "subscription_type_sku_extra_key";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_subscription);
        findViewById(R.id.manage_subscription_pro_cloud).setOnClickListener(this);
        findViewById(R.id.manage_subscription_pro_export).setOnClickListener(this);
        findViewById(R.id.manage_subscription_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.manage_subscription_pro_cloud) {
            choose(InAppConstantUtils.skuProCloud);
        } else if (id == R.id.manage_subscription_pro_export) {
            choose(InAppConstantUtils.skuProExport);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void choose(String sku) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SKU, sku));
        finish();
    }
}
