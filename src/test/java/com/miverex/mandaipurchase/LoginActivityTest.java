/*
 * Logs in through the Screens helpers and checks what the login screen leaves behind in each case.
 * Good credentials leave a 32-character key and the user id in the "ServiceUser" preferences. A
 * wrong password shows the server's message, and an empty field shows the local toast with no
 * progress dialog; in both cases no screen is started.
 */
package com.miverex.mandaipurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.miverex.mandaipurchase.Actvity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in stores the key and opens the list; a refusal or an empty field stays. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends Screens {
    @Test
    public void goodCredentialsStoreTheKeyAndOpenTheList() {
        logIn("9000000002", "mandai2");
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("ServiceUser", 0);
        // Account 9000000002 is user "2", and its key is 32 characters long.
        assertEquals(32, pref.getString("M_KEY", "").length());
        assertEquals("2", pref.getString("user_id", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        type(loginScreen(), "9000000002", "wrong");
        // The toast text comes from the server's "messages" field, not from the app.
        waitFor(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyFieldSendsNothing() {
        type(loginScreen(), "9000000002", "");
        assertEquals("Enter mobile number and password", ShadowToast.getTextOfLatestToast());
        // No dialog means login() was never called, since it is what shows the progress dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
