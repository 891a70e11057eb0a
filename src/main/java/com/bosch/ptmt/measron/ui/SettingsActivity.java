/*
 * Shows and edits the app-wide settings held by the LocalSettings singleton and AppPreferences:
 * unit, decimal places, fraction denominator, language, angle snapping, hints and usage-statistics
 * consent. onCreate looks up the rows, wires them to one shared ActivityClickListener and to the
 * switch listeners, then calls refreshSettingsViews to copy the stored values into the labels.
 * Sub-screens open as fragments inside lyt_settings through showFragment, and onBackPressed closes
 * them by popping the back stack. restart and resetToDefaults both rebuild the activity, and both
 * rely on attachBaseContext applying the stored locale when the new instance is created.
 */
package com.bosch.ptmt.measron.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.Settings;
import com.bosch.ptmt.na.measrOn.R;

import com.bosch.ptmt.measron.tealium.Analytics;

import com.bosch.ptmt.measron.ui.AngleCheckedListener;
import com.bosch.ptmt.measron.ui.BackStackListener;
import com.bosch.ptmt.measron.ui.HintsCheckedListener;
import com.bosch.ptmt.measron.ui.UsageStatisticsListener;

import com.bosch.ptmt.measron.ui.SettingsCallbacks;

import java.util.Locale;
import java.util.Objects;

import com.bosch.ptmt.measron.ui.ActivityClickListener;

import com.bosch.ptmt.measron.utils.AppPreferences;
import com.bosch.ptmt.measron.utils.AppUtils;

import com.bosch.ptmt.cloudconnectionhandler.utils.LanguageUtils;

public class SettingsActivity extends AppCompatActivity implements SettingsCallbacks.RestartListener {
    /**
     * The LocalSettings singleton; refreshSettingsViews fills every label from it and
     * resetToDefaults writes into it.
     */
    public final Settings settings = LocalSettings.getInstance();
    public TextView unitText, decimalText, denominatorText;
    public ConstraintLayout denominatorLayout;
    public View roundLine, decimalLine;
    public Switch hintsSwitch, angleSwitch, usageStatisticsSwitch;
    /**
     * One listener instance, built with this activity, serves every clickable row in onCreate; it
     * is created at field initialisation, so it already exists when onCreate wires the rows.
     */
    public final View.OnClickListener clickListener = new ActivityClickListener(this);
    public TextView languageText;
    public static final int NO_RESULT_CODE = 0;

    @Override
    public void attachBaseContext(Context base) {
        // The context returned by Measr.localeManager.setLocale(base) becomes the base context, so every resource
        // lookup in this activity goes through it.
        super.attachBaseContext(Measr.localeManager.setLocale(base));
    }

    /**
     * Relaunches this screen so a new language takes effect: the activity finishes and is started
     * again with its own intent, and attachBaseContext then applies the stored locale to the new
     * instance.
     */
    @Override
    public void restart(String language) {
        // Result code 1234 is handed back to whichever activity started this one for a result, and
        // it is set before finish so it is delivered.
        setResult(1234);
        finish();
        // Passing 0, 0 for both transitions suppresses the close and open animations, so the swap
        // looks like an in-place refresh.
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    /**
     * Writes default values to AppPreferences, LocalSettings and analytics consent, updates the
     * visible labels and switches, then recreates the activity.
     */
    public final void resetToDefaults() {
        // "System" is stored as the language; updateLanguageText turns it into the system-language
        // label built by LanguageUtils.
        AppPreferences.getInstance().setLanguage(this, "System");
        updateLanguageText();
        final BaseUnit defaultBaseUnit = LocalSettings.DEFAULT_BASE_UNIT;
        unitText.setText(defaultBaseUnit.getDisplayName(this));
        settings.setBaseUnit(defaultBaseUnit);
        settings.setDecimalPlaces(2);
        decimalText.setText(getResources().getString(R.string.hint_one_decimel));
        // Only a non-zero denominator is reset to 16; a stored 0 stays 0, and refreshSettingsViews
        // still shows 16 in its label.
        if (settings.getDenominator() != 0) {
            settings.setDenominator(16);
            denominatorText.setText(getResources().getString(R.string.selected_denominator, 16));
        }
        // Row visibility follows the default unit: for the two fraction units the denominator row
        // and round line show and the decimal line hides; any other unit shows only the decimal
        // line.
        if (defaultBaseUnit.equals(BaseUnit.ftfractin) || defaultBaseUnit.equals(BaseUnit.fractin)) {
            denominatorLayout.setVisibility(View.VISIBLE);
            roundLine.setVisibility(View.VISIBLE);
            decimalLine.setVisibility(View.GONE);
        } else {
            denominatorLayout.setVisibility(View.GONE);
            roundLine.setVisibility(View.GONE);
            decimalLine.setVisibility(View.VISIBLE);
        }
        settings.setAngleChecked(true);
        angleSwitch.setChecked(settings.isAngleChecked());
        hintsSwitch.setChecked(true);

        // Consent is set before Analytics.isUsageConsented() is read, so the switch shows the state after the
        // reset.
        AppPreferences.getInstance().setUsageStatisticsConsent(this, true);
        Analytics.getConsentManager().setUserConsentStatusWithCategories("consented", new String[]{"analytics"});
        usageStatisticsSwitch.setChecked(Analytics.isUsageConsented());
        // recreate destroys and rebuilds the activity, so onCreate runs again against the values
        // just stored and attachBaseContext applies the reset language.
        recreate();
    }

    /**
     * Fills languageText from the stored language code, using fixed resource strings for three
     * codes where the regional variant matters.
     */
    public final void updateLanguageText() {
        String langText;
        // The one-argument Locale constructor lowercases the whole code into the language field,
        // so a stored "zh_CN" gives toString() "zh_cn"; hence the lowercase comparisons below and
        // equalsIgnoreCase for pt_BR.
        Locale locale = new Locale(AppPreferences.getInstance().getLanguage(this));
        // The language name is given in the language itself, e.g. "fr" gives "français"; for a
        // code Java does not recognise, the code itself comes back.
        String language = locale.getDisplayLanguage(locale);
        if (Objects.equals(locale.toString(), "zh_cn")) {
            langText = getResources().getString(R.string.simplified_chienese); //simplified Chinese
        } else if (Objects.equals(locale.toString(), ("zh_tw"))) {
            langText = getResources().getString(R.string.traditional_chienese); //traditional Chinese
        } else if (locale.toString().equalsIgnoreCase("pt_BR")) {
            langText = getString(R.string.lang_portuguese_brazil); //portuguese  Brazil
        } else {
            langText = language;
        }
        // The "System" value stored by resetToDefaults arrives here as "system" and is replaced by
        // the text LanguageUtils builds from it.
        if (langText.toLowerCase().contains("system")) {
            langText = LanguageUtils.getSystemLanguageText(langText);
        }
        languageText.setText(langText);
    }

    /**
     * Replaces whatever is in lyt_settings with the fragment and records the swap on the back
     * stack, so onBackPressed can pop back to the list.
     */
    public final void showFragment(@NonNull Fragment fragment) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.lyt_settings, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void openActivity(Class<? extends Activity> activity) {
        startActivity(new Intent(this, activity));
    }


    /**
     * Copies the current LocalSettings values into every label and switch and sets the row
     * visibility; onCreate calls it as its last setup step.
     */
    public final void refreshSettingsViews() {
        updateLanguageText();

        angleSwitch.setChecked(settings.isAngleChecked());
        unitText.setText(settings.getBaseUnit().toString());

        if (settings.getBaseUnit().equals(BaseUnit.ftfractin) || settings.getBaseUnit().equals(BaseUnit.fractin)) {
            denominatorLayout.setVisibility(View.VISIBLE);
            roundLine.setVisibility(View.VISIBLE);
            decimalLine.setVisibility(View.GONE);
        } else {
            denominatorLayout.setVisibility(View.GONE);
            roundLine.setVisibility(View.GONE);
            decimalLine.setVisibility(View.VISIBLE);
        }
        // As in resetToDefaults, the decimal line is hidden for fraction units.
        if (settings.getBaseUnit() != null) {
            if (settings.getBaseUnit().equals(BaseUnit.ftfractin)) {
                unitText.setText(R.string.foot_inch_fraction_symbol);
            } else if (settings.getBaseUnit().equals(BaseUnit.fractin)) {
                unitText.setText(R.string.inch_fraction_symbol);
            } else {
                unitText.setText(settings.getBaseUnit().toString());
            }
        } else {
            unitText.setText("m");
        }

        angleSwitch.setChecked(settings.isAngleChecked());

        // Decimal places 0, 2, 3 and 4 each have their own label; 1, any value above 4 and any
        // negative value all show the one-decimal label.
        if (settings.getDecimalPlaces() >= 0) {
            switch (settings.getDecimalPlaces()) {
                case 0:
                    decimalText.setText(getResources().getString(R.string.hint_zero_decimel));
                    break;
                case 2:
                    decimalText.setText(getResources().getString(R.string.hint_two_decimel));
                    break;
                case 3:
                    decimalText.setText(getResources().getString(R.string.hint_three_decimel));
                    break;
                case 4:
                    decimalText.setText(getResources().getString(R.string.hint_four_decimel));
                    break;
                default:
                    decimalText.setText(getResources().getString(R.string.hint_one_decimel));
            }
        } else {
            decimalText.setText(getResources().getString(R.string.hint_one_decimel));
        }
        // A zero denominator is displayed as 16: a stored 0 shows the 16 label, while a stored 32
        // shows 32.
        if (settings.getDenominator() != 0) {
            denominatorText.setText(getResources().getString(R.string.selected_denominator, settings.getDenominator()));
        } else {
            denominatorText.setText(getResources().getString(R.string.selected_denominator, 16));
        }
        updateLanguageText();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the screen when no sub-screen fragment is open; otherwise it pops the top fragment
     * and stays.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // The switch is set from the stored value before finishing; setChecked calls the
            // attached AngleCheckedListener only if this changes the switch state.
            angleSwitch.setChecked(settings.isAngleChecked());
            finish();
        } else {
            // RESULT_OK is recorded as the result the caller receives when this activity later
            // finishes.
            setResult(Activity.RESULT_OK);
            getSupportFragmentManager().popBackStack();

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.settings_list_items);

        // All clickable rows share the one clickListener instance.
        findViewById(R.id.layoutDeleteAllProjects).setOnClickListener(clickListener);
        findViewById(R.id.layout_create_demo).setOnClickListener(clickListener);
        findViewById(R.id.ic_close).setOnClickListener(clickListener);

        findViewById(R.id.layout_unit).setOnClickListener(clickListener);
        findViewById(R.id.layout_language).setOnClickListener(clickListener);
        findViewById(R.id.layout_ciam).setOnClickListener(clickListener);
        findViewById(R.id.layout_cloud_connectivity).setOnClickListener(clickListener);
        findViewById(R.id.layout_configuration_type).setOnClickListener(clickListener);
        findViewById(R.id.layout_memory_selection).setOnClickListener(clickListener);
        findViewById(R.id.layout_plan_status).setOnClickListener(clickListener);
        findViewById(R.id.layout_tealium_trace).setOnClickListener(clickListener);

        denominatorLayout = findViewById(R.id.layout_denominator);
        denominatorLayout.setOnClickListener(clickListener);
        roundLine = findViewById(R.id.line_round);
        decimalLine = findViewById(R.id.line_decimal);
        ConstraintLayout decimel_layout = findViewById(R.id.layout_decimel);
        decimel_layout.setOnClickListener(clickListener);

        View lyt_section_development = findViewById(R.id.lyt_section_development);
        lyt_section_development.setVisibility(View.GONE);
        unitText = findViewById(R.id.text_selected_unit);
        decimalText = findViewById(R.id.text_selected_decimel);
        denominatorText = findViewById(R.id.text_selected_denominator);
        languageText = findViewById(R.id.text_selected_language);
        ConstraintLayout planStatus = findViewById(R.id.layout_plan_status);
        planStatus.setOnClickListener(clickListener);

        angleSwitch = findViewById(R.id.angle_45_90);
        // The angle listener is attached before refreshSettingsViews sets the switch, so that
        // later setChecked call triggers it if the stored value differs from the layout's initial
        // state.
        angleSwitch.setOnCheckedChangeListener(new AngleCheckedListener(this));
        usageStatisticsSwitch = findViewById(R.id.usage_statistics_switch);

        //usage statistics Switch
        usageStatisticsSwitch.setOnCheckedChangeListener(UsageStatisticsListener.INSTANCE);

        hintsSwitch = findViewById(R.id.show_hints);
        // The hints state comes from the default SharedPreferences key SHOW_LRF_WARNING, which
        // counts as true when absent. It is set before the listener is attached, so this first set
        // triggers no callback.
        hintsSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("SHOW_LRF_WARNING", true));
        hintsSwitch.setOnCheckedChangeListener(new HintsCheckedListener(this));

        ConstraintLayout layout_onboarding = findViewById(R.id.layout_onboarding);
        layout_onboarding.setOnClickListener(clickListener);
        ConstraintLayout layout_dev_measurement_list = findViewById(R.id.layout_dev_measurement_list);
        findViewById(R.id.text_reset_to_default).setOnClickListener(clickListener);

        TextView txt_app_version = findViewById(R.id.txt_app_version);
        txt_app_version.setText(String.format("%s %s", getString(R.string.app_version), "1.0.7"));

        // This runs after UsageStatisticsListener is attached, so the listener fires if the
        // consent state differs from the switch's initial state.
        usageStatisticsSwitch.setChecked(Analytics.isUsageConsented());
        ImageView imageView = findViewById(R.id.brand_image);
        // The brand image is hidden wherever the is_tablet resource is true.
        imageView.setVisibility(getResources().getBoolean(R.bool.is_tablet) ? View.GONE : View.VISIBLE);

        // Runs only after every view field above is assigned, because it writes to each of them.
        refreshSettingsViews();

        // Registered after the first refresh, so it reacts only to later fragment pushes and pops.
        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));

        layout_dev_measurement_list.setOnClickListener(clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other activities, so the screen is tracked
        // each time.
        Analytics.trackScreen("Settings - App Settings", null);
    }


}
