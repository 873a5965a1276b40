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

import stubserver.PurchaseServer;

/**
 * The start (see README): Robolectric is the app's host here. Starts the stand-in server, runs the
 * app from its launcher and follows the screens it opens, logging in with -Dmobile and -Dpassword
 * when given, then prints the last screen and what it shows. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        PurchaseServer server = Screens.startServer();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity screen = open(Screens.nextStarted());
        BooleanSupplier answered = () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
        if (screen instanceof LoginActivity && System.getProperty("mobile") != null) {
            Screens.type(screen, System.getProperty("mobile"), System.getProperty("password", ""));
            Screens.waitFor(answered);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            screen = next == null ? screen : open(next);
        }
        Screens.waitFor(answered);
        // One more turn of the looper lays out what the answer changed.
        Screens.waitFor(() -> true);
        System.out.println("Opened " + screen.getClass().getSimpleName() + ": " + Screens.texts(screen.getWindow().getDecorView())
                + (ShadowToast.getTextOfLatestToast() == null ? "" : "; toast: " + ShadowToast.getTextOfLatestToast()));
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }
}
