/*
 * Checks the app's dependency component by asking it for types by class. A scoped type comes back
 * as one shared instance, and an unscoped one as a new instance on each call. An interface comes
 * back as its bound implementation, and an interface with no binding raises an
 * IllegalStateException.
 */
package com.bosch.ptmt.measron.app;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository;
import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepositoryImpl;
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.feature_manager.FeatureManager;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The application's component keeps Dagger's rules: scopes, bindings, missing bindings. */
@RunWith(RobolectricTestRunner.class)
public class MeasrComponentTest {

    /**
     * Taken from the running application, so every test here sees the instances the app itself
     * shares.
     */
    private final MeasrComponent component = Measr.get().getComponent();

    @Test
    public void scopedObjectsAreSharedAndUnscopedOnesAreNew() {
        assertSame(component.get(GlobalEventTracker.class), component.get(GlobalEventTracker.class));
        assertNotSame(component.get(SaveLogToLocalDbAction.class), component.get(SaveLogToLocalDbAction.class));
    }

    @Test
    public void anInterfaceGetsItsBoundImplementationOnceForTheApp() {
        AuthRepository auth = component.get(AuthRepository.class);
        assertTrue(auth instanceof AuthRepositoryImpl);
        assertSame(auth, component.get(AuthRepository.class));
        // The feature gates read the same sign-in.
        assertSame(component.get(FeatureManager.class), component.get(FeatureManager.class));
    }

    @Test
    public void anInterfaceWithoutBindingIsRefused() {
        try {
            component.get(Runnable.class);
            // fail() throws an AssertionError, which the catch below does not take, so the test
            // fails when get returns instead of refusing.
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("java.lang.Runnable"));
        }
    }
}
