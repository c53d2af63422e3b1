package testsupport;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.quavivik.bisdk.utils.crypto.AnalyticsApi;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.contentframe.util.AES;
import com.quavivik.contentframe.util.ManifestInfoUtils;
import com.quavivik.database.SharedDatabase;
import com.quavivik.doraemon.DoraemonSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import standin.AppManagerProvider;
import standin.AppServers;
import standin.StandInServer;

/**
 * What a run sets up around the app: the stand-in servers and the addresses set in the app, the environment provider in dev mode
 * (announced as the app manager does), a Wi-Fi network, a mounted SD card with free space and a media decoder for the
 * lesson audio.
 */
public final class StandIns {
    private StandIns() {
    }

    public static StandInServer start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer server = AppServers.instance();
        AppServers.bookKey = ManifestInfoUtils.getMetaData(app, AES.META_BOOK_KEY);
        for (int api : new int[]{5, 7, 11, 12}) {
            SharedDatabase.instance().put(AnalyticsApi.SETTING_PREFIX + api, AppServers.base().replace("http:", "https:") + "/analytics/" + api);
        }
        PreferenceHelper.instance(app).putString(DoraemonSDK.SETTING_CHECK_UPDATES_URL, AppServers.base() + "/doraemon/check_updates");
        // Registered before the broadcast below, which announces the environment change for this
        // package.
        Robolectric.setupContentProvider(AppManagerProvider.class, AppManagerProvider.AUTHORITY);
        app.sendBroadcast(new Intent("com.quavivik.appmanager.env_changed").putExtra("package_name", app.getPackageName())
                .putExtra("env_code", 0).putExtra("mode", 1));
        // Runs the broadcast's receivers before the network and storage are set.
        ShadowLooper.idleMainLooper();
        Network.wifi();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 100000 blocks in total, free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Every source reports 4000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        // The app waits for no seek to complete; a released player then gets no late callback.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setSeekDelay(-1));
        return server;
    }
}
