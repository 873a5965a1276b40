/*
 * Checks the offline path: with no active network, opening the list shows a toast and moves to
 * InternetChecking. Its retry image shows "No Internet Connection" and starts nothing while the
 * network is down, and starts MainFragment once a connected Wi-Fi network is set.
 */
package com.miverex.mandaipurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.miverex.mandaipurchase.Actvity.MainFragment;
import com.miverex.mandaipurchase.Config.InternetChecking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** With no network the list sends the purchaser to InternetChecking until one is back. */
@RunWith(RobolectricTestRunner.class)
public class InternetCheckingTest {

    @Test
    public void offlineOpensInternetCheckingWhichRetriesIntoTheList() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what NetworkUtil reports as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        Robolectric.buildActivity(MainFragment.class).setup();
        assertEquals("Internet  Connection not available", ShadowToast.getTextOfLatestToast());
        InternetChecking checking = Screens.next(InternetChecking.class);

        checking.findViewById(R.id.img1).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // While still offline, the retry opens no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A connected Wi-Fi network is enough for the retry to start MainFragment.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        checking.findViewById(R.id.img1).performClick();
        assertEquals(MainFragment.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }
}
