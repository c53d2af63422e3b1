package com.hj.function.spread;

import o.gb;

public class SpreadReceiveData {

    @gb(ˊ = "status")
    private int status;
    @gb(ˊ = "message")
    private String message;
    @gb(ˊ = "content")
    private Content content;

    public class Content {
	@gb(ˊ = "ad_app_list")
	private AppListItem[] ad_app_list;
	@gb(ˊ = "ad_name")
	private String ad_name;
	@gb(ˊ = "ad_type")
	private int ad_type;
	@gb(ˊ = "ad_begintime")
	private String ad_begintime;
	@gb(ˊ = "ad_endtime")
	private String ad_endtime;
	@gb(ˊ = "ad_existappisdisplay")
	private Boolean ad_existappisdisplay;
	@gb(ˊ = "ad_israndom")
	private Boolean ad_israndom;
	@gb(ˊ = "ad_lastupdate")
	private String ad_lastupdate;
	@gb(ˊ = "ad_haschange")
	private Boolean ad_haschange;
	@gb(ˊ = "ad_id")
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

    public class AppListItem {

	@gb(ˊ = "app_name")
	private String app_name;
	@gb(ˊ = "app_title")
	private String app_title;
	@gb(ˊ = "app_imageurl")
	private String app_imageurl;
	@gb(ˊ = "app_slogan")
	private String app_slogan;
	@gb(ˊ = "app_filesize")
	private float app_filesize;
	@gb(ˊ = "app_actiontype")
	private int app_actiontype;
	public static final int ACTIONTYPE_NO_ACTION = 0;
	public static final int ACTIONTYPE_DOWNLOADAPK = 1;
	public static final int ACTIONTYPE_OPEN_URL = 2;
	@gb(ˊ = "app_actionurl")
	private String app_actionurl;
	@gb(ˊ = "app_orderby")
	private int app_orderby;
	@gb(ˊ = "app_iconurl")
	private String app_iconurl;
	@gb(ˊ = "app_downnum")
	private Long app_downnum;
	@gb(ˊ = "app_summary")
	private String app_summary;
	@gb(ˊ = "app_scheme")
	private String app_scheme;
	@gb(ˊ = "package_name")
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
