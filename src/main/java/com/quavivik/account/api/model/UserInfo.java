/*
 * Logged-in user's data, filled by Gson from the JSON keys user_id, user_name and access_token,
 * and supplying BaseUserInfo's id and token getters. AccountManager treats a user with an empty
 * token as logged out.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.framework.account.BaseUserInfo;

/**
 * 登录用户的信息
 */
public class UserInfo extends BaseUserInfo {

    @SerializedName("user_id")
    private long mUserId;

    @SerializedName("user_name")
    private String mUserName;

    @SerializedName("access_token")
    private String mToken;

    public UserInfo(long userId, String userName, String token) {
        mUserId = userId;
        mUserName = userName;
        mToken = token;
    }

    @Override
    public long getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    @Override
    public String getToken() {
        return mToken;
    }
}
