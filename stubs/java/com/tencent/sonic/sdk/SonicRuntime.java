/*
 * Stand-in for Tencent VasSonic (com.tencent.sonic:sdk), which is not served: only the members the
 * browser calls. The host app supplies the runtime; this stand-in uses it for logging and the
 * network check only.
 */
package com.tencent.sonic.sdk;

import android.content.Context;

public abstract class SonicRuntime {

    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void log(String tag, int level, String message);

    public abstract boolean isNetworkValid();
}
