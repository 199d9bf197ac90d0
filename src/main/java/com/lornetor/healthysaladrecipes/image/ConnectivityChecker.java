/*
 * Answers from ConnectivityManager whether the device is online.
 */
package com.lornetor.healthysaladrecipes.image;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectivityChecker {
    private ConnectivityChecker() {
    }

    /**
     * True when the device has an active network that is connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network means there is none at all; one that exists but is not connected
        // also gives false.
        return network != null && network.isConnected();
    }
}
