package com.bosch.ptmt.measron.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker;
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.PromptLogin;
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
 * App-wide events become the base view model's user requests, which the base activity shows:
 * the "no network" dialog and the prompt to sign in again.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseUserRequestsTest {

    private static SplashActivity screen() {
        SplashActivity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static void send(Object event) {
        Measr.get().getComponent().get(GlobalEventTracker.class)
                .sendEvent((com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEvent) event);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aFailedSignInStartShowsTheNoNetworkDialog() {
        SplashActivity screen = screen();
        send(ShowBoschDialog.INSTANCE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(R.id.titleLabel);
        assertEquals(screen.getString(R.string.no_internet_connection), title.getText().toString());
    }

    @Test
    public void anEndedSessionPromptsTheUserToSignInAgain() {
        SplashActivity screen = screen();
        send(PromptLogin.INSTANCE);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.login),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
