/*
 * Contract for views that can reload their data on demand through reloadData.
 */
package com.quavivik.dsp.views.impl;

public interface DSPImpl {

    /**
     * 重置数据
     */
    void reloadData() ;
}
