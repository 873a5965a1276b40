package com.miverex.mandaipurchase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.miverex.mandaipurchase.Actvity.LoginActivity;
import com.miverex.mandaipurchase.Actvity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The start (see README): Robolectric is the app's host here. With the stand-in server up, runs the
 * app from its launcher and follows the screens it opens, logging in with -Dmobile and -Dpassword
 * when given, then prints the last screen and what it shows. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends Screens {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity screen = open(nextStarted());
        // Holds when no dialog was ever shown or the latest one is closed.
        BooleanSupplier answered = () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
        // Without -Dmobile the app is not logged in, and the login screen is reported; -Dpassword
        // defaults to empty.
        if (screen instanceof LoginActivity && System.getProperty("mobile") != null) {
            type(screen, System.getProperty("mobile"), System.getProperty("password", ""));
            waitFor(answered);
            // Null when the login did not go through, so the login screen stays, and the toast
            // tells why.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            screen = next == null ? screen : open(next);
        }
        waitFor(answered);
        // One more turn of the looper lays out what the answer changed.
        waitFor(() -> true);
        System.out.println("Opened " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView())
                + (ShadowToast.getTextOfLatestToast() == null ? "" : "; toast: " + ShadowToast.getTextOfLatestToast()));
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent the app started, so any activity it opens can be built.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }
}
