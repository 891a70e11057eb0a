/*
 * Shows the signed-in user's name, email and company, and offers logout and web-based editing.
 * onCreate builds a ProfileData and a company list from SessionManager's account data, falls back
 * to sample values where the user or company is missing, and binds the result to two labels and to
 * a RecyclerView through CompanyDetailsAdapter. onClick finishes on back and done, opens a logout
 * confirmation bottom sheet whose buttons get their own listeners, and sends both edit links to
 * the same web page when a network is available.
 */
package com.bosch.ptmt.measron.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.model.profile.CompanyDetails;
import com.bosch.ptmt.measron.model.profile.ProfileData;
import com.bosch.ptmt.na.measrOn.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.bosch.ptmt.measron.tealium.Analytics;

import java.util.ArrayList;
import java.util.List;

import com.bosch.ptmt.measron.ui.CompanyDetailsAdapter;
import com.bosch.ptmt.measron.ui.DialogDismissListener;
import com.bosch.ptmt.measron.ui.LogoutConfirmListener;

import com.bosch.ptmt.measron.utils.AppUtils;

import com.bosch.ptmt.measron.ui.user.account.CiamLoginManager;

import com.bosch.ptmt.measron.ui.user.account.SessionManager;

public class UserAccountEditActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView doneText;
    public RelativeLayout logoutLayout;
    public TextView editUserDataText;
    public TextView editCompanyDataText;
    public TextView userNameText;
    public TextView userIdText;
    public ProfileData profileData;
    /**
     * The same list object goes to ProfileData and to CompanyDetailsAdapter; it holds one entry
     * when a session exists and none otherwise.
     */
    public List<CompanyDetails> companyDetails;
    public CompanyDetailsAdapter companyDetailsAdapter;
    public RecyclerView companyDetailsList;
    public CiamLoginManager ciamLoginState;
    public TextView backText;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(Measr.localeManager.setLocale(base));
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any id not listed falls through with no effect.
        switch (view.getId()) {
            case R.id.user_account_edit_back:
                finish();
                break;
            case R.id.text_useraccount_done:
                finish();
                break;
            case R.id.layout_logout_button:
                // Inflated with no parent; the sheet becomes its container through setContentView.
                View sheetView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_log_out, null, false);
                BottomSheetDialog logoutSheet;
                logoutSheet = new BottomSheetDialog(this, R.style.BottomSheetDialog);
                logoutSheet.setContentView(sheetView);
                logoutSheet.show();
                TextView bottomLogout = sheetView.findViewById(R.id.bottom_confirm_logout);
                TextView bottomCancel = sheetView.findViewById(R.id.bottom_cancel_logout);
                TextView confirmLogoutText = sheetView.findViewById(R.id.confirm_logout_text);
                String confirmLog = "Do you want to logout?\nOn logout all except of offline only projects will be deleted.";
                confirmLogoutText.setText(confirmLog);
                // The confirm listener receives both this activity and the sheet; cancel goes to a
                // DialogDismissListener for the same sheet.
                bottomLogout.setOnClickListener(new LogoutConfirmListener(this, logoutSheet));
                bottomCancel.setOnClickListener(new DialogDismissListener(logoutSheet, 2));
                break;
            case R.id.txt_edit_user_data:
            // Both edit links open the same url_user_edit page.
            case R.id.txt_edit_company_data:
                // Without a network, only a toast is shown and nothing is launched.
                if (AppUtils.isNetworkAvailable(UserAccountEditActivity.this)) {
                    try {
                        Intent launchIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.url_user_edit)));
                        startActivity(launchIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(UserAccountEditActivity.class.getSimpleName(), "ActivityNotFoundException ", e);
                    }
                } else {
                    Toast.makeText(UserAccountEditActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_user_account_edit_legacy);

        logoutLayout = findViewById(R.id.layout_logout_button);
        editUserDataText = findViewById(R.id.txt_edit_user_data);
        editCompanyDataText = findViewById(R.id.txt_edit_company_data);
        companyDetailsList = findViewById(R.id.company_details_list);
        userNameText = findViewById(R.id.txt_user_name);
        userIdText = findViewById(R.id.txt_user_id);
        doneText = findViewById(R.id.text_useraccount_done);
        backText = findViewById(R.id.user_account_edit_back);
        ImageView imageView = findViewById(R.id.brand_image);
        imageView.setVisibility(getResources().getBoolean(R.bool.is_tablet) ? View.GONE : View.VISIBLE);

        logoutLayout.setOnClickListener(this);
        doneText.setOnClickListener(this);
        editUserDataText.setOnClickListener(this);
        editCompanyDataText.setOnClickListener(this);
        backText.setOnClickListener(this);
        // Fresh objects are created on each onCreate; nothing from a previous instance is reused.
        profileData = new ProfileData();
        companyDetails = new ArrayList<>();
        SessionManager sessionManager = SessionManager.getInstance();
        // If SessionManager.getInstance() returns null, nothing is filled in: the name and id are whatever
        // ProfileData holds by default, and the company list stays empty.
        if (sessionManager != null) {
            if (sessionManager.getAccountData().getUser() != null) {
                String userName = "";
                String userId = "";
                // The name is the first name plus a space, then the last name, each added only if
                // non-null: first "X" with no last name gives "X ", no first name with last "Y"
                // gives "Y", and both null gives an empty string.
                if (sessionManager.getAccountData().getUser().getFirstName() != null) {
                    userName = sessionManager.getAccountData().getUser().getFirstName() + " ";
                }
                if (sessionManager.getAccountData().getUser().getLastName() != null) {
                    userName += sessionManager.getAccountData().getUser().getLastName();
                }
                profileData.setUserName(userName);
                // The user id is set only when an email exists; otherwise ProfileData keeps its
                // default user id.
                if (sessionManager.getAccountData().getUser().getEmail() != null) {
                    userId = sessionManager.getAccountData().getUser().getEmail();
                    profileData.setUserId(userId);
                }
            } else {
                // placeholder profile when no user data is available
                profileData.setUserName("Sample User");
                profileData.setUserId("sample.user@sample-company.example");
            }
            // Each branch adds exactly one company entry, taken either from the account's company
            // or from sample values.
            if (sessionManager.getAccountData().getCompany() != null) {
                CompanyDetails company = new CompanyDetails();
                company.setCompanyName(sessionManager.getAccountData().getCompany().getName());
                // The address text is the toString() of the account's address object.
                company.setCompanyAddress(sessionManager.getAccountData().getCompany().getAddress().toString());
                company.setVatId(sessionManager.getAccountData().getCompany().getVatId());
                companyDetails.add(company);
                profileData.setCompanyDetails(companyDetails);
            } else {
                CompanyDetails company = new CompanyDetails();
                company.setCompanyName("Sample Company");
                company.setCompanyAddress("Input address 1");
                company.setVatId("DE99999999");
                companyDetails.add(company);
                profileData.setCompanyDetails(companyDetails);
            }
        }
        userNameText.setText(profileData.getUserName());
        userIdText.setText(profileData.getUserId());
        LinearLayoutManager layoutManager = new LinearLayoutManager(UserAccountEditActivity.this);

        // The adapter receives the list built above, which holds one entry or none.
        companyDetailsAdapter = new CompanyDetailsAdapter(companyDetails);
        companyDetailsList.setItemAnimator(new DefaultItemAnimator());
        companyDetailsList.setLayoutManager(layoutManager);
        companyDetailsList.setAdapter(companyDetailsAdapter);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter the list view's own
        // size, so it can skip those layout passes.
        companyDetailsList.setHasFixedSize(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume.
        Analytics.trackScreen("Cloud - Personal Data", null);
    }
}
