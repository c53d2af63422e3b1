/*
 * Passes call-state changes to TelephonyEventListener callbacks through TelephonyManager's
 * PhoneStateListener rather than through a broadcast. Both addListener and removeListener are
 * overridden, so the SystemEventMonitor register and unregister path is bypassed and
 * buildIntentFilter is not reached through them. The phone listener is started on an add made
 * while the list is empty and stopped with LISTEN_NONE when the list ends up empty.
 */
package com.quavivik.framework.monitor;

import android.content.Context;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.quavivik.common.util.ArrayUtils;

/**
 * <p>描述: 用来检测电话状态的广播接收器类 </p>
 *
 */
public class TelephonyEvenReceiver extends SystemEventReceiver<TelephonyEventListener> {

    /**
     * 系统电话事件监听者
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // IDLE, RINGING and OFFHOOK each call their own method on every listener in list
            // order; other state values are ignored and the incoming number is not passed on.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: {
                    for (TelephonyEventListener l : mEventListeners) {
                        l.onCallStateIdle();
                    }
                    break;
                }
                case TelephonyManager.CALL_STATE_RINGING: {
                    for (TelephonyEventListener l : mEventListeners) {
                        l.onCallStateRinging();
                    }
                    break;
                }
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    for (TelephonyEventListener l : mEventListeners) {
                        l.onCallStateOffHook();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * mTelephonyManager 电话管理器对象
     */
    private TelephonyManager mTelephonyManager;

    /**
     * 构造函数
     *
     * @param monitor 系统事件监听者
     */
    public TelephonyEvenReceiver(SystemEventMonitor monitor) {
        super(monitor);
        // Looked up once from the monitor's context; this constructor runs while
        // SystemEventMonitor initializes its fields, and getContext already returns a value only
        // because mContext is declared before this receiver's field.
        mTelephonyManager = (TelephonyManager) monitor.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 注册广播意图过滤器
     *
     * @return filter 广播意图过滤器
     */
    @Override
    public IntentFilter buildIntentFilter() {
        return null;
    }

    @Override
    public void addListener(TelephonyEventListener telephonyEventListener) {
        // Checked before adding, so a null listener passed while the list is empty still starts
        // listening without being stored.
        if (ArrayUtils.isEmpty(mEventListeners)) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        if (telephonyEventListener != null) {
            mEventListeners.add(telephonyEventListener);
        }
    }

    @Override
    public void removeListener(TelephonyEventListener telephonyEventListener) {
        // Unlike the base class, this stops listening whenever the list ends up empty, even when
        // the given listener was not in it.
        mEventListeners.remove(telephonyEventListener);
        if (ArrayUtils.isEmpty(mEventListeners)) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }
}
