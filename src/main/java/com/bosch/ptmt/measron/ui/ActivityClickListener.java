/*
 * Serves the clickable rows of both the settings screen and the account screen. It first checks
 * which of the two activities it was given, then branches on the clicked view's id. An id that
 * matches no branch, or an activity of any other type, does nothing.
 */
package com.bosch.ptmt.measron.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.app.MeasrComponent;
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.ui.activity.ConfigurationTypeActivity;
import com.bosch.ptmt.measron.ui.activity.StorageSelectionActivity;
import com.bosch.ptmt.measron.ui.activity.SubscriptionStatusActivity;
import com.bosch.ptmt.measron.ui.ciam.CIAMLoginActivity;
import com.bosch.ptmt.measron.utils.DemoProjectCreator;
import com.bosch.ptmt.na.measrOn.R;

import io.reactivex.schedulers.Schedulers;

/**
 * The one click listener of the rows of the older settings and user account screens: it tells
 * the rows apart by the clicked view and opens what each row names.
 */
public class ActivityClickListener implements View.OnClickListener {
    private final Activity activity;

    public ActivityClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The cast gives access to the settings screen's own methods, such as resetting to
        // defaults and opening screens.
        if (activity instanceof SettingsActivity) {
            SettingsActivity settings = (SettingsActivity) activity;
            if (id == R.id.ic_close) {
                settings.onBackPressed();
            } else if (id == R.id.text_reset_to_default) {
                settings.resetToDefaults();
            } else if (id == R.id.layout_configuration_type) {
                settings.openActivity(ConfigurationTypeActivity.class);
            } else if (id == R.id.layout_memory_selection) {
                settings.openActivity(StorageSelectionActivity.class);
            } else if (id == R.id.layout_plan_status) {
                settings.openActivity(SubscriptionStatusActivity.class);
            } else if (id == R.id.layout_ciam) {
                settings.openActivity(CIAMLoginActivity.class);
            } else if (id == R.id.layout_cloud_connectivity) {
                settings.openActivity(SignupCredentialsActivity.class);
            } else if (id == R.id.layout_create_demo) {
                // The demo project creator gets its repositories from the app component.
                MeasrComponent component = Measr.get().getComponent();
                // The demo project is created on the IO scheduler; this screen does not observe
                // the result.
                new DemoProjectCreator(settings, component.get(PhotoMarkupRepository.class), component.get(ProjectRepository.class))
                        .createDemoProject().subscribeOn(Schedulers.io()).subscribe();
            } else if (id == R.id.layout_onboarding) {
                // Named by class name: the onboarding comes into the build after this screen.
                Intent intent = new Intent().setClassName(settings, "com.bosch.ptmt.measron.ui.activity.OnBoardingActivity");
                // These extras tell the onboarding screen that it was opened from settings and not
                // at app start.
                intent.putExtra("IS_FROM_START", false);
                intent.putExtra("isFromSettingsScreen", true);
                settings.startActivity(intent);
            }
        } else if (activity instanceof UserAccountActivity) {
            UserAccountActivity account = (UserAccountActivity) activity;
            if (id == R.id.text_useraccount_done) {
                // Done closes the account screen.
                activity.finish();
            } else if (id == R.id.layout_app_settings) {
                // SettingsActivity answers 1234 after a language change; the account screen then
                // recreates itself on request code 12231.
                activity.startActivityForResult(new Intent(activity, SettingsActivity.class), 12231);
            } else if (id == R.id.btn_sign_up) {
                activity.startActivity(new Intent(activity, SignupCredentialsActivity.class));
            } else if (id == R.id.layout_user_data) {
                activity.startActivity(new Intent(activity, UserAccountEditActivity.class));
            } else if (id == R.id.layout_EULA) {
                // Each legal row passes a link resource together with a document key to the
                // account screen, which decides how to open it.
                account.openLinkOrDocument(R.string.url_terms, "terms");
            } else if (id == R.id.layout_privacy_statement) {
                account.openLinkOrDocument(R.string.url_privacy_statement, "dataPrivacy");
            } else if (id == R.id.layout_imprint) {
                account.openLinkOrDocument(R.string.url_imprint, "imprint");
            } else if (id == R.id.layout_oss_info) {
                account.openLinkOrDocument(R.string.url_oss_info, "ossInfo");
            } else if (id == R.id.layout_third_party_software_info) {
                account.openLinkOrDocument(R.string.url_third_party_software_info, "thirdPartySoftware");
            }
        }
    }
}
