/*
 * Lets the user pick a subscription status of "Active", "Expired" or "Cancelled", shown as a tick
 * next to one option. On start it reads the stored status from AppPreferences and ticks the
 * matching option. Taps update subscriptionStatus and set statusChanged.
 */
package com.bosch.ptmt.measron.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bosch.ptmt.na.measrOn.R;

import com.bosch.ptmt.measron.ui.activity.BackClickListener;

import com.bosch.ptmt.measron.utils.AppPreferences;
import com.bosch.ptmt.measron.utils.AppUtils;
import com.bosch.ptmt.measron.utils.PlanStatusProvider;

public class SubscriptionStatusActivity extends AppCompatActivity {

    public ImageView activeImage, expiredImage, cancelledImage, backButton;
    public ConstraintLayout activeLayout, expiredLayout, cancelledLayout;
    /**
     * Holds one of the three status strings, or whatever value was stored before.
     */
    public String subscriptionStatus;
    /**
     * Set by every tap, even on the option already chosen.
     */
    public boolean statusChanged;


    public View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each layout id maps to a fixed status string and its tick image.
            switch (view.getId()) {
                case R.id.layout_active:

                    subscriptionStatus = "Active";
                    showSelectedImage(activeImage);
                    break;

                case R.id.layout_expired:
                    subscriptionStatus = "Expired";
                    showSelectedImage(expiredImage);

                    break;

                case R.id.layout_cancelled:
                    subscriptionStatus = "Cancelled";
                    showSelectedImage(cancelledImage);
                    break;
            }
            statusChanged = true;
        }
    };

    /**
     * Hides all three ticks and then shows only the given view, so a single status appears
     * selected.
     */
    public final void showSelectedImage(View view) {
        activeImage.setVisibility(View.INVISIBLE);
        cancelledImage.setVisibility(View.INVISIBLE);
        expiredImage.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.layout_subscription_status_select);


        activeLayout = findViewById(R.id.layout_active);
        expiredLayout = findViewById(R.id.layout_expired);
        cancelledLayout = findViewById(R.id.layout_cancelled);
        PlanStatusProvider.refresh();

        activeImage = findViewById(R.id.image_active_selected);
        expiredImage = findViewById(R.id.image_expired_selected);
        cancelledImage = findViewById(R.id.image_cancelled_selected);


        backButton = findViewById(R.id.ic_back);
        subscriptionStatus = AppPreferences.getInstance().getSubscriptionStatus(this);
        Log.d("ContentValues", "setPreviousSelectedValue: " + subscriptionStatus);
        // A switch on a String throws NullPointerException when the value is null, so a stored
        // status must be present.
        switch ((subscriptionStatus)) {
            case "Active":
                showSelectedImage(activeImage);
                break;
            case "Expired":
                showSelectedImage(expiredImage);

                break;
            case "Cancelled":
                showSelectedImage(cancelledImage);
                break;
            // Any unknown value shows the "Cancelled" tick, but subscriptionStatus keeps the
            // unknown value until the user taps.
            default:
                showSelectedImage(cancelledImage);

                break;
        }
        activeLayout.setOnClickListener(statusClickListener);
        expiredLayout.setOnClickListener(statusClickListener);
        cancelledLayout.setOnClickListener(statusClickListener);
        // Back handling lives in BackClickListener, which is given this activity.
        backButton.setOnClickListener(new BackClickListener(this));


    }

}
