/*
 * Five request states, each carrying an integer code from 0 to 4 that getStatus returns.
 */
package com.quavivik.imageselector.load;

public enum LoadingStatus {
    STATUS_IDLE(0), STATUS_LOADING(1), STATUS_SUCCESS(2), STATUS_NO_DATA(3), STATUS_ERROR(4);

    private int mStatus;

    LoadingStatus(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }
}
