/*
 * Answers two device questions from a Context: whether an active network is connected, and how
 * tall the display is in pixels.
 */
package com.tornedor.ncc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, so the null check comes
        // before isConnected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * The display's height in pixels.
     */
    public static int getScreenResolution(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
