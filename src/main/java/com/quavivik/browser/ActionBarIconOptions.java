/*
 * Holds up to three action-bar icon IDs, each paired with a click listener, in an object whose
 * values are fixed once built. Objects are made only through the nested builder: each setter fills
 * one ID and listener pair and returns the builder for chaining, and build() copies all six values
 * at that moment. Any slot never set stays at ID 0 and a null listener.
 */
package com.quavivik.browser;

import android.view.View.OnClickListener;

public class ActionBarIconOptions
{
    /**
     * Icon ID for the first slot; set together with mActionOnClickListener by setAction.
     */
    private int mActionID;
    private int mSecondActionID;
    private int mThirdActionID;

    /**
     * 第一个按钮的callback
     */
    private OnClickListener mActionOnClickListener;

    /**
     * 第二个按钮的callback
     */
    private OnClickListener mSecondActionOnClickListener;

    /**
     * Callback for the third icon, paired with mThirdActionID.
     */
    private OnClickListener mThirdActionOnClickListener;

    /**
     * Private, so instances come only from ActionBarOptionsBuilder.build(); there are no setters,
     * so the values never change after construction.
     */
    private ActionBarIconOptions(int actionID, int secondActionID, int thirdActionID, OnClickListener actionListener,
            OnClickListener secondActionOnClickListener, OnClickListener thirdActionOnClickListener) {
        mActionID = actionID;
        mSecondActionID = secondActionID;
        mThirdActionID = thirdActionID;
        mActionOnClickListener = actionListener;
        mSecondActionOnClickListener = secondActionOnClickListener;
        mThirdActionOnClickListener = thirdActionOnClickListener;
    }

    public int getActionID() {
        return mActionID;
    }

    public int getSecondActionID() {
        return mSecondActionID;
    }

    public int getThirdActionID() {
        return mThirdActionID;
    }

    public OnClickListener getActionOnClickListener() {
        return mActionOnClickListener;
    }

    public OnClickListener getSecondActionOnClickListener() {
        return mSecondActionOnClickListener;
    }

    public OnClickListener getThirdActionOnClickListener() {
        return mThirdActionOnClickListener;
    }

    /**
     * Shares its simple name with the builder nested in ActionBarOptions but is a separate class,
     * so refer to it as ActionBarIconOptions.ActionBarOptionsBuilder to get this one.
     */
    public static class ActionBarOptionsBuilder
    {
        private int mNestedActionID;
        private int mNestedSecondActionID;
        private int mNestedThirdActionID;

        private OnClickListener mNestedActionOnClickListener;
        private OnClickListener mNestedSecondActionOnClickListener;
        private OnClickListener mNestedThirdActionOnClickListener;

        /**
         * Sets the ID and listener as a pair; calling it again overwrites both, including with a
         * null listener.
         */
        public ActionBarOptionsBuilder setAction(int actionID, OnClickListener actionListener)
        {
            mNestedActionID = actionID;
            mNestedActionOnClickListener = actionListener;
            return this;
        }

        public ActionBarOptionsBuilder setSecondAction(int secondActionID, OnClickListener secondActionOnClickListener) {
            mNestedSecondActionID = secondActionID;
            mNestedSecondActionOnClickListener = secondActionOnClickListener;
            return this;
        }

        public ActionBarOptionsBuilder setThirdAction(int thirdActionID, OnClickListener actionListener)
        {
            mNestedThirdActionID = thirdActionID;
            mNestedThirdActionOnClickListener = actionListener;
            return this;
        }

        /**
         * Each call creates a new object from the builder's current fields, so one builder can
         * produce several options objects, and later setter calls leave objects already built
         * unchanged.
         */
        public ActionBarIconOptions build() {
            return new ActionBarIconOptions(mNestedActionID, mNestedSecondActionID, mNestedThirdActionID,
                    mNestedActionOnClickListener, mNestedSecondActionOnClickListener, mNestedThirdActionOnClickListener);
        }
    }
}
