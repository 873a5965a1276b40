/*
 * Tests MainFragment's purchase list after logging in. It covers today's categories and zero
 * totals, another chosen date with its totals or its no-data view, and the seller list saved in
 * the default shared preferences. It also covers a seller request that fails while the day's list
 * stays shown, and a server that is stopped or that accepts connections and never answers. Tests
 * that change the server restart it in a finally block, so the next test finds it running.
 */
package com.miverex.mandaipurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.miverex.mandaipurchase.Actvity.MainFragment;
import com.miverex.mandaipurchase.Config.CustomProgressDialogue;
import com.miverex.mandaipurchase.Config.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The day's list, another date, the sellers, and an unreachable or silent server. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest extends Screens {
    private static String text(MainFragment main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void todayShowsItsCategoriesAndZeroTotals() {
        MainFragment main = logIn("9000000001", "mandai1");
        // The date field shows dd-MM-yyyy, while the requests use yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Calendar.getInstance().getTime()), text(main, R.id.date_select));
        assertEquals("V-1.0", text(main, R.id.version));
        List<String> shown = texts(main.findViewById(R.id.expandableListView));
        // Groups come in the order of MainFragment's HashMap: name, then count, three times.
        assertEquals(6, shown.size());
        assertTrue(shown.containsAll(List.of("Vegetables", "2", "Fruits", "1", "Leafy Greens")));
        assertEquals("₹ 0.00", text(main, R.id.credit_rupees));
        assertEquals("₹ 0.00", text(main, R.id.cash_rupees));
    }

    @Test
    public void aChosenDateShowsInTheFieldAndSearchLoadsIt() {
        MainFragment main = logIn("9000000001", "mandai1");
        showDate(main, -1);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(yesterday.getTime()), text(main, R.id.date_select));
        assertEquals(List.of("Vegetables", "2"), texts(main.findViewById(R.id.expandableListView)));
        // Yesterday's cash is the 40 × 18.00 = 720.00 purchase; ₹ 375.00 is on credit.
        assertEquals("₹ 375.00", text(main, R.id.credit_rupees));
        assertEquals("₹ 720.00", text(main, R.id.cash_rupees));

        showDate(main, 30);
        // A date with no data shows the empty view and hides the list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.relative_nodata).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.expandableListView).getVisibility());
    }

    @Test
    public void theListSavesTheServersSellersInTheSession() {
        MainFragment main = logIn("9000000001", "mandai1");
        // The sellers are saved as a single string under "seller_list", so each name is checked as
        // a substring of it.
        String saved = PreferenceManager.getDefaultSharedPreferences(main).getString("seller_list", "");
        for (String seller : List.of("Ganesh Traders", "Shree Vegetables", "Patil Fruits")) {
            assertTrue(saved, saved.contains(seller));
        }
    }

    @Test
    public void aFailedSellerListLeavesTheDaysListShown() throws Exception {
        server.dropSellers();
        try {
            type(loginScreen(), "9000000001", "mandai1");
            MainFragment main = next(MainFragment.class);
            waitFor(() -> ((ExpandableListView) main.findViewById(R.id.expandableListView)).getExpandableListAdapter() != null);
            // The seller list is asked for as the day's list comes in; its "False" follows at once.
            long settled = System.currentTimeMillis() + 2000;
            waitFor(() -> System.currentTimeMillis() > settled);
            assertEquals(View.GONE, main.findViewById(R.id.relative_nodata).getVisibility());
            assertEquals(View.VISIBLE, main.findViewById(R.id.expandableListView).getVisibility());
        } finally {
            server.stop();
            startServer();
        }
    }

    @Test
    public void anUnreachableOrSilentServerShowsNetworkIssueAndClosesTheDialog() throws Exception {
        server.stop();
        // Stores a key and user id in the session the way a login would, so the list screen can be
        // opened directly.
        new SessionManager(RuntimeEnvironment.getApplication()).M_KEY("any", "1");
        try {
            Robolectric.buildActivity(MainFragment.class).setup();
            waitFor(() -> "network_issue".equals(ShadowToast.getTextOfLatestToast()));
            // The latest dialog is the list's progress dialog, closed again after the failure.
            assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialogue);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // A server that takes the request and never answers: the app gives up after its timeouts.
            ShadowToast.reset();
            // The socket accepts connections but never writes back, so the request must run out
            // its timeouts and retries before the toast shows.
            try (ServerSocket silent = new ServerSocket(Integer.getInteger("stub.port"), 50, InetAddress.getLoopbackAddress())) {
                Robolectric.buildActivity(MainFragment.class).setup();
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                // A longer wait is given here because a silent server fails only after each
                // attempt's timeout.
                waitFor(40, () -> "network_issue".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
        } finally {
            startServer();
        }
    }
}
