/*
 * Drives the purchase list through Robolectric against the server the shared Screens helpers log
 * into. Each test logs in as a purchaser, finds a material row through material(), and reads what
 * that row and the screen's totals show. The tests check a row's fields and an earlier date's
 * purchases, adding a purchase today with both local and server-side refusals, and deleting a
 * purchase through its confirmation dialog. Totals are read from the host's cash and credit
 * fields, which the host reloads after each change.
 */
package com.miverex.mandaipurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.miverex.mandaipurchase.Actvity.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/** A category's materials with their purchases, adding and deleting a purchase. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ExpandableListAdapterTest extends Screens {
    /** Expands the category and waits for the material's row to show all the texts given. */
    private static View material(MainFragment main, String category, String name, String... shows) {
        // The 2000dp-tall screen set on the class keeps the expanded rows laid out, because this
        // search looks only at the list's laid-out children.
        ExpandableListView list = main.findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Matching on the category followed by a comma keeps a category such as "Vegetables"
            // from also expanding one whose name merely begins with it.
            if (adapter.getGroup(g).toString().startsWith(category + ",")) {
                list.expandGroup(g);
            }
        }
        // A one-slot array lets the lambda hand back the row it found.
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView material = list.getChildAt(i).findViewById(R.id.material_name);
                if (material != null && material.getText().toString().equals(name)) {
                    row[0] = list.getChildAt(i);
                    // Stops looking at the first row with this name: it succeeds only once all the
                    // expected texts are on that row, so data that is still loading keeps the wait
                    // going.
                    return texts(row[0]).containsAll(Arrays.asList(shows));
                }
            }
            return false;
        });
        return row[0];
    }

    private static String text(MainFragment main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void aMaterialShowsItsFieldsAndThatDatesPurchases() {
        MainFragment main = logIn("9000000001", "mandai1");
        String yesterday = LocalDate.now().minusDays(1).toString();
        // Today's row shows the order figures, with nothing purchased yet and yesterday as the
        // last purchase at ₹ 18.00.
        material(main, "Vegetables", "Onion", "कांदा", "Kg", "Ordered: 50.00", "Purchased: 0.00", "Rate: ₹ 20.00",
                "Max rate: ₹ 25.00", "Last purchase: " + yesterday, "Last rate: ₹ 18.00");

        showDate(main, -1);
        // Yesterday's purchase was 40.00 at 18.00, which gives the 720.00 shown as its amount.
        List<String> shown = texts(material(main, "Vegetables", "Onion", "Purchased: 40.00", "40.00", "18.00", "720.00"));
        // On an earlier date there is no add form and no delete control.
        assertFalse(shown.contains("Add"));
        assertFalse(shown.contains("Delete"));
    }

    @Test
    public void addingAPurchaseTodayShowsItAndGrowsItsTotal() {
        MainFragment main = logIn("9000000002", "mandai2");
        String cash = text(main, R.id.cash_rupees);
        View onion = material(main, "Vegetables", "Onion", "Add", "Purchased: 0.00");
        Spinner seller = onion.findViewById(R.id.seller);
        // Three sellers are in the spinner, and the one at position 1 is picked.
        assertEquals(3, seller.getCount());
        assertEquals("Shree Vegetables", seller.getItemAtPosition(1).toString());
        seller.setSelection(1);

        // A click with blank weight and rate must show the local toast without opening a new
        // progress dialog, which shows that nothing was sent.
        Dialog before = ShadowDialog.getLatestDialog();
        onion.findViewById(R.id.add).performClick();
        assertEquals("Enter seller, weight and rate", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());

        ((EditText) onion.findViewById(R.id.weight)).setText("2.5");
        ((EditText) onion.findViewById(R.id.rate)).setText("20,5");
        // "20,5" passes the local blank check, so the refusal comes back from the server as a
        // message.
        onion.findViewById(R.id.add).performClick();
        waitFor(() -> "Weight and rate must be numbers".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) onion.findViewById(R.id.rate)).setText("20");
        ((RadioButton) onion.findViewById(R.id.credit)).setChecked(true);
        onion.findViewById(R.id.add).performClick();
        // 2.5 kg at ₹ 20 on credit gives ₹ 50.00 of credit, while the cash total stays as it was.
        waitFor(() -> text(main, R.id.credit_rupees).equals("₹ 50.00"));
        assertEquals("Purchase added", ShadowToast.getTextOfLatestToast());
        assertEquals(cash, text(main, R.id.cash_rupees));
        // The new purchase shows on the row with its Delete control, and the row's purchased
        // figure becomes 2.50.
        material(main, "Vegetables", "Onion", "Purchased: 2.50", "2.50", "20.00", "50.00", "Delete");
    }

    @Test
    public void deletingAPurchaseAsksFirstThenRemovesItAndItsTotal() {
        MainFragment main = logIn("9000000002", "mandai2");
        assertEquals("₹ 300.00", text(main, R.id.cash_rupees));
        RecyclerView purchases = material(main, "Vegetables", "Tomato", "300.00").findViewById(R.id.recycler_purchase);

        // The row's one purchase is the ₹ 300.00 that makes up the whole cash total.
        purchases.getChildAt(0).findViewById(R.id.delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing No closes the dialog; reloading today's date then shows the same cash total, so
        // nothing was deleted.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        showDate(main, 0);
        assertEquals("₹ 300.00", text(main, R.id.cash_rupees));

        // The row is found again because reloading the date rebuilt the list.
        purchases = material(main, "Vegetables", "Tomato", "300.00").findViewById(R.id.recycler_purchase);
        purchases.getChildAt(0).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After Yes, the cash total drops to ₹ 0.00 and the row loses its 300.00 purchase.
        waitFor(() -> text(main, R.id.cash_rupees).equals("₹ 0.00"));
        assertEquals("Purchase deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(material(main, "Vegetables", "Tomato", "Purchased: 0.00")).contains("300.00"));
    }
}
