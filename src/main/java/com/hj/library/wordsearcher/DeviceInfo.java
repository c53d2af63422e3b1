/*
 * Returns the package name of the application that the given context belongs to.
 */
package com.hj.library.wordsearcher;

import android.content.Context;

public class DeviceInfo {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
