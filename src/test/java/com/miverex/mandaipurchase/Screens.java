package com.miverex.mandaipurchase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.miverex.mandaipurchase.Actvity.LoginActivity;
import com.miverex.mandaipurchase.Actvity.MainFragment;
import com.miverex.mandaipurchase.Actvity.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.PurchaseServer;

/**
 * What the tests and the start share: the stand-in server on the port that the pom gives, a wait
 * that runs the main looper (Volley and Glide answer through it), and the screens as the app opens
 * them, one after another.
 */
public class Screens {

    /** The stand-in server, started anew for each class that extends this one. */
    static PurchaseServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // stub.port must be set as a system property; without it Integer.getInteger gives null and
        // unboxing it to int throws NullPointerException.
        server = PurchaseServer.start(Integer.getInteger("stub.port"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most; its clock moves on
     * as it runs, so that frames lay out what the answers changed.
     */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(10, condition);
    }

    /** The same, for the seconds given at most. */
    public static void waitFor(int seconds, BooleanSupplier condition) {
        // The limit is on the wall clock, because idleFor moves only the paused looper's own
        // clock.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked only after a turn, so even one that already holds runs the
            // looper once; StartApp counts on this.
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so an answer that arrives on the last turn still
            // counts.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Gives the request threads real time to answer before the next turn.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity and returns that intent. */
    public static Intent nextStarted() {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so each call returns a later one,
        // and one already taken is not seen again.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The activity that the app starts next, which must be of the given type, shown. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The login screen, as the launcher opens it with no stored key. */
    public static LoginActivity loginScreen() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(LoginActivity.class);
    }

    /** Fills the login form and taps the login button. */
    public static void type(Activity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.mobile_number)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    /** From the launcher through the login screen to the day's list, loaded with its sellers. */
    public static MainFragment logIn(String mobile, String password) {
        type(loginScreen(), mobile, password);
        MainFragment main = next(MainFragment.class);
        // Hands the screen on only once both the list's adapter and the stored seller list are in
        // place.
        waitFor(() -> ((ExpandableListView) main.findViewById(R.id.expandableListView)).getExpandableListAdapter() != null
                && PreferenceManager.getDefaultSharedPreferences(main).contains("seller_list"));
        return main;
    }

    /** Picks the date so many days from today in the date picker, then taps search and waits for the list. */
    public static void showDate(MainFragment main, int daysFromToday) {
        // add rolls over month and year ends, so 31 January plus one day gives 1 February.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        main.findViewById(R.id.date_select).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH counts from 0, which is also what updateDate expects.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog hands the click on through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.search).performClick();
        // If search shows no dialog of its own, the latest is the closed date picker and the wait
        // ends at once.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The texts that a view shows, its own and those of every shown view inside it, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view hides everything inside it, so its children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out, so blank fields add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // For a view that is not a group the loop runs zero times; children are walked depth
        // first, in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
