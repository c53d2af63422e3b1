/*
 * Writes each incoming journal entry to the shared database helper after pruning the table
 * according to the policy passed with that event. The base class decides when onHandleStoreEvent
 * runs; this class applies the policy and inserts, and endWork closes the helper.
 */
package com.quavivik.dsp.journal.store;

import android.content.Context;

import com.quavivik.basejournal.store.BaseJournalStoreHandler;
import com.quavivik.basejournal.store.StorePolicy;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.dsp.journal.models.DSPJournalInfo;

public class DSPJournalStoreHandler extends BaseJournalStoreHandler<DSPJournalInfo> {

    /**
     * Equals 86,400,000 ms; the expiry rule multiplies it by the policy's day count.
     */
    public static final long MILLS_IN_DAY = 24 * 60 * 60 * 1000;
    private DSPDataBaseHelper mDSPDataBaseHelper;

    public DSPJournalStoreHandler(Context context, TaskCounter taskCounter, StorePolicy policy,
                                  OnJournalStoreListener<DSPJournalInfo> listener) {
        super(taskCounter, policy, listener);
        mDSPDataBaseHelper = DSPDataBaseHelper.instance(context);
    }

    @Override
    protected boolean onHandleStoreEvent(DSPJournalInfo journalInfo, StorePolicy policy) {
        processStorePolicy(policy);
        if (journalInfo != null){
            mDSPDataBaseHelper.insert(journalInfo);
        }
        return true;
    }

    /**
     * The policy must be a DSPStorePolicy or the cast throws; a null policy skips pruning.
     */
    private void processStorePolicy(StorePolicy policy) {
        if (policy != null){
            DSPStorePolicy dspStorePolicy = (DSPStorePolicy)policy;
            switch (dspStorePolicy){
                case COUNT_UPPER_LIMIT_10000:

                    int limit = DSPStorePolicy.COUNT_UPPER_LIMIT_10000.getLimitValue();
                    long currentCount = mDSPDataBaseHelper.queryCount();
                    // Example: 10,250 rows against a cap of 10,000 gives 250, so the 250 lowest
                    // ids are removed and the insert that follows brings the count to 10,001.
                    int deleteCount = (int) (currentCount - limit);

                    if (deleteCount > 0){
                        mDSPDataBaseHelper.deleteWithFirstLimitCount(deleteCount);
                    }
                    break;

                case TIME_EXPIRE_LIMIT_3D:

                    long time = System.currentTimeMillis();
                    // For 3 days the cutoff is now minus 259,200,000 ms, and rows created before
                    // it are deleted.
                    long limitTime = time - DSPStorePolicy.TIME_EXPIRE_LIMIT_3D.getLimitValue() * MILLS_IN_DAY;
                    if ((time - limitTime) > 0){
                        mDSPDataBaseHelper.deleteWithTimeExpireLimit(limitTime);
                    }
                    break;
            }
        }
    }

    public void endWork(){
        mDSPDataBaseHelper.close();
    }
}
