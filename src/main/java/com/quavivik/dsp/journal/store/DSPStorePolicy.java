/*
 * Two pruning rules for the journal table, each carrying one number: a row cap or a maximum age in
 * days.
 */
package com.quavivik.dsp.journal.store;

import com.quavivik.basejournal.store.StorePolicy;

public enum  DSPStorePolicy implements StorePolicy {
    COUNT_UPPER_LIMIT_10000(10000),
    TIME_EXPIRE_LIMIT_3D(3); //3天

    private int mLimitValue;

    DSPStorePolicy(int limitValue) {
        mLimitValue = limitValue;
    }

    public int getLimitValue() {
        return mLimitValue;
    }

}
