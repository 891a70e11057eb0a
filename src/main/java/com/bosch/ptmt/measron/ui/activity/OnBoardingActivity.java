/*
 * Runs the first-launch walkthrough: a pager of four or five image-and-text slides, a dot
 * indicator, a skip button, and a main button whose current label decides whether it pages
 * forward, finishes, or starts a cloud login. onCreate stores the plan status, makes sure an
 * AccountTypeHolder exists, and drops the last slide for types "type0" and "type4". Finishing
 * writes the seen flags to the "MY_DATA" preferences, then either opens CanvasListActivity or,
 * when started from settings, goes back.
 */
package com.bosch.ptmt.measron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bosch.ptmt.measron.databinding.OnBoardingBinding;

import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.ui.CanvasListActivity;
import com.bosch.ptmt.na.measrOn.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import com.bosch.ptmt.measron.tealium.Analytics;
import com.bosch.ptmt.measron.tealium.AnalyticsEvent;

import com.bosch.ptmt.measron.ui.activity.CloudStateObserver;
import com.bosch.ptmt.measron.ui.activity.PageChangeListener;
import com.bosch.ptmt.measron.ui.activity.TransformerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.bosch.ptmt.measron.ui.activity.OnBoardingAdapter;

import com.bosch.ptmt.measron.utils.AppPreferences;
import com.bosch.ptmt.measron.utils.AppUtils;
import com.bosch.ptmt.measron.utils.PlanStatusProvider;

import com.bosch.ptmt.measron.ui.user.account.AccountTypeHolder;
import com.bosch.ptmt.measron.ui.user.account.CiamLoginManager;

public class OnBoardingActivity extends AppCompatActivity implements View.OnClickListener {

    public OnBoardingBinding binding;
    public OnBoardingAdapter adapter;
    public List<Pair<Integer, Integer>> slides;
    public CiamLoginManager cloudStatus;
    public int pageCount;

    public static final int FIRST_PAGE_INDEX = 0;
    public boolean isFromSettings;
    public boolean hideLastSlide;


    @Override
    public void attachBaseContext(Context base) {
        // Replaces the base context before the activity is built, so the activity's resources come
        // from the context that setLocale returns.
        Context context = Measr.localeManager.setLocale(base);
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // setTheme has to run before super.onCreate to affect the window. A missing IS_FROM_START
        // extra counts as true.
        if (getIntent() != null && getIntent().getBooleanExtra("IS_FROM_START", true)) {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which happens below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppUtils.applyTheme(this);
        View rootView = getLayoutInflater().inflate(R.layout.activity_onboarding, null, false);

        // Bind the layout's views; stops at the first missing one
        int missingId;
        // A break leaves binding null and missingId naming the view that was not found, which the
        // check after the block reports.
        bindViews:
        {
            missingId = R.id.btn_sign_up_with_bosch_id;
            Button btnSignUpWithBoschId = ViewBindings.findChildViewById(rootView, missingId);
            if (btnSignUpWithBoschId == null) {
                break bindViews;
            }
            missingId = R.id.btn_skip;
            Button btnSkip = ViewBindings.findChildViewById(rootView, missingId);
            if (btnSkip == null) {
                break bindViews;
            }
            missingId = R.id.iv_background_onboarding;
            ImageView ivBackgroundOnboarding = ViewBindings.findChildViewById(rootView, missingId);
            if (ivBackgroundOnboarding == null) {
                break bindViews;
            }
            missingId = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, missingId);
            if (ivIcon == null) {
                break bindViews;
            }
            missingId = R.id.vp_onboarding;
            ViewPager2 vpOnboarding = ViewBindings.findChildViewById(rootView, missingId);
            if (vpOnboarding == null) {
                break bindViews;
            }
            missingId = R.id.wdi_dots;
            WormDotsIndicator wdiDots = ViewBindings.findChildViewById(rootView, missingId);
            if (wdiDots == null) {
                break bindViews;
            }
            binding = new OnBoardingBinding((ConstraintLayout) rootView, btnSignUpWithBoschId, btnSkip,
                    ivBackgroundOnboarding, ivIcon, vpOnboarding, wdiDots);
        }
        if (binding == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(missingId)));
        }
        setContentView(rootView);
        // Defaults to false, so only an explicit extra makes finishOnboarding go back instead of
        // opening the main screen.
        isFromSettings = getIntent().getBooleanExtra("isFromSettingsScreen", false);

        // Store the current plan status
        AppPreferences appPreferences = AppPreferences.getInstance();
        String planStatus = PlanStatusProvider.getPlanStatus();
        // Throws at once if the AppPreferences shared instance is null.
        Objects.requireNonNull(appPreferences);
        // PLAN_STATUS goes to the default shared preferences, while the onboarding flags below go
        // to the separate "MY_DATA" file.
        SharedPreferences.Editor planEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        planEditor.putString("PLAN_STATUS", planStatus);
        planEditor.apply();

        if (AccountTypeHolder.getInstance() == null) {
            AccountTypeHolder.setInstance(new AccountTypeHolder());
        }
        // getType() must not return null here, or equals throws. Types "type0" and "type4" give
        // four slides, and every other type gives five.
        if (AccountTypeHolder.getInstance().getType().equals("type0") || AccountTypeHolder.getInstance().getType().equals("type4")) {
            hideLastSlide = true;
        }

        // Add slides
        slides = new ArrayList<>();
        slides.add(Pair.create(R.drawable.onboarding_background_01, R.string.congrats_first_user));
        slides.add(Pair.create(R.drawable.onboarding_composition_01, R.string.welcome_to_bosch_measure_on));
        slides.add(Pair.create(R.drawable.onboarding_composition_02, R.string.easy_documentation_of_floorplans));
        slides.add(Pair.create(R.drawable.onboarding_composition_03, R.string.all_information_in_one_place));
        if (!hideLastSlide)
            slides.add(Pair.create(R.drawable.onboarding_composition_04, R.string.in_sync_with_all_your_devices));

        //onBoarding images
        adapter = new OnBoardingAdapter(this);
        // The page count used in onClick comes from this adapter, so it is 4 or 5 depending on
        // hideLastSlide.
        adapter.items = slides;
        adapter.notifyDataSetChanged();
        binding.vpOnboarding.setAdapter(adapter);
        // The transformer shifts each page's image diagonally and fades its text as the page
        // scrolls.
        binding.vpOnboarding.setPageTransformer(new FeaturePageTransformer(binding.ivBackgroundOnboarding, null));
        binding.vpOnboarding.registerOnPageChangeCallback(new PageChangeListener(OnBoardingActivity.this));
        binding.btnSignUpWithBoschId.setOnClickListener(this);
        binding.btnSkip.setOnClickListener(this);

        binding.wdiDots.setViewPager2(binding.vpOnboarding);

        // Cloud status setup
        cloudStatus = new CiamLoginManager(getApplicationContext());
        cloudStatus.observe(this, new CloudStateObserver(OnBoardingActivity.this));
    }

    
    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, including returns from other screens.
        Analytics.trackScreen("OnBoarding", null);
    }

    public static class FeaturePageTransformer implements ViewPager2.PageTransformer {

        public FeaturePageTransformer(ImageView background, TransformerConfig transformerConfig) {
        }

        @Override
        public void transformPage(@NonNull View page, float position) {
            // Every page must contain iv_feature and tv_feature_description; otherwise these
            // lookups return null and the lines below throw.
            ImageView image = page.findViewById(R.id.iv_feature);
            TextView text = page.findViewById(R.id.tv_feature_description);

            // position is the page's offset from the centre in page widths: 0 when centred and 1
            // or -1 one page away. For example, width 300, height 600 and position 0.5 give deltaX
            // 50, deltaY -100 and a text alpha of 0.5, so the image drifts up and to the right as
            // the page leaves.
            float deltaX = image.getWidth() * position / 3f;
            float deltaY = -image.getHeight() * position / 3f;
            float alpha = 1 - Math.abs(position);

            image.setTranslationX(deltaX);
            image.setTranslationY(deltaY);
            text.setAlpha(alpha);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both values are read on each click, so the wrap-around below follows the current slide
        // count.
        final int currentPageIndex = binding.vpOnboarding.getCurrentItem();
        final int pageCount = adapter.getItemCount();
        if (id == R.id.btn_skip) {
            Analytics.logEvent("Screen - App Onboarding", new AnalyticsEvent("Skip", "", 0).getData());
            finishOnboarding();
        } else if (id == R.id.btn_sign_up_with_bosch_id) {
            String buttonText = binding.btnSignUpWithBoschId.getText().toString();
            // The branch is chosen by comparing the button's label with localized strings, so
            // whichever code sets that label decides what a tap does.
            if (buttonText.equals(getString(R.string.str_continue)) || buttonText.equals(getString(R.string.got_it))) {
                // Advances one page and wraps to the first after the last. With five slides, index
                // 2 goes to 3 and index 4 goes to 0.
                binding.vpOnboarding.setCurrentItem(currentPageIndex + 1 == pageCount ? FIRST_PAGE_INDEX : currentPageIndex + 1, true);
                SharedPreferences.Editor editor = getSharedPreferences("MY_DATA", MODE_PRIVATE).edit();
                editor.putBoolean("key_to_onboarding_screen", false);
                editor.apply();
            } else if (buttonText.equals(getString(R.string.done))) {
                finishOnboarding();
            } else {
                // Cloud sign-up
                if (AppUtils.isNetworkAvailable(this)) {
                    // Runs only when a network is available; otherwise only a toast appears and no
                    // preference changes.
                    cloudStatus.startLogin(getApplicationContext());
                    SharedPreferences.Editor editor = getSharedPreferences("MY_DATA", MODE_PRIVATE).edit();
                    editor.putBoolean("LOGIN_TO_CLOUD", true);
                    editor.putBoolean("key_to_onboarding_screen", false);
                    editor.putBoolean("key_to_generic_cloud_splash_screen", false);
                    editor.apply();
                } else {
                    Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    //This method closes Onboarding and move to main screen
    public final void finishOnboarding() {
        //Save that onboarding was seen.
        SharedPreferences.Editor editor = getSharedPreferences("MY_DATA", MODE_PRIVATE).edit();
        // key_to_generic_cloud_splash_screen is cleared here too, matching what the cloud sign-up
        // branch in onClick writes.
        editor.putBoolean("key_to_onboarding_screen", false);
        editor.putBoolean("key_to_generic_cloud_splash_screen", false);
        editor.apply();

        //Move to main screen
        if (!isFromSettings) {
            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing CanvasListActivity
            // in the task. FIRST_TIME marks this launch as coming from onboarding.
            Intent i_home = new Intent(this, CanvasListActivity.class);
            i_home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i_home.putExtra("FIRST_TIME", true);
            startActivity(i_home);
            finish();
        } else {
            // From settings, the activity leaves through normal back handling instead of opening
            // the main screen.
            onBackPressed();
        }
    }
}
