/*
 * Holds the app's shared constants and mutable static state as plain public fields, with no
 * methods. Other classes read and write fields such as the current article and the pending or
 * opening book views directly, so a value set here is visible app-wide until it is reassigned.
 * REGISTER_URL is built once, at class initialization, from SOURCE as it stands then, so later
 * changes to SOURCE do not reach it.
 */
package com.quavivik.contentframe.constants;

import com.quavivik.contentframe.ui.BookView;

import com.quavivik.contentframe.module.Article;

import java.util.HashMap;

/**
 * The fragment type keys are non-final and can be reassigned, while their index counterparts,
 * numbered 1 to 6 in the same order, are compile-time constants inlined into callers.
 */
public final class ConstantData {
	/** 原来的资源目录的名称 **/
	public static String OLD_RESOURCE_PATH_NAME = "OLD_RESOURCE_PATH_VALUE";

	/** 下载工程的authority名称 **/
	public static String DOWNLOAD_AUTHORITY = "com.quavivik.contentframe";
	/** 应用升级时的BookName **/
	public static String APP_UPDATE_NAME = "APP_UPDATE_NAME_VALUE";
	/** 当前书籍的资源路径 **/
	public static String bookResourcePath;
	/** 原文播放音频个数 **/
	public static int audioNum = 0;
	/** 当前文章 **/
	public static Article currentArticle;
	/** 点击后需要登录才能下载的书籍id，0 为没有 **/
	public static int bookClickId = 0;
	/** 需要登录才能下载的书籍 **/
	public static BookView clickLoginBookView;
	/** 正在打开的书籍 **/
	public static BookView clickOpenBookView;
	/** topic 文件是否正确加载 **/
	public static boolean IS_TOPIC_INTACT = true;
	/** 文本页面key值 **/
	public static String FRAGMENT_TYPE_TEXT = "text";
	/** 双语页面key值 **/
	public static String FRAGMENT_TYPE_BILINGUAL = "bilingual";
	/** html页面key值 **/
	public static String FRAGMENT_TYPE_HTML = "html";
	/** 测试页面key值 **/
	public static String FRAGMENT_TYPE_EXAM = "exam";
	/** 文件页面key值 **/
	public static String FRAGMENT_TYPE_FILE = "file";
	/** 歌词页面key值 **/
	public static String FRAGMENT_TYPE_LRC = "lrc";

	/** 文本页面的位置 **/
	public static final int FRAGMENT_TYPE_TEXT_INDEX = 1;
	/** 双语页面的位置 **/
	public static final int FRAGMENT_TYPE_BILINGUAL_INDEX = 2;
	/** html页面的位置 **/
	public static final int FRAGMENT_TYPE_HTML_INDEX = 3;
	/** 测试页面的位置 **/
	public static final int FRAGMENT_TYPE_EXAM_INDEX = 4;
	/** 文件页面的位置 **/
	public static final int FRAGMENT_TYPE_FILE_INDEX = 5;
	/** 歌词页面的位置 **/
	public static final int FRAGMENT_TYPE_LRC_INDEX = 6;

	/** 应用关联到唯一的key值 **/
	public static String APP_REGISTER_SOURCE = "APP_REGISTER_SOURCE_VALUE";

	/** 商务智能中app对应的key值 **/
	public static final String APPID = "YOUR_APP_ID";
	/** 来源id **/
	public static String SOURCE = "";

	/** 商务智能中app对应的type **/
	public static final String APPTYPE = "999";

	/** 创建应用的数据上传URL **/
	public final static String STATISTIC_URL = "http://bulo.learnsite.example/app/api/client_Utility.ashx?";

	/**
	 * A raw HashMap shared across the app; its keys and values are plain Objects, so readers must
	 * cast what they take out.
	 */
	public static HashMap bitmapMap = new HashMap();

	/** 注册接口 **/
	public static String REGISTER_URL = "http://pass.learnsite.example/signup/mobile/register.aspx?source="
			+ SOURCE;

	/**
	 * Non-final, so it can be reassigned at runtime, unlike ISBIND_URL and VERIFY_ACCOUNT_URL
	 * below.
	 */
	public static String BIND_URL = "http://app.learnsite.example/outapp/binds/bind/mobile.aspx";
	/**
	 * ISBIND_URL 判断是否绑定接口
	 */
	public static final String ISBIND_URL = "http://app.learnsite.example/outapp/handle/mobile.ashx";

	/**
	 * VERIFY_ACCOUNT_URL 账户信息验证
	 */
	public static final String VERIFY_ACCOUNT_URL = "http://pass.learnsite.example/signup/api/login.aspx";

	/**
	 * 登陆成功之后，得cookie唯一性。
	 */
	public static final String PASSWORD = "@www.learnsite.example";

	/**
	 * 是否使用广点通，默认使用
	 */
	public static boolean USE_GDT = true;

	/** 开屏广告 */
	public static final String SplashPosID = "YOUR_SPLASH_POS_ID";
	/** 广告轮播页 **/
	public final static String BannerPosID = "YOUR_BANNER_POS_ID";
	
	public interface ManifestKey {
		/** hjbbs部分的UA **/
		public static final String HJ_BBS_UA = "HJ_BBS_UA";
		/** hjbbs部分的URL **/
		public static final String HJ_BBS_URL = "HJ_BBS_URL";
	}

	public interface IntentKey {
		/** 书籍名称 **/
		public static final String DATA_BOOK_NAME = "intent_data_book_name";
		/** 传递的Shelf数据 **/
		public static final String DATA_SHELF = "intent_data_shelf";
		/**
		 * These are the literal extra key strings, so sender and receiver must both use these
		 * constants for lookups to match.
		 */
		public static final String BOOK_ID = "bookId";
		public static final String TOPIC_ID = "topicId";
		public static final String TOPIC_ID_FIRST = "firstTopicId";
		public static final String TOP_PIC_SIZE = "topicSize";
	}
}
