/*
 * Makes the application's connectivity manager report a connected Wi-Fi network as the active one.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A connected Wi-Fi network as a device reports it, type name included. */
public final class Network {
    private Network() {
    }

    public static void wifi() {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Sets the type name directly, so getTypeName() gives "WIFI" as a device would.
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // This network stays active until something sets another.
        shadowOf(cm).setActiveNetworkInfo(info);
    }
}
