/*
 * Opens the account screen the way the home toolbar does, by capturing the intent started from a
 * bare AppCompatActivity, then checks row visibility, the intent each row sends, and screens built
 * from those intents. The settings tests seed singletons and shared preferences, click switches
 * and reset, and read the stored values back. The analytics test reads the dispatch list of the
 * Tealium instance "main". Because several holders keep static instances, an @After hook clears
 * them between tests.
 */
package com.bosch.ptmt.measron.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bosch.ptmt.measron.AppStartTest;
import com.bosch.ptmt.measron.NetworkKt;
import com.bosch.ptmt.measron.app.MMPreference;
import com.bosch.ptmt.measron.databinding.LegalBinding;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.ui.activity.ConfigurationTypeActivity;
import com.bosch.ptmt.measron.ui.activity.StorageSelectionActivity;
import com.bosch.ptmt.measron.ui.activity.SubscriptionStatusActivity;
import com.bosch.ptmt.measron.ui.activity.subscription.SubscriptionDetailsActivity;
import com.bosch.ptmt.measron.ui.base.ToUserAccountActivityFromHome;
import com.bosch.ptmt.measron.ui.user.account.AccountTypeHolder;
import com.bosch.ptmt.measron.utils.AppPreferences;
import com.bosch.ptmt.na.measrOn.R;
import com.tealium.core.Tealium;
import com.tealium.dispatcher.Dispatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The older account and settings screens, opened the way the home toolbar opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Sets each private static "instance" field to null by reflection so that no holder carries a
     * previous test's values. If a field name stops matching, ReflectionHelpers throws.
     */
    @After
    public void resetHolders() {
        AccountTypeHolder.setInstance(null);
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(MMPreference.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalSettings.class, "instance", null);
    }

    /**
     * Texts come in AppStartTest.collectTexts' traversal order over the whole decor view, and the
     * exact List.of comparisons in this class depend on that order.
     */
    private static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        AppStartTest.collectTexts(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * goTo only starts an intent from the host activity. The captured intent is then used to build
     * and set up UserAccountActivity.
     */
    private static UserAccountActivity openAccount() {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ToUserAccountActivityFromHome.INSTANCE.goTo(home);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(UserAccountActivity.class, intent).setup().get();
    }

    @Test
    public void accountScreenShowsSignUpAndOpensEditAndSettings() {
        UserAccountActivity account = openAccount();
        // With no user signed in, the sign-up button is visible while the cloud subscription row
        // and the imprint row are gone.
        assertEquals(View.VISIBLE, account.signUpBinding.btnSignUp.getVisibility());
        assertEquals(View.GONE, account.cloudBinding.layoutManageCloudSubscription.getVisibility());
        assertEquals(View.GONE, account.legalBinding.layoutImprint.getVisibility());

        // Each getNextStartedActivity call takes the next intent in start order, so every click is
        // followed directly by its check.
        ShadowActivity shadow = Shadows.shadowOf(account);
        account.signUpBinding.layoutUserData.performClick();
        assertEquals(UserAccountEditActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        account.signUpBinding.btnSignUp.performClick();
        assertEquals(SignupCredentialsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        account.settingsBinding.layoutAppSettings.performClick();
        // App settings open for a result, and the request code 12231 is pinned here.
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(12231, settings.requestCode);
    }

    @Test
    public void signUpShowsTheOfferOfTheAccountType() {
        UserAccountActivity account = openAccount();
        account.signUpBinding.btnSignUp.performClick();
        SignupCredentialsActivity signUp = Robolectric.buildActivity(SignupCredentialsActivity.class,
                Shadows.shadowOf(account).getNextStartedActivity()).setup().get();
        // Exact visible texts in order, including the toolbar's Back and Cancel.
        assertEquals(List.of("Back", "Cancel", "Try PRO for free", "You have been granted PRO for free until 24.09.2021",
                "5 GB cloud storage", "Continue working on your desktop", "PDF export with your own company logo",
                "Sign up", "Learn more"), texts(signUp));
    }

    @Test
    public void legalRowsOpenTheirDocumentOnlineAndTheAppsCopyOffline() {
        UserAccountActivity account = openAccount();
        ShadowActivity shadow = Shadows.shadowOf(account);
        // NetworkKt.setOnline decides which path a legal row takes. Online, it sends an
        // ACTION_VIEW intent for the row's URL string resource. Offline, it opens
        // LegalDocumentsActivity with a document type extra, "terms" for the EULA row.
        NetworkKt.setOnline(true);
        account.legalBinding.layoutPrivacyStatement.performClick();
        Intent online = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, online.getAction());
        assertEquals(account.getString(R.string.url_privacy_statement), online.getDataString());

        NetworkKt.setOnline(false);
        account.legalBinding.layoutEULA.performClick();
        Intent offline = shadow.getNextStartedActivity();
        assertEquals(LegalDocumentsActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals("terms", offline.getStringExtra("legalDocumentType"));
    }

    @Test
    public void offlineLegalRowsOpenTheirDocumentUnderTheRowsOwnTitle() {
        UserAccountActivity account = openAccount();
        NetworkKt.setOnline(false);
        LegalBinding legal = account.legalBinding;
        // The click goes to each row's parent layout rather than the TextView. The document screen
        // built from the resulting intent must show the row's own text as its title.
        for (TextView row : new TextView[] {legal.textImprint, legal.textOssInfo, legal.textThirdPartySoftwareInfo}) {
            ((View) row.getParent()).performClick();
            LegalDocumentsActivity document = Robolectric.buildActivity(LegalDocumentsActivity.class,
                    Shadows.shadowOf(account).getNextStartedActivity()).setup().get();
            assertEquals(row.getText().toString(), ((TextView) document.findViewById(R.id.txt_legal_document_title)).getText().toString());
        }
    }

    @Test
    public void settingsSwitchesAreStoredAndResetToDefaults() {
        // Settings are seeded before the screen is created so that it shows them on setup. 0
        // decimal places shows the zero-decimal hint, and the fractional-inch unit shows the
        // denominator row with 8.
        LocalSettings settings = LocalSettings.getInstance();
        settings.setDecimalPlaces(0);
        settings.setBaseUnit(BaseUnit.ftfractin);
        settings.setDenominator(8);
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(screen.getString(R.string.hint_zero_decimel), screen.decimalText.getText().toString());
        assertEquals(View.VISIBLE, screen.denominatorLayout.getVisibility());
        assertEquals(screen.getString(R.string.selected_denominator, 8), screen.denominatorText.getText().toString());

        Switch angle = screen.findViewById(R.id.angle_45_90);
        Switch hints = screen.findViewById(R.id.show_hints);
        assertTrue(angle.isChecked());
        // Toggling writes through at once. The angle switch goes to LocalSettings, and the hints
        // switch goes to the "SHOW_LRF_WARNING" default preference.
        angle.setChecked(false);
        hints.setChecked(false);
        assertFalse(settings.isAngleChecked());
        // The read defaults to true, so only a stored false passes. At the later read, the default
        // is false, so only a stored true passes.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("SHOW_LRF_WARNING", true));

        screen.findViewById(R.id.text_reset_to_default).performClick();
        // Runs what the reset left on the main looper before the values are read.
        ShadowLooper.idleMainLooper();
        assertTrue(settings.isAngleChecked());
        // Reset restores 2 decimal places, the default base unit, a denominator of 16, the angle
        // switch on and the hints on.
        assertEquals(2, settings.getDecimalPlaces());
        assertEquals(LocalSettings.DEFAULT_BASE_UNIT, settings.getBaseUnit());
        assertEquals(16, settings.getDenominator());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("SHOW_LRF_WARNING", false));

        ShadowActivity shadow = Shadows.shadowOf(screen);
        screen.findViewById(R.id.layout_configuration_type).performClick();
        assertEquals(ConfigurationTypeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.layout_onboarding).performClick();
        Intent onboarding = shadow.getNextStartedActivity();
        // The onboarding screen is named by its class string and must be told it came from
        // settings.
        assertEquals("com.bosch.ptmt.measron.ui.activity.OnBoardingActivity", onboarding.getComponent().getClassName());
        assertTrue(onboarding.getBooleanExtra("isFromSettingsScreen", false));
    }

    @Test
    public void usageStatisticsSwitchDecidesWhatReachesTheAnalytics() {
        // The controller is kept so pause and resume can replay what the screen tracks on resume.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity screen = controller.get();
        List<Dispatch> tracked = Tealium.get("main").getDispatches();
        assertFalse(screen.usageStatisticsSwitch.isChecked());
        // The consent switch starts off and nothing has been dispatched yet.
        assertTrue(tracked.isEmpty());

        screen.usageStatisticsSwitch.setChecked(true);
        controller.pause().resume();
        // Once consent is on, a resume dispatches "Settings - App Settings" as the latest event
        // and stores true under "usage_statistics_consent".
        assertEquals("Settings - App Settings", tracked.get(tracked.size() - 1).getName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("usage_statistics_consent", false));

        screen.usageStatisticsSwitch.setChecked(false);
        // The count is taken after consent is turned off, so the next resume must add no dispatch.
        int count = tracked.size();
        controller.pause().resume();
        assertEquals(count, tracked.size());
    }

    @Test
    public void olderChoiceScreensKeepWhatIsPicked() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(settings);

        settings.findViewById(R.id.layout_configuration_type).performClick();
        ConfigurationTypeActivity types = Robolectric.buildActivity(ConfigurationTypeActivity.class,
                shadow.getNextStartedActivity()).setup().get();
        // Clicks two type rows in turn. Afterwards the holder reports "type0", auto configuration
        // is off and the auto toggle is hidden.
        types.binding.layoutType0.performClick();
        types.binding.layoutType5.performClick();
        assertEquals("type0", AccountTypeHolder.getInstance().getType());
        assertFalse(MMPreference.getInstance().getAutoConfig());
        assertEquals(View.INVISIBLE, types.binding.toggleAuto.getVisibility());

        settings.findViewById(R.id.layout_memory_selection).performClick();
        StorageSelectionActivity storage = Robolectric.buildActivity(StorageSelectionActivity.class,
                shadow.getNextStartedActivity()).setup().get();
        // The heading and five sizes, in view order.
        assertEquals(List.of("Cloud storage", "2 GB", "5 GB", "10 GB", "15 GB", "20 GB"), texts(storage));
        storage.layoutOption2.performClick();
        storage.backButton.performClick();
        assertTrue(storage.isFinishing());
        // A new StorageSelectionActivity built without an intent still marks option 2 and not
        // option 0. The pick therefore outlives the finished screen.
        storage = Robolectric.buildActivity(StorageSelectionActivity.class).setup().get();
        assertEquals(View.VISIBLE, storage.selectedImage2.getVisibility());
        assertEquals(View.INVISIBLE, storage.selectedImage0.getVisibility());

        settings.findViewById(R.id.layout_plan_status).performClick();
        SubscriptionStatusActivity status = Robolectric.buildActivity(SubscriptionStatusActivity.class,
                shadow.getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, status.activeImage.getVisibility());
        status.expiredLayout.performClick();
        status.backButton.performClick();
        assertTrue(status.isFinishing());
        // The same check for the plan status screen: the expired choice survives a new instance.
        status = Robolectric.buildActivity(SubscriptionStatusActivity.class).setup().get();
        assertEquals(View.VISIBLE, status.expiredImage.getVisibility());
        assertEquals(View.INVISIBLE, status.activeImage.getVisibility());
    }

    @Test
    public void olderSubscriptionDetailsShowThePlanOfTheStoredConfiguration() {
        // Reused by both rounds to hold the three shown values.
        String[] shown = new String[3];
        for (String product : new String[] {"MEASURE_ON_PRO_ANNUAL", "MEASURE_ON_FREE"}) {
            // Built but not set up. It serves only as a Context for writing the preference.
            AppCompatActivity context = Robolectric.buildActivity(AppCompatActivity.class).get();
            // commit() writes the user configuration into "MY_DATA" synchronously, before the
            // details screen reads it during setup.
            context.getSharedPreferences("MY_DATA", Context.MODE_PRIVATE).edit().putString("UserConfiguration",
                    "{\"userConfiguration\":{\"subscription\":{\"productIds\":[\"" + product
                            + "\"],\"renewalDate\":\"2027-03-01T10:00:00Z\"}}}").commit();
            SubscriptionDetailsActivity details = Robolectric.buildActivity(SubscriptionDetailsActivity.class).setup().get();
            shown[0] = ((TextView) details.findViewById(R.id.subscription_status_value)).getText().toString();
            shown[1] = ((TextView) details.findViewById(R.id.period_value)).getText().toString();
            shown[2] = ((TextView) details.findViewById(R.id.next_renewal_value)).getText().toString();
            if (product.equals("MEASURE_ON_FREE")) {
                // The free product shows Free and leaves the period and renewal as Unknown. The
                // annual product shows PRO, Annual, and the date part of the stored renewal
                // timestamp.
                assertEquals(List.of("Free", "Unknown", "Unknown"), List.of(shown));
            } else {
                assertEquals(List.of("PRO", "Annual", "2027-03-01"), List.of(shown));
            }
            details.findViewById(R.id.subscription_done).performClick();
            assertTrue(details.isFinishing());
        }
    }
}
