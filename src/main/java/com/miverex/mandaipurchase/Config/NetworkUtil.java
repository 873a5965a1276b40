package com.miverex.mandaipurchase.Config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether a network is connected: 0 when none is, otherwise ConnectivityManager's type of
 * the active network plus one.
 */
public class NetworkUtil {

    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return 0;
        }
        // Adding one keeps type 0, the mobile type, apart from the 0 that means no connection.
        return activeNetwork.getType() + 1;
    }
}
