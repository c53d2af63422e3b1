/*
 * Stand-in for the test-helper SDK (not served), a developer tool the app starts and stops. It
 * does nothing: no sensor is watched and no helper screen is offered.
 */
package com.xys.testhelpersdk;

import android.app.Application;

public class TH {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static void stopSensor() {
        sApplication = null;
    }
}
