/*
 * Robolectric tests of OnBoardingActivity, reached from SplashActivity or started directly as from
 * settings. They check the slide count, the main button's label on each slide, the
 * "key_to_onboarding_screen" flag in the "MY_DATA" preferences, where skip and the last button
 * lead, and sign-up through a local OAuth server and a local cloud server. fromSplash runs the
 * splash, takes the intent it started and builds the onboarding from it. After each test the
 * account type holder and WorkManager are reset, because both are static and would otherwise carry
 * into the next test.
 */
package com.bosch.ptmt.measron.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.work.WorkManager;

import com.bosch.ptmt.measron.BrowserKt;
import com.bosch.ptmt.measron.NetworkKt;
import com.bosch.ptmt.measron.WaitingKt;
import com.bosch.ptmt.measron.data.periodic.WorkManagerResetKt;
import com.bosch.ptmt.measron.ui.splash.SplashActivity;
import com.bosch.ptmt.measron.ui.user.account.AccountTypeHolder;
import com.bosch.ptmt.na.measrOn.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import net.openid.appauth.AuthorizationManagementActivity;
import standin.cloud.LocalCloudServer;
import standin.cloud.LocalOAuthServer;

/** The onboarding a new user reaches from the splash. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingTest {

    @After
    public void resetAccountType() {
        // Clears the account type that shortOnboardingEndsWithDoneAndFromSettingsGoesBack
        // installs.
        AccountTypeHolder.setInstance(null);
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllWork();
        WorkManagerResetKt.resetWorkManager();
    }

    private static OnBoardingActivity fromSplash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Idling lets the splash post and run its navigation.
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(splash.get()).getNextStartedActivity();
        // The splash finished itself.
        splash.pause().stop().destroy();
        // The onboarding is built from the splash's own intent, so it gets the extras of a first
        // launch.
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return onboarding;
    }

    private static boolean onboardingPending() {
        // A missing flag reads as true, so onboarding counts as pending until the activity writes
        // false.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MY_DATA", Context.MODE_PRIVATE)
                .getBoolean("key_to_onboarding_screen", true);
    }

    private static String label(OnBoardingActivity onboarding) {
        return onboarding.binding.btnSignUpWithBoschId.getText().toString();
    }

    @Test
    public void newUserSwipesThroughAndSkipsToTheCanvasList() {
        OnBoardingActivity onboarding = fromSplash();
        // Without an account type set, the onboarding has five slides.
        assertEquals(5, onboarding.adapter.getItemCount());
        assertEquals(onboarding.getString(R.string.str_continue), label(onboarding));

        // The main button advances to slide 1, and the flag is cleared at this point.
        onboarding.binding.btnSignUpWithBoschId.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, onboarding.binding.vpOnboarding.getCurrentItem());
        assertFalse(onboardingPending());

        // Jumps straight to the last slide, index 4, without animation.
        onboarding.binding.vpOnboarding.setCurrentItem(4, false);
        ShadowLooper.idleMainLooper();
        assertEquals(onboarding.getString(R.string.sign_up_with_bosch_id), label(onboarding));
        assertEquals(View.VISIBLE, onboarding.binding.btnSkip.getVisibility());

        onboarding.binding.btnSkip.performClick();
        // Skip on the last slide starts the canvas list and marks it as the first visit with
        // FIRST_TIME.
        Intent next = Shadows.shadowOf(onboarding).getNextStartedActivity();
        assertEquals("com.bosch.ptmt.measron.ui.CanvasListActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FIRST_TIME", false));
    }

    @Test
    public void skippingOnTheFirstLaunchClosesTheOnboarding() {
        OnBoardingActivity onboarding = fromSplash();
        // On the first slide of a first launch, skip finishes the onboarding.
        onboarding.binding.btnSkip.performClick();
        assertTrue(onboarding.isFinishing());
    }

    @Test
    public void shortOnboardingEndsWithDoneAndFromSettingsGoesBack() {
        AccountTypeHolder holder = new AccountTypeHolder();
        // Account type "type0" gives the shorter flow of four slides.
        holder.setType("type0");
        AccountTypeHolder.setInstance(holder);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnBoardingActivity.class)
                .putExtra("IS_FROM_START", false).putExtra("isFromSettingsScreen", true);
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, intent).setup().get();
        assertEquals(4, onboarding.adapter.getItemCount());
        // Index 3 is the last of the four slides.
        onboarding.binding.vpOnboarding.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        assertEquals(onboarding.getString(R.string.done), label(onboarding));

        // Done marks onboarding as seen and closes the screen without starting another one.
        onboarding.binding.btnSignUpWithBoschId.performClick();
        assertFalse(onboardingPending());
        assertTrue(onboarding.isFinishing());
        assertNull(Shadows.shadowOf(onboarding).getNextStartedActivity());
    }

    @Test
    public void signingUpOnTheLastSlideSignsInOnOnePageAndFinishesTheOnboarding() throws Exception {
        LocalOAuthServer oauth = new LocalOAuthServer().start();
        LocalCloudServer cloud = new LocalCloudServer().start();
        try {
            // The last argument is termsAccepted, so sign-in completes without asking again.
            BrowserKt.useSignInStandIns(oauth, cloud, true);
            // The app is told it is online, so the cloud steps are attempted.
            NetworkKt.setOnline(true);
            OnBoardingActivity onboarding = fromSplash();
            onboarding.binding.vpOnboarding.setCurrentItem(4, false);
            ShadowLooper.idleMainLooper();
            onboarding.binding.btnSignUpWithBoschId.performClick();
            ShadowLooper.idleMainLooper();

            BrowserKt.signInOnThePage(onboarding);
            // cloudStatus turning true marks the end of the sign-in and cloud connection.
            WaitingKt.waitUntil(() -> Boolean.TRUE.equals(onboarding.cloudStatus.getValue()));
            // Latest first: the canvas list, then the one sign-in page.
            ShadowActivity shadow = Shadows.shadowOf(onboarding);
            assertEquals("com.bosch.ptmt.measron.ui.CanvasListActivity", shadow.getNextStartedActivity().getComponent().getClassName());
            assertEquals(AuthorizationManagementActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            // Exactly two screens were started: the canvas list and a single sign-in page.
            assertNull(shadow.getNextStartedActivity());
        } finally {
            // Stopped in finally, so a failed assertion still frees the servers.
            cloud.stop();
            oauth.stop();
        }
    }
}
