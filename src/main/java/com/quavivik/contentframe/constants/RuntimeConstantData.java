/*
 * Picks server addresses for the current runtime environment and keeps a first-launch flag. Each
 * getter asks RunTimeManager for the environment on every call and switches on it: beta and alpha
 * get their own address, and any other value falls to the release default, so a newly added
 * environment would use the release address. A null environment would make the switch throw
 * NullPointerException.
 */
package com.quavivik.contentframe.constants;

import com.quavivik.framework.app.RunTimeManager;

public class RuntimeConstantData {
	/** 是否是第一次启动 **/
	public static boolean isFirstLaunch;
	/** 官方推荐的接口 alpha **/
	public static final String CLASS_GENERALIZE_URL_ENV_ALPHA = "http://qa.m.learnsite.example/zt/hj/contentApp/Default.aspx";
	/** 官方推荐的接口 beta **/
	public static final String CLASS_GENERALIZE_URL_ENV_BETA = "http://yz.m.learnsite.example/zt/hj/contentApp/Default.aspx";
	/** 官方推荐的接口 release **/
	public static final String CLASS_GENERALIZE_URL_ENV_RELEASE = "http://m.learnsite.example/zt/hj/contentApp/Default.aspx";

	/** 更新接口地址 **/
	public static String CLASS_GENERALIZE_NEWUPDATE_URL_ENV_ALPHA = "http://qa.api.site.learnsite.example/Web/AppOperation.ashx";
	/**
	 * Like the alpha update address, these are non-final, so reassigning them changes what
	 * getClassGeneralizeNewupdateUrl returns from then on, whereas the class recommendation
	 * addresses above are final.
	 */
	public static String CLASS_GENERALIZE_NEWUPDATE_URL_ENV_BETA = "http://yz.api.site.learnsite.example/Web/AppOperation.ashx";
	public static String CLASS_GENERALIZE_NEWUPDATE_URL_ENV_RELEASE = "http://api.site.learnsite.example/Web/AppOperation.ashx";
	/**ALPHA 推荐QA的地址*/
	public static String QA_GENERALIZE_ENV_ALPHA = "http://qa.m.learnsite.example/q/active/16/hot/";
	/**BETA 推荐QA地址*/
	public static String QA_GENERALIZE_ENV_BETA = "http://qa.m.learnsite.example/q/active/16/hot/";
	/**Product 推荐QA地址*/
	public static String QA_GENERALIZE_ENV_RELEASE = "http://m.learnsite.example/q/active/16/hot/";

	public static String getNormandyGeneralizeUrl() {
		// Beta and alpha both map to the same base address here; only the default branch differs.
		switch (RunTimeManager.instance().getEnvironment()) {
		case ENV_BETA:
			return "http://yz.mhs.learnsite.example/contapps/";
		case ENV_ALPHA:
			return "http://yz.mhs.learnsite.example/contapps/";
		default:
			return "http://mhs.learnsite.example/contapps/";
		}
	}

	public static String getBookGeneralizeUrl() {
		switch (RunTimeManager.instance().getEnvironment()) {
		case ENV_BETA:
			return "http://yz.cichang.learnapi.example/v2/internal/contentapps/recommend/books";
		case ENV_ALPHA:
			return "http://dev.cichang.learnapi.example/v2/internal/contentapps/recommend/books";
		default:
			return "http://cichang.learnapi.example/v2/internal/contentapps/recommend/books";
		}
	}

	public static String getClassGeneralizeUrl() {
		switch (RunTimeManager.instance().getEnvironment()) {
		case ENV_BETA:
			return CLASS_GENERALIZE_URL_ENV_BETA;
		case ENV_ALPHA:
			return CLASS_GENERALIZE_URL_ENV_ALPHA;
		default:
			return CLASS_GENERALIZE_URL_ENV_RELEASE;
		}
	}

	public static String getClassGeneralizeNewupdateUrl() {
		switch (RunTimeManager.instance().getEnvironment()) {
		case ENV_BETA:
			return CLASS_GENERALIZE_NEWUPDATE_URL_ENV_BETA;
		case ENV_ALPHA:
			return CLASS_GENERALIZE_NEWUPDATE_URL_ENV_ALPHA;
		default:
			return CLASS_GENERALIZE_NEWUPDATE_URL_ENV_RELEASE;
		}
	}
	
	/**
	 * Reads the non-final QA fields at call time, so reassigning them takes effect on the next
	 * call.
	 */
	public static String getQaGeneralizeUrl(){
		switch (RunTimeManager.instance().getEnvironment()) {
		case ENV_BETA:
			return QA_GENERALIZE_ENV_BETA;
		case ENV_ALPHA:
			return QA_GENERALIZE_ENV_ALPHA;
		default:
			return QA_GENERALIZE_ENV_RELEASE;
		}
	}
}
