/*
 * Sign-up screen that offers a CIAM login and shows a list of benefits chosen by the account type
 * in AccountTypeHolder. onCreate wires the four clickable views to onClick, creates a
 * CiamLoginManager and registers a CiamLoginObserver with this activity as owner, then fills the
 * texts for type1 or type2. onClick dispatches on the view id: cancel and back finish the
 * activity, the link opens a chooser for a web page, and the sign-up button checks the login state
 * first.
 */
package com.bosch.ptmt.measron.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.na.measrOn.R;

import com.bosch.ptmt.measron.tealium.Analytics;

import com.bosch.ptmt.measron.ui.CiamLoginObserver;

import com.bosch.ptmt.measron.utils.AppUtils;

import com.bosch.ptmt.measron.ui.user.account.AccountTypeHolder;
import com.bosch.ptmt.measron.ui.user.account.CiamLoginManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SignupCredentialsActivity extends AppCompatActivity implements View.OnClickListener {
    public CiamLoginManager ciamLoginManager;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public void attachBaseContext(Context base) {
        // The locale from Measr.localeManager is applied to the base context, so the strings below
        // resolve in the chosen language.
        super.attachBaseContext(Measr.localeManager.setLocale(base));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_goto_measure:
                // Wrapped in a chooser so the user picks the app that opens the page, with the
                // open_with string as the chooser title.
                Intent launchIntent = Intent.createChooser(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-homepage.example/"))
                        , getString(R.string.open_with));
                startActivity(launchIntent);
                break;
            // Cancel and back share one branch and simply close this screen.
            case R.id.signup_cancel:
            case R.id.signup_back:
                finish();
                break;
            case R.id.btn_sign_up:
                // If ciamLoginManager.isLoggedIn() is true, the button only shows a toast. Otherwise it
                // calls b() and logs the login event.
                if (ciamLoginManager.isLoggedIn()) {
                    Toast.makeText(this, "Login Success", Toast.LENGTH_LONG).show();
                } else {
                    ciamLoginManager.startLogin(getApplicationContext());
                    Analytics.trackScreen("CIAM - Login", null);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(SignupCredentialsActivity.this);
        setContentView(R.layout.activity_signup_credentials);

        TextView signUpCancel = findViewById(R.id.signup_cancel);
        TextView signupBack = findViewById(R.id.signup_back);
        Button btnSignUp = findViewById(R.id.btn_sign_up);
        TextView gotoMeasure = findViewById(R.id.tv_goto_measure);

        signUpCancel.setOnClickListener(this);
        signupBack.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
        gotoMeasure.setOnClickListener(this);
        // The manager is built from the application context, and observe registers the observer
        // with this activity as its owner.
        ciamLoginManager = new CiamLoginManager(getApplicationContext());
        ciamLoginManager.observe(this, new CiamLoginObserver(this));

        TextView tvMessageText1 = findViewById(R.id.tv_msg_text1);
        TextView tvMessageText2 = findViewById(R.id.tv_msg_text2);
        TextView tvMessageText3 = findViewById(R.id.tv_msg_text3);
        TextView tvSignupTitle = findViewById(R.id.tv_signup_title);
        TextView tvSubheading = findViewById(R.id.tv_msg_subheading);
        AccountTypeHolder accountTypeHolder = AccountTypeHolder.getInstance();
        // Only "type1" and "type2" change the texts; any other type keeps the layout's own texts
        // and subheading visibility.
        if (accountTypeHolder.getType().equals("type1")) {
            tvMessageText1.setText(R.string.access_data_accross_devices);
            tvMessageText2.setText(R.string.synchronize_demo_project_with_details);
            tvMessageText3.setText(R.string.continue_working_on_desktop);
            tvSignupTitle.setText(R.string.try_measure_on_clour_for_free);
            tvSubheading.setVisibility(View.GONE);
        } else if (accountTypeHolder.getType().equals("type2")) {
            tvMessageText1.setText(R.string.five_gb_cloud_storage);
            tvMessageText2.setText(R.string.continue_working_on_desktop);
            tvMessageText3.setText(R.string.pdf_export_with_own_company_logo);
            tvSignupTitle.setText(R.string.try_measureon_pro_for_free);
            tvSubheading.setVisibility(View.VISIBLE);
            // Stays empty if building the date throws, and the subheading then receives an empty
            // argument.
            String validity = "";
            try {
                // Calendar months are zero-based, so the month is set with a Calendar constant and
                // not a plain month number.
                int flag = Calendar.SEPTEMBER;
                // Starts from the current instant, so only year, month and day are replaced; the
                // time of day is left as is, but only the date part is formatted.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, 2021);
                c.set(Calendar.MONTH, flag);
                c.set(Calendar.DATE, 24);
                // The pattern gives a two-digit day, a two-digit month and a four-digit year
                // separated by dots, using the device's default locale.
                SimpleDateFormat sfd = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                validity = sfd.format(new Date(c.getTimeInMillis()));
            } catch (Exception e) {
                Log.d("h", e.getMessage());
            }
            // The formatted date fills the placeholder in the granted-access message.
            tvSubheading.setText(getString(R.string.granted_free_measure_on_pro_message, validity));
        }
    }
}
