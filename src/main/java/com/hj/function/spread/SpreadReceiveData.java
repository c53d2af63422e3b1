/*
 * Gson model of the ad server's reply: a status, a message and a Content holding ad-level settings
 * plus an array of AppListItem entries. SpreadThread parses the raw reply into it and
 * re-serializes Content to cache and pass on. SpreadActivity then parses that JSON directly into
 * Content. Every field is bound to its JSON key by @SerializedName and only getters are exposed,
 * so values come solely from deserialization.
 */
package com.hj.function.spread;

import com.google.gson.annotations.SerializedName;

public class SpreadReceiveData {

    /**
     * SpreadThread caches the content only when this is 0.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    @SerializedName("content")
    private Content content;

    /**
     * Shape of the JSON cached under "spread_ad_content" and passed to SpreadActivity.
     */
    public class Content {
	/**
	 * SpreadThread caches the payload only when this array is non-empty, and SpreadActivity shows
	 * one entry picked at random.
	 */
	@SerializedName("ad_app_list")
	private AppListItem[] ad_app_list;
	@SerializedName("ad_name")
	private String ad_name;
	@SerializedName("ad_type")
	private int ad_type;
	@SerializedName("ad_begintime")
	private String ad_begintime;
	@SerializedName("ad_endtime")
	private String ad_endtime;
	/**
	 * When false, SpreadActivity closes instead of advertising an app whose package already has a
	 * launcher activity; boxed, so an absent key leaves it null.
	 */
	@SerializedName("ad_existappisdisplay")
	private Boolean ad_existappisdisplay;
	@SerializedName("ad_israndom")
	private Boolean ad_israndom;
	/**
	 * Saved by SpreadThread as the last update time and sent back as time_stamp in the next
	 * request.
	 */
	@SerializedName("ad_lastupdate")
	private String ad_lastupdate;
	@SerializedName("ad_haschange")
	private Boolean ad_haschange;
	/**
	 * Reported together with ad_type in SpreadActivity's analytics events.
	 */
	@SerializedName("ad_id")
	private int ad_id;

	public String getAd_name() {
	    return ad_name;
	}

	public AppListItem[] getAd_app_list() {
	    return ad_app_list;
	}

	public int getAd_type() {
	    return ad_type;
	}

	public String getAd_begintime() {
	    return ad_begintime;
	}

	public String getAd_endtime() {
	    return ad_endtime;
	}

	public Boolean getAd_existappisdisplay() {
	    return ad_existappisdisplay;
	}

	public Boolean getAd_israndom() {
	    return ad_israndom;
	}

	public String getAd_lastupdate() {
	    return ad_lastupdate;
	}

	public Boolean getAd_haschange() {
	    return ad_haschange;
	}

	public int getAd_id() {
	    return ad_id;
	}
    }

    /**
     * One promoted app: the image shown, what a tap does, and the package checked for
     * installation.
     */
    public class AppListItem {

	@SerializedName("app_name")
	private String app_name;
	@SerializedName("app_title")
	private String app_title;
	/**
	 * The last path segment of this URL names the locally saved image file.
	 */
	@SerializedName("app_imageurl")
	private String app_imageurl;
	@SerializedName("app_slogan")
	private String app_slogan;
	@SerializedName("app_filesize")
	private float app_filesize;
	/**
	 * SpreadActivity treats only 0 specially; for other values it chooses download or link by
	 * whether the URL ends in ".apk".
	 */
	@SerializedName("app_actiontype")
	private int app_actiontype;
	public static final int ACTIONTYPE_NO_ACTION = 0;
	public static final int ACTIONTYPE_DOWNLOADAPK = 1;
	public static final int ACTIONTYPE_OPEN_URL = 2;
	@SerializedName("app_actionurl")
	private String app_actionurl;
	@SerializedName("app_orderby")
	private int app_orderby;
	@SerializedName("app_iconurl")
	private String app_iconurl;
	@SerializedName("app_downnum")
	private Long app_downnum;
	@SerializedName("app_summary")
	private String app_summary;
	/**
	 * Used only in analytics data.
	 */
	@SerializedName("app_scheme")
	private String app_scheme;
	/**
	 * Matched against installed launcher activities to skip the ad or launch the app.
	 */
	@SerializedName("package_name")
	private String package_name;

	public String getApp_name() {
	    return app_name;
	}

	public String getApp_title() {
	    return app_title;
	}

	public String getApp_imageurl() {
	    return app_imageurl;
	}

	public float getApp_filesize() {
	    return app_filesize;
	}

	public int getApp_actiontype() {
	    return app_actiontype;
	}

	public String getApp_actionurl() {
	    return app_actionurl;
	}

	public int getApp_orderby() {
	    return app_orderby;
	}

	public String getApp_iconurl() {
	    return app_iconurl;
	}

	public Long getApp_downnum() {
	    return app_downnum;
	}

	public String getApp_summary() {
	    return app_summary;
	}

	public String getApp_scheme() {
	    return app_scheme;
	}

	public String getPackage_name() {
	    return package_name;
	}

	public String getApp_slogan() {
	    return app_slogan;
	}

    }

    public int getStatus() {
	return status;
    }

    public String getMessage() {
	return message;
    }

    public Content getContent() {
	return content;
    }
}
