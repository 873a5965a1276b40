package com.miverex.mandaipurchase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.miverex.mandaipurchase.Actvity.LoginActivity;
import com.miverex.mandaipurchase.Actvity.MainFragment;
import com.miverex.mandaipurchase.Actvity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.PurchaseServer;

/**
 * What the tests and the start share: the stand-in server on the port that the pom gives, a wait
 * that runs the main looper (Volley and Glide answer through it), and the screens as the app opens
 * them, one after another.
 */
public class Screens {

    public static PurchaseServer startServer() throws IOException {
        return PurchaseServer.start(Integer.getInteger("stub.port"));
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity and returns that intent. */
    public static Intent nextStarted() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The activity that the app starts next, which must be of the given type, shown. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From the launcher through the login screen to the day's list, loaded with its sellers. */
    public static MainFragment logIn(String mobile, String password) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile_number)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        MainFragment main = next(MainFragment.class);
        waitFor(() -> ((ExpandableListView) main.findViewById(R.id.expandableListView)).getExpandableListAdapter() != null
                && PreferenceManager.getDefaultSharedPreferences(main).contains("seller_list"));
        return main;
    }
}
