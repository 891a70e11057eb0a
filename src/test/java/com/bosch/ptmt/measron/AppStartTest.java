package com.bosch.ptmt.measron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches the manifest's launcher through the application, follows the screens that the
 * app's own code starts, prints the texts of the last one (views' and Compose's) and saves it as a
 * PNG: a new user lands on the onboarding (target/start.png), a user who finished it at home
 * (target/start-home.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void aNewUserStartsAtTheOnboarding() throws Exception {
        Activity activity = start("target/start.png");
        // A new user lands on the onboarding's first slide.
        assertEquals("com.bosch.ptmt.measron.ui.activity.OnBoardingActivity", activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.contains(activity.getString(com.bosch.ptmt.na.measrOn.R.string.congrats_first_user)));
    }

    @Test
    public void aUserWhoFinishedTheOnboardingStartsAtHome() throws Exception {
        // The splash goes on to the home screen: the onboarding's end, the canvas list, made the home workspace.
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_DATA", android.content.Context.MODE_PRIVATE)
                .edit().putBoolean("key_to_onboarding_screen", false).commit();
        ProjectModel home = new ProjectModel("Home", DateUtils.getCurrentDateTime(), DateUtils.getCurrentDateTime(), "", "home");
        home.setIsHomeWorkspaces(true);
        new ProjectRepository(RuntimeEnvironment.getApplication()).saveLocalProject(home);
        Activity activity = start("target/start-home.png");
        assertEquals("com.bosch.ptmt.measron.ui.home.HomeActivity", activity.getClass().getName());
    }

    /** Launches the launcher, follows the screens the app starts, prints the last one's texts and saves it as [png]. */
    private static Activity start(String png) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Measr);
        // Home's device button spins without end: frames run only as the clock is advanced.
        ShadowChoreographer.setPaused(true);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        assertEquals(Lifecycle.State.RESUMED, ((LifecycleOwner) activity).getLifecycle().getCurrentState());

        for (int hop = 0; hop < 5; hop++) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            Class<?> nextClass;
            try {
                nextClass = Class.forName(next.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                // The app goes on to a screen that is not in the build yet: the run ends here.
                System.out.println("Next: " + next.getComponent().getClassName() + " (not in the build yet)");
                break;
            }
            activity = Robolectric.buildActivity(nextClass.asSubclass(Activity.class), next)
                    .setup().get();
        }
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : texts) System.out.println("  " + text);
        assertEquals(Lifecycle.State.RESUMED, ((LifecycleOwner) activity).getLifecycle().getCurrentState());
        assertTrue(texts.size() > 0);

        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(png);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
        return activity;
    }

    public static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewRootForTest) {
            // Robolectric draws no window, and Compose lays out content that changed without resizing
            // the screen only as it draws (a list loaded after the screen's last layout): lay it out first.
            ((ViewRootForTest) view).measureAndLayoutForTest();
            collectComposeTexts(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), texts);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    /** The texts of a Compose screen, read from its semantics tree. */
    private static void collectComposeTexts(SemanticsNode node, List<String> texts) {
        SemanticsConfiguration config = node.getConfig();
        if (config.contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString text : config.get(SemanticsProperties.INSTANCE.getText())) {
                if (text.length() > 0) texts.add(text.toString());
            }
        }
        if (config.contains(SemanticsProperties.INSTANCE.getEditableText())) {
            texts.add(config.get(SemanticsProperties.INSTANCE.getEditableText()).toString());
        }
        for (SemanticsNode child : node.getChildren()) collectComposeTexts(child, texts);
    }
}
