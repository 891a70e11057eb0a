/*
 * Starts the splash screen, sends ShowBoschDialog through the component's GlobalEventTracker, and
 * checks that the latest dialog is showing with the no-internet title.
 */
package com.bosch.ptmt.measron.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker;
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.ShowBoschDialog;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * App-wide events become the base view model's user requests, which the base activity shows
 * (the request itself is tested in BaseViewModelRequestsTest): here the "no network" dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseUserRequestsTest {

    private static SplashActivity screen() {
        // The main looper is drained after setup, so the screen's posted startup work has run
        // before any event is sent.
        SplashActivity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static void send(Object event) {
        // The event goes through the app component's shared GlobalEventTracker, and the looper is
        // drained afterwards so the resulting dialog is shown before the caller inspects it.
        Measr.get().getComponent().get(GlobalEventTracker.class)
                .sendEvent((com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEvent) event);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aFailedSignInStartShowsTheNoNetworkDialog() {
        SplashActivity screen = screen();
        send(ShowBoschDialog.INSTANCE);
        // The latest dialog is the one shown in response to the event just sent.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(R.id.titleLabel);
        assertEquals(screen.getString(R.string.no_internet_connection), title.getText().toString());
    }
}
