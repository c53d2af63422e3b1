/*
 * Keeps the current user's info in memory and in preferences, notifies registered observers on
 * login, logout and update, and records recent login names. The constructor restores the saved
 * user from its JSON preference, using the class passed in by the subclass, so getUserInfo can
 * return a user right after startup. login and updateUserInfo notify observers before commit
 * writes the JSON back, and login and logout also set or clear the user id and token held by
 * RunTimeManager. Subclasses supply how info is merged, synced and queried. The login history is a
 * separate JSON list capped at mMaxHistoryCount names, with the oldest dropped first.
 */
package com.quavivik.framework.account;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.framework.app.RunTimeManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 用户系统
 * 
 * 
 */
public abstract class AbsAccountManager<USERINFO extends BaseUserInfo> {

	/** 登录状态接口 **/
	public interface AccountObserver<DATA extends BaseUserInfo> {

		/** 登录 **/
		public void onLogin(DATA userInfo);

		/** 退出 **/
		public void onLogout();

		/** 用户信息刷新 **/
		public void onUpdateUserInfo(DATA userInfo);
	}

	/** 同步结束的回调，主要用户返回 **/
	public interface SyncFinishedListener<DATA extends BaseUserInfo> {
		public void onSyncFinished(DATA userInfo);
	}

	private static final String PREF_USERINFO = "accountmanager_userinfo";
	/**
	 * When nothing is saved, the constructor passes this null default on to
	 * JSONUtils.fromJsonString.
	 */
	private static final String PREF_USERINFO_DEFAULT = null;
	private static final String PREF_USER_NAME_LIST = "accountmanager_user_name_list";
	private static final String TAG = "AccountManager";

	/**
	 * Observers are notified in registration order, and registerAccountObserver keeps nulls and
	 * duplicates out.
	 */
	private List<AccountObserver<USERINFO>> mAccountObservers;
	private static final int MAX_HISTORY_COUNT = 5;
	/**
	 * Changed only through setMaxHistoryCount, which ignores values below 1.
	 */
	private int mMaxHistoryCount = MAX_HISTORY_COUNT;

	private USERINFO mUserInfo;
	private Context mContext;

	/**
	 * Takes the application context from RunTimeManager rather than from a caller. cls tells
	 * JSONUtils which concrete type to build from the stored JSON.
	 */
	protected AbsAccountManager(Class<USERINFO> cls) {
		mAccountObservers = new ArrayList<AccountObserver<USERINFO>>();
		mContext = RunTimeManager.instance().getApplicationContext();

		String json = PreferenceHelper.instance(mContext).getString(PREF_USERINFO, PREF_USERINFO_DEFAULT);
		USERINFO userInfo = JSONUtils.fromJsonString(json, cls);
		mUserInfo = userInfo;
	}

	/**
	 * 获取当前用户数据
	 */
	public USERINFO getUserInfo() {
		return mUserInfo;
	}

	/**
	 * 设置最大历史记录
	 * @param maxNum
	 */
	public void setMaxHistoryCount(int maxNum) {
		if (maxNum > 0) {
			mMaxHistoryCount = maxNum;
		}
	}

	/**
	 * 设置用户信息，完成登录状态的切换，发给所有监听者
	 */
	public void login(USERINFO userInfo) {
		// Observers see the new user before it is persisted. RunTimeManager is updated last, with
		// the id and token read from the same object.
		mUserInfo = userInfo;
		for (AccountObserver<USERINFO> observer : mAccountObservers) {
			observer.onLogin(mUserInfo);
		}
		commit();
		
		RunTimeManager.instance().setUserId(mUserInfo.getUserId());
		RunTimeManager.instance().setToken(mUserInfo.getToken());
	}

	/**
	 * 使客户端处于未登录状态，发给所有监听者
	 */
	public void logout() {
		// Because the field is cleared first, observers calling getUserInfo during onLogout get
		// null. The saved JSON is then removed, and the runtime id is reset to 0 with a null
		// token.
		mUserInfo = null;
		for (AccountObserver<USERINFO> observer : mAccountObservers) {
			observer.onLogout();
		}
		PreferenceHelper.instance(mContext).remove(PREF_USERINFO);
		
		RunTimeManager.instance().setUserId(0);
		RunTimeManager.instance().setToken(null);
	}

	/**
	 * 更新用户信息
	 */
	public void updateUserInfo(USERINFO newUserInfo) {
		// The subclass hook decides how newUserInfo changes mUserInfo. Observers then receive
		// mUserInfo, not newUserInfo, and that merged result is what gets saved.
		onUpdateUserInfo(mUserInfo, newUserInfo);
		for (AccountObserver<USERINFO> observer : mAccountObservers) {
			observer.onUpdateUserInfo(mUserInfo);
		}
		commit();
	}

	/** 更新数据，通常在修改信息时用 **/
	protected abstract void onUpdateUserInfo(final USERINFO oldUserInfo, final USERINFO newUserInfo);

	/** 从服务器同步数据到本地 **/
	public abstract void syncUserInfo(final SyncFinishedListener<USERINFO> listener);

	/** 将用户数据持久化 **/
	private void commit() {
		// Overwrites the single saved entry with the current user's JSON.
		PreferenceHelper.instance(mContext).putString(PREF_USERINFO, JSONUtils.toJsonString(mUserInfo));
	}

	/** 监测用户是否处于某登录状态 **/
	public abstract boolean isLogin();

	/** 检测用户是否登录状态，未登录跳转到登录页面 **/
	public abstract boolean checkLogin(final Context context);

	/** 获取用户ID  **/
	public abstract long getUserId();
	
	/** 获取用户名 **/
	public abstract String getUserName();

	/** 当前用户是否是自己 **/
	public abstract boolean isMyself(final long userId);
	
	/** 获取token **/
	public abstract String getUserToken();

	/** 注册用户状态监听器 **/
	public void registerAccountObserver(final AccountObserver<USERINFO> observer) {
		// contains uses equals, so an observer equal to one already registered is not added again.
		if (observer != null && !mAccountObservers.contains(observer)) {
			mAccountObservers.add(observer);
		}
	}

	/** 解注册监听用户状态变化的监听器 **/
	public void unRegisterAccountObserver(final AccountObserver<USERINFO> observer) {
		// Removing an observer that was never registered leaves the list unchanged.
		mAccountObservers.remove(observer);
	}

	/** 清空所有监听器 **/
	public void clearAllObservers() {
		mAccountObservers.clear();
	}

	/**
	 * 添加登录历史记录
	 * 
	 * @param name
	 */
	public void addLoginHistory(String name) {
		List<String> nameList = getLoginHistory();
		if (nameList == null) nameList = new ArrayList<String>();
		// A name already present is moved to the end rather than duplicated, so the list stays
		// ordered by last login.
		if (nameList.contains(name)) {
			nameList.remove(name);
		}
		nameList.add(name);
		// Removes the oldest name, at index 0: with the default limit of 5, adding a sixth
		// distinct name drops the first one.
		if (nameList.size() > mMaxHistoryCount) {
			nameList.remove(0);
		}
		PreferenceHelper.instance(mContext).putString(PREF_USER_NAME_LIST, JSONUtils.toJsonString(nameList));
	}

	/**
	 * 获取历史记录
	 * 
	 * @return
	 */
	public List<String> getLoginHistory() {
		// An empty or missing preference yields null, not an empty list, which is why
		// addLoginHistory checks for null.
		String acountListString = PreferenceHelper.instance(mContext).getString(PREF_USER_NAME_LIST, "");
		List<String> nameList = null;
		if (!TextUtils.isEmpty(acountListString)) {
			// The TypeToken keeps the ArrayList<String> generic type so the JSON is parsed as a
			// list of strings.
			Type listType = new TypeToken<ArrayList<String>>() {
			}.getType();
			nameList = (List<String>) JSONUtils.fromJsonString(acountListString, listType);
		}
		return nameList;
	}


}
