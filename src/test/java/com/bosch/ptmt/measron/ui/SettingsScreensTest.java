package com.bosch.ptmt.measron.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.ui.activity.ConfigurationTypeActivity;
import com.bosch.ptmt.measron.ui.base.ToUserAccountActivityFromHome;
import com.bosch.ptmt.na.measrOn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The older account and settings screens, opened the way the home toolbar opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private static UserAccountActivity openAccount() {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ToUserAccountActivityFromHome.INSTANCE.goTo(home);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(UserAccountActivity.class, intent).setup().get();
    }

    @Test
    public void accountScreenShowsSignUpAndOpensEditAndSettings() {
        UserAccountActivity account = openAccount();
        assertEquals(View.VISIBLE, account.signUpBinding.btnSignUp.getVisibility());
        assertEquals(View.GONE, account.cloudBinding.layoutManageCloudSubscription.getVisibility());
        assertEquals(View.GONE, account.legalBinding.layoutImprint.getVisibility());

        ShadowActivity shadow = Shadows.shadowOf(account);
        account.signUpBinding.layoutUserData.performClick();
        assertEquals(UserAccountEditActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        account.signUpBinding.btnSignUp.performClick();
        assertEquals(SignupCredentialsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        account.settingsBinding.layoutAppSettings.performClick();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(12231, settings.requestCode);
    }

    @Test
    public void settingsSwitchesAreStoredAndResetToDefaults() {
        LocalSettings settings = LocalSettings.getInstance();
        settings.setDecimalPlaces(0);
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(screen.getString(R.string.hint_zero_decimel), screen.decimalText.getText().toString());

        Switch angle = screen.findViewById(R.id.angle_45_90);
        Switch hints = screen.findViewById(R.id.show_hints);
        assertTrue(angle.isChecked());
        angle.setChecked(false);
        hints.setChecked(false);
        assertFalse(settings.isAngleChecked());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("SHOW_LRF_WARNING", true));

        screen.findViewById(R.id.text_reset_to_default).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(settings.isAngleChecked());
        assertEquals(2, settings.getDecimalPlaces());
        assertEquals(LocalSettings.DEFAULT_BASE_UNIT, settings.getBaseUnit());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("SHOW_LRF_WARNING", false));

        ShadowActivity shadow = Shadows.shadowOf(screen);
        screen.findViewById(R.id.layout_configuration_type).performClick();
        assertEquals(ConfigurationTypeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.layout_onboarding).performClick();
        Intent onboarding = shadow.getNextStartedActivity();
        assertEquals("com.bosch.ptmt.measron.ui.activity.OnBoardingActivity", onboarding.getComponent().getClassName());
        assertTrue(onboarding.getBooleanExtra("isFromSettingsScreen", false));
    }
}
