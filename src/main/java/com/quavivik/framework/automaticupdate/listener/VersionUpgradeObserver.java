/*
 * Broadcasts update-check states to java.util.Observer instances through one shared instance.
 * notifyState calls setChanged first, because Observable.notifyObservers does nothing unless the
 * object is marked changed. Each observer receives the state boxed as an Integer.
 */
package com.quavivik.framework.automaticupdate.listener;

import java.util.Observable;

/**
 * 版本升级状态的通知，观察者收到 Integer 状态
 */
public class VersionUpgradeObserver extends Observable {

    /** 正在检测 */
    public static final int STATE_CHECKING = -999;
    /** 检测失败（网络或返回数据错误） */
    public static final int STATE_CHECK_FAILED = -1;
    /** 已是最新版本 */
    public static final int STATE_NO_UPDATE = 0;
    /** 有新版本 */
    public static final int STATE_NEW_VERSION = 1;

    private static final VersionUpgradeObserver sInstance = new VersionUpgradeObserver();

    public static VersionUpgradeObserver getInstance() {
        return sInstance;
    }

    public void notifyState(int state) {
        setChanged();
        notifyObservers(state);
    }
}
