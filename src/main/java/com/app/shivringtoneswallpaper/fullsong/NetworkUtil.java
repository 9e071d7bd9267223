/*
 * Classifies the current connection into the three codes noted on the method, using the active
 * network's info.
 */
package com.app.shivringtoneswallpaper.fullsong;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    // 0: no network, 1: wifi, 2: mobile or another kind
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none, code 0. Any connected type
        // other than wifi, such as ethernet, gives 2.
        if (activeNetwork == null || !activeNetwork.isConnected())
            return 0;
        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
            return 1;
        return 2;
    }
}
