/*
 * Shows the signed-in user's subscription state and offers dialogs to manage or cancel it.
 * onCreate binds the click handlers, then reads the stored user configuration JSON from shared
 * preferences with Gson and fills the status, period and renewal fields from its Subscription.
 * onClick either closes the screen or builds a confirmation dialog whose buttons hand control to
 * listener objects that receive this activity. onResume reports the screen to analytics on every
 * resume.
 */
package com.bosch.ptmt.measron.ui.activity.subscription;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bosch.ptmt.na.measrOn.R;
import com.google.gson.Gson;

import com.bosch.ptmt.measron.tealium.Analytics;

import com.bosch.ptmt.measron.ui.activity.subscription.ManageSubscriptionListener;

import com.bosch.ptmt.measron.ui.activity.subscription.CancelListener;
import com.bosch.ptmt.measron.ui.activity.subscription.DismissListener;
import com.bosch.ptmt.measron.ui.activity.subscription.UnsubscribeListener;

import com.bosch.ptmt.measron.utils.AppUtils;

import com.bosch.ptmt.measron.ui.user.account.SessionManager;
import com.bosch.ptmt.measron.ui.user.account.Subscription;

/**
 * Class SubscriptionDetailsActivity
 * <p>
 * This activity shows the details of the user subscription status.
 */
public class SubscriptionDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used as the start index when trimming the renewal date.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Stays null when no session configuration is stored, in which case the value fields keep
     * their layout text.
     */
    public Subscription subscription = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);

        View view = View.inflate(this, R.layout.activity_subscription_details_legacy, null);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setContentView(view);

        TextView backButton = view.findViewById(R.id.subscription_back);
        // Back and done share this activity as listener; onClick tells them apart by view ID.
        backButton.setOnClickListener(this);
        backButton = view.findViewById(R.id.subscription_done);
        backButton.setOnClickListener(this);
        TextView restoreButton = view.findViewById(R.id.restore_subscription);
        restoreButton.setOnClickListener(this);
        TextView manageSubscription = view.findViewById(R.id.manage_subscription);
        manageSubscription.setOnClickListener(this);
        TextView unsubscribe = view.findViewById(R.id.unsubscribe_subscription);
        unsubscribe.setOnClickListener(this);

        TextView subscriptionStatus = view.findViewById(R.id.subscription_status_value);
        TextView period = view.findViewById(R.id.period_value);
        TextView nextRenewalDate = view.findViewById(R.id.next_renewal_value);
        TextView renewalCosts = view.findViewById(R.id.costs_of_renewal_value);
        TextView paymentMethod = view.findViewById(R.id.payment_method_value);

        // The configuration is stored as one JSON string; a missing or empty entry makes Gson
        // return null, which the check below covers.
        SharedPreferences sharedPreferences = this.getSharedPreferences("MY_DATA", Context.MODE_PRIVATE);
        SessionManager sessionManager =  new Gson().fromJson(sharedPreferences.getString("UserConfiguration",
            ""), SessionManager.class);
        if(null != sessionManager) {
            subscription = sessionManager.getUserConfiguration().getSubscription();
        }

        if (subscription != null) {
            // Free is tested first, so a list holding both a free and a pro ID is shown as free,
            // with unknown renewal date and period.
            if(subscription.getProductIds().contains("MEASURE_ON_FREE")) {
                subscriptionStatus.setText(R.string.free);
                nextRenewalDate.setText(R.string.unknown);
                period.setText(R.string.unknown);
            } else {
                // The actual pro period depends of the subscription type (trial, monthly or annual)
                subscriptionStatus.setText(R.string.pro);
                // Keeps only the first ten characters of the stored renewal string, so that string
                // must be at least ten characters long or substring throws.
                nextRenewalDate.setText(subscription.getRenewalDate().substring(DEFAULT_VALUE, 10));

                // Checked in the order annual, monthly, trial, and the first match wins; if none
                // matches, the period field keeps its layout text.
                if (subscription.getProductIds().contains("MEASURE_ON_PRO_ANNUAL")) {
                    period.setText(R.string.annual);
                } else if (subscription.getProductIds().contains("MEASURE_ON_PRO_MONTHLY")) {
                    period.setText(R.string.monthly);
                } else if (subscription.getProductIds().contains("MEASURE_ON_PRO_TRIAL")) {
                    period.setText(R.string.trial);
                    // A trial overrides the pro status set above, so both status and period read
                    // trial.
                    subscriptionStatus.setText(R.string.trial);
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Back and done behave the same and just close the activity.
        if (view.getId() == R.id.subscription_back) {
            finish();

        } else if (view.getId() == R.id.subscription_done) {
            finish();

        } else if (view.getId() == R.id.manage_subscription) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.info));
            builder.setMessage(getResources().getString(R.string.manage_subscription_message));
            builder.setCancelable(true);

            // The positive listener receives this activity; the negative one is a shared single
            // instance.
            builder.setPositiveButton(
                getResources().getString(R.string.ok),
                new ManageSubscriptionListener(this));

            builder.setNegativeButton(
                getResources().getString(R.string.cancel),
                CancelListener.INSTANCE);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // Dialog buttons exist only after show(), so the colours must be set after that call.
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.boschBlueColor));

        } else if (view.getId() == R.id.unsubscribe_subscription) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            builder.setTitle(Html.fromHtml(new StringBuilder("<b>").append(getString(R.string.unsubscribe_measureon_pro))
                .append("<b>").toString(), Html.FROM_HTML_MODE_LEGACY));
            // Not cancelable, so the dialog closes only through one of its two buttons.
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.unsubscribe_warning_description));
            builder.setPositiveButton(Html.fromHtml("<b>" + getString(R.string.str_continue) + "<b>", Html.FROM_HTML_MODE_LEGACY), new UnsubscribeListener(this));
            builder.setNegativeButton(getString(R.string.cancel), DismissListener.INSTANCE);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // Set after show() for the same reason as the colours above; the bold title and button
            // label come from the HTML markup.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen counts as another view.
        Analytics.trackScreen("Cloud - Subscription Status", null);
    }

}
