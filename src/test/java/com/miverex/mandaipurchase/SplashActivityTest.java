/*
 * Checks where the launcher sends the user: each test builds SplashActivity, waits for the
 * activity it starts and compares that intent's class name. With no stored key it must open
 * LoginActivity; after a real login it must open MainFragment; with a stored key the stub server
 * rejects or cannot answer, it must open LoginActivity.
 */
package com.miverex.mandaipurchase;

import static org.junit.Assert.assertEquals;

import com.miverex.mandaipurchase.Actvity.LoginActivity;
import com.miverex.mandaipurchase.Actvity.MainFragment;
import com.miverex.mandaipurchase.Actvity.SplashActivity;
import com.miverex.mandaipurchase.Config.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher sends the purchaser to login or, with a key the server knows, to the list. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends Screens {
    private String opensAfterSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void noStoredKeyOpensLogin() {
        assertEquals(LoginActivity.class.getName(), opensAfterSplash());
    }

    @Test
    public void storedKeyOpensTheListOnlyWhenTheServerKnowsIt() {
        logIn("9000000001", "mandai1");
        assertEquals(MainFragment.class.getName(), opensAfterSplash());

        // Replaces the stored key with one the server never handed out, so its check answers
        // "Invalid key".
        new SessionManager(RuntimeEnvironment.getApplication()).M_KEY("unknown", "1");
        assertEquals(LoginActivity.class.getName(), opensAfterSplash());
    }

    @Test
    public void aStoredKeyThatCannotBeCheckedOpensLogin() throws Exception {
        // The finally block restarts the server on the same port, so later tests and the class-end
        // stop still find one running.
        server.stop();
        try {
            new SessionManager(RuntimeEnvironment.getApplication()).M_KEY("any", "1");
            assertEquals(LoginActivity.class.getName(), opensAfterSplash());
        } finally {
            startServer();
        }
    }
}
