/*
 * Two static checks on the active network, each returning false when there is no active network,
 * as when a test sets it to null.
 */
package anime.online.latest.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers from ConnectivityManager whether the device can reach the network.
 */
public class NetworkUtil {

    public static boolean isConnected(Context context) {
        NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Differs from isConnected only in asking isAvailable, which can be true while no connection
     * is established yet.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
