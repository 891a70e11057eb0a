/*
 * Checks where the splash screen sends a user by launching SplashActivity under Robolectric and
 * reading the intent it starts next. The launch helper drains the main looper, checks that the
 * splash closed itself, and returns that intent. With nothing stored, the user goes to onboarding.
 * The second test seeds the onboarding flag in the "MY_DATA" preferences and checks the full path:
 * canvas list, then home workspace, then home. Both launches in that test share the application's
 * preferences and project storage, so the second launch sees what the first run and the canvas
 * list left behind.
 */
package com.bosch.ptmt.measron.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.ui.CanvasListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The launcher decides through the base activity and its view model where the app starts. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the work queued on the main looper, so the routing decision that the next two
        // assertions read has already been made.
        ShadowLooper.idleMainLooper();
        assertTrue(splash.getViewModel() instanceof SplashViewModel);
        assertTrue(splash.isFinishing());
        // Robolectric hands back the started intent and removes it from the queue; if nothing was
        // started, the result is null and the callers fail on getComponent.
        return Shadows.shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aNewUserStartsWithTheOnboarding() {
        Intent next = launch();
        assertEquals("com.bosch.ptmt.measron.ui.activity.OnBoardingActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IS_FROM_START", false));
    }

    @Test
    public void aUserWhoLeftTheOnboardingBeforeItsEndGetsTheHomeWorkspaceThenStartsAtHome() {
        // Continue tapped once: the onboarding counts as seen, its end (the canvas list) not reached.
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_DATA", Context.MODE_PRIVATE)
                .edit().putBoolean("key_to_onboarding_screen", false).commit();
        Intent next = launch();
        assertEquals("com.bosch.ptmt.measron.ui.CanvasListActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FIRST_TIME", false));
        // Running the canvas list with the splash's intent is what creates the home workspace that
        // the next line looks up through the repository.
        Robolectric.buildActivity(CanvasListActivity.class, next).setup();
        assertNotNull(new ProjectRepository(RuntimeEnvironment.getApplication()).getInternalProject().component1());

        // This second launch sees the same stored flag plus the new home workspace, and now goes
        // straight to home.
        next = launch();
        assertEquals("com.bosch.ptmt.measron.ui.home.HomeActivity", next.getComponent().getClassName());
    }
}
