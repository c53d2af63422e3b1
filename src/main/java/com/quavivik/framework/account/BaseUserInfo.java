package com.quavivik.framework.account;

/**
 *
 * 用户信息的 基类
 * 
 * 
 */
public abstract class BaseUserInfo {

	/** 获取id的抽象方法 **/
	public abstract long getUserId();

	/** 获取token **/
	public abstract String getToken();
}
