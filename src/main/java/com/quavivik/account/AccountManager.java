/*
 * Singleton account manager built on AbsAccountManager for UserInfo. A user counts as logged in
 * only when a UserInfo is stored and its token is non-empty; otherwise the getters return 0 or "".
 * Observers of this class's own interface are wrapped in bridge objects registered with the base
 * class, and the map keeps each bridge so unregistering removes the same object. checkLogin starts
 * the login screen by action when no one is logged in.
 */
package com.quavivik.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavivik.account.api.model.UserInfo;
import com.quavivik.framework.account.AbsAccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用的账号管理：登录状态、用户信息的保存与通知（见 {@link AbsAccountManager}）。
 * 登录本身由登录页完成（{@link #ACTION_LOGIN}），登录页通过 {@link #login(UserInfo)} 交回用户信息，
 * 并以 resultCode 1、extra "result"=1 结束。
 */
public class AccountManager extends AbsAccountManager<UserInfo> {

    /**
     * 登录页的 action
     */
    public static final String ACTION_LOGIN = "com.quavivik.account.action.LOGIN";
    /**
     * Request code for startActivityForResult when checkLogin gets an Activity, so the caller can
     * match the result.
     */
    public static final int REQUEST_CODE_LOGIN = 1;

    /**
     * 账号状态监听
     */
    public interface AccountObserver {
        void onLogin(UserInfo userInfo);

        void onModifyAccount(UserInfo userInfo);

        void onLogout();
    }

    /**
     * Created on first instance() call; the method is synchronized, so concurrent first calls
     * still share one object.
     */
    private static AccountManager sInstance;

    /**
     * Maps each app observer to the bridge registered with the base class; unregistering needs
     * that exact bridge.
     */
    private final Map<AccountObserver, AbsAccountManager.AccountObserver<UserInfo>> mObservers =
            new HashMap<AccountObserver, AbsAccountManager.AccountObserver<UserInfo>>();

    private AccountManager() {
        super(UserInfo.class);
    }

    public static synchronized AccountManager instance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }

    public void registerAccountObserver(final AccountObserver observer) {
        // Null and already-registered observers are ignored, so one observer is not called twice
        // for the same change.
        if (observer == null || mObservers.containsKey(observer)) {
            return;
        }
        AbsAccountManager.AccountObserver<UserInfo> bridge = new AbsAccountManager.AccountObserver<UserInfo>() {
            @Override
            public void onLogin(UserInfo userInfo) {
                observer.onLogin(userInfo);
            }

            @Override
            public void onLogout() {
                observer.onLogout();
            }

            @Override
            public void onUpdateUserInfo(UserInfo userInfo) {
                // The base class's user-info update is delivered to app observers as
                // onModifyAccount.
                observer.onModifyAccount(userInfo);
            }
        };
        mObservers.put(observer, bridge);
        // The bridge's type selects the base-class overload, which does the actual registration.
        registerAccountObserver(bridge);
    }

    public void unRegisterAccountObserver(AccountObserver observer) {
        // For an observer that was never registered, remove returns null and nothing happens.
        AbsAccountManager.AccountObserver<UserInfo> bridge = mObservers.remove(observer);
        if (bridge != null) {
            unRegisterAccountObserver(bridge);
        }
    }

    @Override
    protected void onUpdateUserInfo(UserInfo oldUserInfo, UserInfo newUserInfo) {
        if (newUserInfo != null) {
            // Updated user info is saved through login; a null new value leaves the stored user as
            // it is.
            login(newUserInfo);
        }
    }

    /**
     * 没有可同步的服务端数据，直接交回当前用户
     */
    @Override
    public void syncUserInfo(SyncFinishedListener<UserInfo> listener) {
        if (listener != null) {
            listener.onSyncFinished(getUserInfo());
        }
    }

    @Override
    public boolean isLogin() {
        // A stored user with an empty or null token counts as logged out.
        return getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().getToken());
    }

    /**
     * 未登录时打开登录页（Activity 中以 {@link #REQUEST_CODE_LOGIN} 等待结果）
     */
    @Override
    public boolean checkLogin(Context context) {
        if (isLogin()) {
            return true;
        }
        // setPackage limits the login action to this app's own activities.
        Intent intent = new Intent(ACTION_LOGIN).setPackage(context.getPackageName());
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_LOGIN);
        } else {
            // A non-Activity context needs NEW_TASK to start an activity, and no result comes back
            // to it.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // Returns false even though the login screen was started; the caller must wait for the
        // login result.
        return false;
    }

    @Override
    public long getUserId() {
        // Returns 0 when logged out.
        return isLogin() ? getUserInfo().getUserId() : 0;
    }

    @Override
    public String getUserName() {
        return isLogin() ? getUserInfo().getUserName() : "";
    }

    @Override
    public boolean isMyself(long userId) {
        // Always false when logged out, even if userId is 0.
        return isLogin() && userId == getUserId();
    }

    @Override
    public String getUserToken() {
        return isLogin() ? getUserInfo().getToken() : "";
    }
}
