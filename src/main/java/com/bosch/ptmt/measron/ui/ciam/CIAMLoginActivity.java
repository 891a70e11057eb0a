/*
 * Login screen that signs a user in and out through the shared CIAM auth client. onCreate looks up
 * each required view in a fixed order and throws, naming the first missing one, before building
 * the binding; only then does it fetch the client, point it at the production config and default
 * provider, and attach click listeners that receive this activity. authListener reacts to results:
 * a successful login result starts the client's login with a LoginCallback, failures and errors
 * show toasts, and logout resets the buttons and token text.
 */
package com.bosch.ptmt.measron.ui.ciam;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.databinding.LayoutCiamLoginBinding;

import com.bosch.ptmt.cloudconnectionhandler.auth.AuthClient;
import com.bosch.ptmt.cloudconnectionhandler.auth.AuthClientImpl;

import com.bosch.ptmt.na.measrOn.R;

import com.bosch.ptmt.cloudconnectionhandler.auth.ClientConfigs;

import com.bosch.ptmt.cloudconnectionhandler.auth.AuthException;

import com.bosch.ptmt.measron.ui.ciam.ToolbarNavigationListener;

import com.bosch.ptmt.cloudconnectionhandler.auth.AuthListener;

import com.bosch.ptmt.measron.ui.ciam.LoginCallback;

import com.bosch.ptmt.measron.ui.ciam.LogoutClickListener;

import com.bosch.ptmt.measron.ui.ciam.ActivityClickListener;

import com.bosch.ptmt.cloudconnectionhandler.auth.Tokens;

import com.bosch.ptmt.measron.utils.AppUtils;

/**
 * A login screen that signs in and out through the CIAM client.
 */
public class CIAMLoginActivity extends Activity {

    /**
     * Null until onCreate has found every view; the logout handler depends on it being set.
     */
    public LayoutCiamLoginBinding binding;

    /**
     * Assigned in onCreate; the login handler checks it for null before use.
     */
    public AuthClient authClient;

    @NonNull
    public final AuthListener authListener = new AuthListener() {
        @Override
        public void onLoginResult(boolean success, @Nullable Tokens tokens) {
            // On success the client's login is run with a callback that holds this activity.
            if (success) {
                if(authClient != null)
                    ((AuthClientImpl) authClient).login( new LoginCallback(CIAMLoginActivity.this));
            } else {
                Toast.makeText(CIAMLoginActivity.this, "LOGIN FAILED", Toast.LENGTH_SHORT)
                    .show();
            }
        }

        @Override
        public void onLoginError(@Nullable AuthException error) {
            // The error may be null, in which case the message text reads null.
            Toast.makeText(
                CIAMLoginActivity.this,
                "LOGIN ERROR: " + error,
                Toast.LENGTH_LONG)
                .show();
        }

        @Override
        public void onLogout() {
            Toast.makeText(
                CIAMLoginActivity.this,
                "Logged out",
                Toast.LENGTH_SHORT)
                .show();
            // Both states come from the same isLoggedIn call result logic, so exactly one of
            // sign-in and sign-out is enabled.
            binding.btnSignin.setEnabled(!((AuthClientImpl) authClient).isLoggedIn());
            binding.btnSignout.setEnabled(((AuthClientImpl) authClient).isLoggedIn());
            // Puts the token field back to its placeholder text after logout.
            binding.txtToken.setText(R.string.access_token_text);
        }
        @Override
        public void onCancel() {
            //Do nothing
        }

    };

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);

        // Bind the layout views; the first missing view aborts with its resource name
        View root = getLayoutInflater().inflate(R.layout.layout_ciam_login, null, false);
        // Before each lookup missingId is set to that view's ID, so on failure it names the view
        // that was not found; if btn_signout is absent, the throw reports btn_signout.
        int missingId = R.id.brand_image;
        ImageView brandImage = ViewBindings.findChildViewById(root, R.id.brand_image);
        if (brandImage != null) {
            missingId = R.id.btn_signin;
            Button btnSignin = ViewBindings.findChildViewById(root, R.id.btn_signin);
            if (btnSignin != null) {
                missingId = R.id.btn_signout;
                Button btnSignout = ViewBindings.findChildViewById(root, R.id.btn_signout);
                if (btnSignout != null) {
                    missingId = R.id.ic_close;
                    ImageView icClose = ViewBindings.findChildViewById(root, R.id.ic_close);
                    if (icClose != null) {
                        missingId = R.id.image_export;
                        ImageView imageExport = ViewBindings.findChildViewById(root, R.id.image_export);
                        if (imageExport != null) {
                            missingId = R.id.text_title;
                            TextView textTitle = ViewBindings.findChildViewById(root, R.id.text_title);
                            if (textTitle != null) {
                                missingId = R.id.toolbar;
                                Toolbar toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
                                if (toolbar != null) {
                                    missingId = R.id.txt_token;
                                    TextView txtToken = ViewBindings.findChildViewById(root, R.id.txt_token);
                                    if (txtToken != null) {
                                        // The layout's root must be a RelativeLayout, or this cast
                                        // fails.
                                        RelativeLayout rootLayout = (RelativeLayout) root;
                                        binding = new LayoutCiamLoginBinding(rootLayout, brandImage, btnSignin,
                                            btnSignout, icClose, imageExport, textTitle, toolbar, txtToken);
                                        setContentView(rootLayout);

                                        // Uses the application context rather than the activity to
                                        // obtain the shared client.
                                        authClient = AuthClient.getInstance(this.getApplicationContext());
                                        AuthClientImpl authClientImpl = (AuthClientImpl) authClient;
                                        // Runs on every onCreate, overwriting whatever config and
                                        // provider the shared instance held.
                                        authClientImpl.options.clientConfig = ClientConfigs.PRODUCTION;
                                        authClientImpl.provider = ClientConfigs.DEFAULT_PROVIDER;

                                        // Sign-in, sign-out and toolbar actions live in separate
                                        // listener classes that receive this activity.
                                        binding.btnSignin.setOnClickListener(new ActivityClickListener(this));
                                        binding.btnSignout.setOnClickListener(new LogoutClickListener(this));
                                        binding.toolbar.setOnClickListener(new ToolbarNavigationListener(this));
                                        // Returning here is the only way to skip the throw below.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
