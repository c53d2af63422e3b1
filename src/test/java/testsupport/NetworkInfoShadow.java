package testsupport;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * A device names its network type ("WIFI", "MOBILE"); Robolectric's default network has no name,
 * which the app's analytics and push code read at start.
 */
@Implements(NetworkInfo.class)
public class NetworkInfoShadow extends ShadowNetworkInfo {
    @RealObject
    private NetworkInfo realInfo;

    @Implementation
    protected String getTypeName() {
        // A name set on the object wins; otherwise Wi-Fi reads "WIFI" and every other type
        // "MOBILE".
        String name = ReflectionHelpers.getField(realInfo, "mTypeName");
        return name != null ? name : realInfo.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
