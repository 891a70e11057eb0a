/*
 * A SplashViewModel's user requests are collected in order while a PromptLogin event is sent. The
 * first request is a confirmation whose positive button reads the login string, and invoking its
 * action adds a second request: an alert titled no_internet_connection.
 */
package com.bosch.ptmt.measron.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker;
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.PromptLogin;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.base.model.ConfirmationUiActionModel;
import com.bosch.ptmt.measron.ui.base.model.ShowBoschAlertDialog;
import com.bosch.ptmt.measron.ui.base.model.UiActionModel;
import com.bosch.ptmt.measron.ui.splash.SplashViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide events become the base view model's user requests: an ended session asks the user to
 * sign in again, and signing in without a browser to sign in with tells the user so.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseViewModelRequestsTest {

    @Test
    public void anEndedSessionAsksToSignInAgainAndTheSignInReportsWhyItCannotStart() {
        // The view model lives in a fresh ViewModelStore with the app's factory, so it is tied to
        // no activity.
        SplashViewModel viewModel = new ViewModelProvider(new ViewModelStore(), Measr.get().getViewModelFactory())
                .get(SplashViewModel.class);
        List<UiActionModel> requests = new ArrayList<>();
        // observeForever needs no lifecycle owner and records every request in order. That is why
        // requests.get(0) and requests.get(1) are the first and second requests.
        viewModel.getUserRequestLiveData().observeForever(requests::add);
        // Any call to the callback given to onCreate throws UnsupportedOperationException.
        viewModel.onCreate(() -> { throw new UnsupportedOperationException(); });
        ShadowLooper.idleMainLooper();

        Measr.get().getComponent().get(GlobalEventTracker.class).sendEvent(PromptLogin.INSTANCE);
        ShadowLooper.idleMainLooper();

        ConfirmationUiActionModel prompt = (ConfirmationUiActionModel) requests.get(0);
        assertEquals(Measr.getContext().getString(R.string.login), prompt.getPositiveButton());
        // Invoking the positive action starts the sign-in. The looper is then drained, so the
        // request it produces is already in the list when it is checked.
        prompt.getPositiveAction().invoke();
        ShadowLooper.idleMainLooper();

        assertTrue(requests.get(1) instanceof ShowBoschAlertDialog);
        assertEquals(R.string.no_internet_connection, ((ShowBoschAlertDialog) requests.get(1)).getTitleRes());
    }
}
