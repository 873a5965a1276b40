// Stand-in for the FancyToast library, which no reachable registry serves: only what this app
// calls. makeText gives a plain Toast that carries the message; the type and the icon flag change
// nothing here.
package com.shashank.sony.fancytoastlib;

import android.content.Context;
import android.widget.Toast;

public class FancyToast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int SUCCESS = 1;
    public static final int ERROR = 2;

    public static Toast makeText(Context context, String message, int duration, int type, boolean androidIcon) {
        // The library's Toast carries its own styled view; this is a plain Toast.
        return Toast.makeText(context, message, duration);
    }
}
