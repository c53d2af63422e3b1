/*
 * Holds the current session id, an MD5 of the device id joined with the current time. getSessionId
 * creates one lazily, sessionStamp records a session start in SharedDatabase, and keepPreSession
 * compares that start with the stored lifetime to decide whether to replace the id.
 */
package com.quavivik.bisdk.analytics.creator;

import android.text.TextUtils;

import com.quavivik.bisdk.analytics.constant.SdkConstants;
import com.quavivik.database.SharedDatabase;
import com.quavivik.bisdk.utils.AnalyticsBaseInfo;
import com.quavivik.bisdk.utils.MD5Utils;

public class SessionIdCreator {
    public static final long DEFAULT_INTERVAL_UPDATE_SESSIONID = 30000;

    private static final SessionIdCreator _instance = new SessionIdCreator();

    private String sessionId;
    private long timestamp;

    private SessionIdCreator() {

    }

    public static SessionIdCreator instance() {
        return _instance;
    }

    /**
     * Returns true after replacing the id when more than the max lifetime has passed since the
     * stored start. With no stamp stored the start reads as 0, so the elapsed time exceeds the
     * 30000 ms default and a new id is made.
     */
    public synchronized boolean keepPreSession() {
        long currentTimestamp = System.currentTimeMillis();
        long diffTimestamp = currentTimestamp - SharedDatabase.instance()
                .getLong(SdkConstants.PREFERENCE_KEY_SESSION_START_TIMESTAMP, 0);

        long maxLifeTime = SharedDatabase.instance()
                .getLong(SdkConstants.PREFERENCE_KEY_SESSION_MAX_LIFE_TIME,
                        DEFAULT_INTERVAL_UPDATE_SESSIONID);
        //超过最大生命周期时重新生成sessionId
        if (diffTimestamp > maxLifeTime) {
            String keyText = PersistentDataCreator.instance().getDeviceId() +
                    AnalyticsBaseInfo.getTime();

            sessionId = MD5Utils.encrypt2md5(keyText);
            return true;
        }

        return false;
    }

    protected synchronized String createNewSessioId() {
        String keyText = PersistentDataCreator.instance().getDeviceId() +
                AnalyticsBaseInfo.getTime();
        return MD5Utils.encrypt2md5(keyText);
    }

    public synchronized boolean sessionStamp() {
        SharedDatabase.instance().put(SdkConstants.PREFERENCE_KEY_SESSION_START_TIMESTAMP,
                System.currentTimeMillis());
        return true;
    }

    public synchronized String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = createNewSessioId();
        }

        return sessionId;
    }
}
