/*
 * Callbacks for the three phone call states: idle, ringing and off-hook.
 */
package com.quavivik.framework.monitor;

public interface TelephonyEventListener {

    /**
     * 空闲状态
     */
    void onCallStateIdle();

    /**
     * 响铃状态
     */
    void onCallStateRinging();

    /**
     * 接听状态
     */
    void onCallStateOffHook();

}
