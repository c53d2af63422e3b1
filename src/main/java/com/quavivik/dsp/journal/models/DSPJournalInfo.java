/*
 * Journal record for one DSP event, holding request and event fields, environment values and a
 * list of per-creative BIADInfo entries, each written by Gson under its short JSON key. Builder is
 * the usual way to make one. Its constructor reads the environment values from the given context
 * and from DSPSDK and DSPCommonData, and its setters fill in the event and creative fields. The
 * creative setters write into a separate BIADInfo, and build() puts that into the record only when
 * no list was supplied. The protected constructor lets subclasses such as DSPSingleUploadData
 * start from an empty record and copy values in.
 */
package com.quavivik.dsp.journal.models;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.basejournal.models.BaseJournalData;
import com.quavivik.basejournal.models.ExtJsonData;
import com.quavivik.common.anotation.Must;
import com.quavivik.dsp.DSPCommonData;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.utils.DSPUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Keep
public class DSPJournalInfo implements BaseJournalData {
	@SerializedName("b2")
	@Must
	private long mSID;

	@SerializedName("b3")
	@Must
	private String mReqId;

	@SerializedName("bt")
	@Must
	private long mTimeStamp;

	@SerializedName("b4")
	private long mHJId;

	@SerializedName("d3")
	@Must
	private boolean mIsDefault;

	@SerializedName("d4")
	@Must
	private int mAType;

	@SerializedName("f1")
	@Must
	private String mEID;

	@SerializedName("f2")
	@Must
	private String mSize;

	@SerializedName("f0")
	private String mActivity;

	@SerializedName("bi")
	@Must
	private String mNetwork;

	@SerializedName("bp")
	private String mLatitude;

	@SerializedName("bo")
	private String mLongitude;

	@SerializedName("bj")
	private String mCarrier;

	@SerializedName("bn")
	@Must
	private String mVersion;

	@SerializedName("bq")
	@Must
	private String mChannel;

	@SerializedName("br")
	@Must
	private String mOSVersion;

	@SerializedName("f7")
	private String mSDKVersion;

	@SerializedName("bv")
	@Must
	private String mDateTime;

	/**
	 * Starts as an empty list so that Builder.build() can find no creatives were supplied and add
	 * its own entry.
	 */
	@SerializedName("g0")
	private List<BIADInfo> mBIADInfoList = new ArrayList<>();

	// 自定义字段JSON数据
	@SerializedName("f4")
	private ExtJsonData mEXTJsonData;

	/**
	 * Protected, so outside code gets records from Builder or a subclass; every field keeps its
	 * Java default apart from the empty BIADInfo list.
	 */
	protected DSPJournalInfo() {
	}

	public long getSID() {
		return mSID;
	}

	public String getReqId() {
		return mReqId;
	}

	public long getTimeStamp() {
		return mTimeStamp;
	}

	public long getHJId() {
		return mHJId;
	}

	public boolean getIsDefault() {
		return mIsDefault;
	}

	public int getAType() {
		return mAType;
	}

	public String getEID() {
		return mEID;
	}

	public String getSize() {
		return mSize;
	}

	public String getActivity() {
		return mActivity;
	}

	public String getNetwork() {
		return mNetwork;
	}

	public String getLatitude() {
		return mLatitude;
	}

	public String getLongitude() {
		return mLongitude;
	}

	public String getCarrier() {
		return mCarrier;
	}

	public String getVersion() {
		return mVersion;
	}

	public String getChannel() {
		return mChannel;
	}

	public String getOSVersion() {
		return mOSVersion;
	}

	public String getDateTime() {
		return mDateTime;
	}

	public String getSDKVersion() {
		return mSDKVersion;
	}

	public ExtJsonData getEXTJsonData() {
		return mEXTJsonData;
	}

	public List<BIADInfo> getBIADInfoList() {
		return mBIADInfoList;
	}

	public DSPJournalInfo setBIADInfoList(List<BIADInfo> BIADInfoList) {
		mBIADInfoList = BIADInfoList;
		return this;
	}

	public DSPJournalInfo setSID(long sId) {
		mSID = sId;
		return this;
	}

	public DSPJournalInfo setReqId(String reqId) {
		mReqId = reqId;
		return this;
	}

	public DSPJournalInfo setTimeStamp(long timeStamp) {
		mTimeStamp = timeStamp;
		return this;
	}

	public DSPJournalInfo setHJId(long HJId) {
		mHJId = HJId;
		return this;
	}

	public DSPJournalInfo setIsDefault(boolean isDefault) {
		mIsDefault = isDefault;
		return this;
	}

	public DSPJournalInfo setAType(int aType) {
		mAType = aType;
		return this;
	}

	public DSPJournalInfo setEID(String eId) {
		mEID = eId;
		return this;
	}

	/**
	 * Stores the size as width*height text, so a 320 by 50 size becomes "320*50"; a null size
	 * stores an empty string rather than null.
	 */
	public DSPJournalInfo setSize(DSPSize size) {
		this.mSize = size != null ? size.toString() : "";
		return this;
	}

	public DSPJournalInfo setActivity(String activity) {
		mActivity = activity;
		return this;
	}

	public DSPJournalInfo setNetwork(String network) {
		mNetwork = network;
		return this;
	}

	public DSPJournalInfo setLatitude(String latitude) {
		mLatitude = latitude;
		return this;
	}

	public DSPJournalInfo setLongitude(String longitude) {
		mLongitude = longitude;
		return this;
	}

	public DSPJournalInfo setCarrier(String carrier) {
		mCarrier = carrier;
		return this;
	}

	public DSPJournalInfo setVersion(String version) {
		mVersion = version;
		return this;
	}

	public DSPJournalInfo setChannel(String channel) {
		mChannel = channel;
		return this;
	}

	public DSPJournalInfo setOSVersion(String osVersion) {
		mOSVersion = osVersion;
		return this;
	}

	public DSPJournalInfo setSDKVersion(String SDKVersion) {
		mSDKVersion = SDKVersion;
		return this;
	}

	public DSPJournalInfo setDateTime(String dateTime) {
		this.mDateTime = dateTime;
		return this;
	}

	public DSPJournalInfo setEXTJsonData(ExtJsonData extJsonData) {
		mEXTJsonData = extJsonData;
		return this;
	}

	/**
	 * Details for one creative in a record's BIADInfo list; its setters return nothing, unlike the
	 * chaining setters of the outer record.
	 */
	public static class BIADInfo implements Serializable {
		// 目标活动地址
		@SerializedName("dh")
		private String mTargetUrl;

		// 点击防作弊标识
		@SerializedName("sign")
		private String mClickSign;

		@SerializedName("d0")
		private long mCAID; // 创意活动Id

		@SerializedName("d1")
		private long mSTID; // 子活动Id

		@SerializedName("d2")
		private long mCID; // 创意Id

		@SerializedName("dq")
		private String mCost; // 创意费用

		@SerializedName("d10")
		private long mResourceId;

		@SerializedName("g1")
		private String mContentType;

		@SerializedName("g2")
		private long mContentId;

		@SerializedName("g3")
		private int mOrder;

		@SerializedName("g4")
		private long mTemplateId;

		@SerializedName("dz")
		private int mStrategyType;

		public String getTargetUrl() {
			return mTargetUrl;
		}

		public String getClickSign() {
			return mClickSign;
		}

		public void setTargetUrl(String targetUrl) {
			this.mTargetUrl = targetUrl;
		}

		public void setClickSign(String clickSign) {
			this.mClickSign = clickSign;
		}

		public void setCAID(long CAID) {
			this.mCAID = CAID;
		}

		public void setSTID(long STID) {
			this.mSTID = STID;
		}

		public void setCID(long CID) {
			this.mCID = CID;
		}

		public long getCAID() {
			return mCAID;
		}

		public long getSTID() {
			return mSTID;
		}

		public long getCID() {
			return mCID;
		}

		public String getCost() {
			return mCost;
		}

		public void setCost(String Cost) {
			this.mCost = Cost;
		}

		public String getContentType() {
			return mContentType;
		}

		public void setContentType(String contentType) {
			this.mContentType = contentType;
		}

		public long getContentId() {
			return mContentId;
		}

		public void setContentId(long courseId) {
			this.mContentId = courseId;
		}

		public int getOrder() {
			return mOrder;
		}

		public void setOrder(int order) {
			this.mOrder = order;
		}

		public long getTemplateId() {
			return mTemplateId;
		}

		public void setTemplateId(long templateId) {
			this.mTemplateId = templateId;
		}

		public long getResourceId() {
			return mResourceId;
		}

		public void setResourceId(long resourceId) {
			this.mResourceId = resourceId;
		}

		public int getStrategyType() {
			return mStrategyType;
		}

		public void setStrategyType(int strategyType) {
			this.mStrategyType = strategyType;
		}
	}

	/**
	 * Unchecked exception for journal errors, so methods that throw it need not declare it.
	 */
	public static class DSPJournalException extends RuntimeException {

		public DSPJournalException() {
		}

		public DSPJournalException(String detailMessage) {
			super(detailMessage);
		}

		public DSPJournalException(Throwable throwable) {
			super(throwable);
		}

		public DSPJournalException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}

	/**
	 * Writes straight into one DSPJournalInfo and returns that same instance from build(), so
	 * calling build() again returns the same object, and setter calls made after build() still
	 * change it.
	 */
	public static class Builder {
		private DSPJournalInfo mInfo;
		/**
		 * Holds the values from the creative setters below; they reach the record only if build()
		 * finds its BIADInfo list empty.
		 */
		private BIADInfo mBIADInfo;

		public Builder(Context context,
					   long sid,
					   String reqId,
					   boolean isDefault,
					   int aType) {
			mInfo = new DSPJournalInfo();
			mBIADInfo = new BIADInfo();
			// The activity class name is recorded only when the context is an Activity; any other
			// context leaves it null.
			if (context instanceof Activity) {
				mInfo.setActivity(context.getClass().getName());
			}
			mInfo.setSID(sid)
					.setReqId(reqId)
					.setIsDefault(isDefault)
					.setAType(aType);
			// Coordinates are stored as decimal text from Double.toString; with no location both
			// stay null.
			Location location = DSPCommonData.getLocation(context);
			if (location != null) {
				mInfo.setLongitude(Double.toString(location.getLongitude()));
				mInfo.setLatitude(Double.toString(location.getLatitude()));
			}

			// The numeric time stamp comes from DSPUtils, while the date-time text comes from a
			// separate Calendar read, so the two are taken at slightly different moments.
			long t = DSPUtils.getTimeStampInMills();
			mInfo.setTimeStamp(t)
					.setDateTime(DSPUtils.getDateTime(Calendar.getInstance().getTimeInMillis()))
					.setHJId(DSPSDK.getUserId())
					.setChannel(DSPSDK.getChannel())
					.setNetwork(DSPCommonData.getNetWork(context).getName())
					.setCarrier(DSPCommonData.getCarrier(context))
					.setVersion(DSPCommonData.getAppVersion(context))
					.setSDKVersion(DSPCommonData.getSDKVersion())
					.setOSVersion(DSPCommonData.getOSVersion());
		}

		/**
		 * A non-empty list set here takes the place of the single creative: build() then ignores
		 * every BIADInfo setter on this Builder.
		 */
		public DSPJournalInfo.Builder setBIADInfoList(List<BIADInfo> biadInfoList) {
			mInfo.setBIADInfoList(biadInfoList);
			return this;
		}

		public DSPJournalInfo.Builder setSize(DSPSize size) {
			mInfo.setSize(size);
			return this;
		}

		public DSPJournalInfo.Builder setEID(String eId) {
			mInfo.setEID(eId);
			return this;
		}

		// biad
		public Builder setCAID(long caId) {
			mBIADInfo.setCAID(caId);
			return this;
		}

		public Builder setSTID(long stId) {
			mBIADInfo.setSTID(stId);
			return this;
		}

		public Builder setCID(long cId) {
			mBIADInfo.setCID(cId);
			return this;
		}

		public Builder setCost(String Cost) {
			mBIADInfo.setCost(Cost);
			return this;
		}

		public Builder setResourceId(long id) {
			mBIADInfo.setResourceId(id);
			return this;
		}

		public Builder setContentType(String contentType) {
			mBIADInfo.setContentType(contentType);
			return this;
		}

		public Builder setStrategyType(int strategyType) {
			mBIADInfo.setStrategyType(strategyType);
			return this;
		}

		public Builder setOrder(int order) {
			mBIADInfo.setOrder(order);
			return this;
		}

		public Builder setTemplateId(long id) {
			mBIADInfo.setTemplateId(id);
			return this;
		}

		public Builder setContentId(long id) {
			mBIADInfo.setContentId(id);
			return this;
		}

		public Builder setTargetUrl(String targetUrl) {
			mBIADInfo.setTargetUrl(targetUrl);
			return this;
		}

		public Builder setClickSign(String clickSign) {
			mBIADInfo.setClickSign(clickSign);
			return this;
		}

		// 拓展字段
		public Builder setExtJsonData(ExtJsonData jsonData) {
			mInfo.setEXTJsonData(jsonData);
			return this;
		}

		/**
		 * Creates the ExtJsonData on first use, so keys from several calls collect in one object;
		 * after setExtJsonData, keys go into the object that was passed in.
		 */
		public Builder putExtJsonData(String key, Object value) {
			ExtJsonData data = mInfo.getEXTJsonData();
			if (data == null) {
				data = new ExtJsonData();
				mInfo.setEXTJsonData(data);
			}
			data.put(key, value);
			return this;
		}

		/**
		 * When the list is still empty, the Builder's BIADInfo becomes its only element, even if
		 * no creative setter was called, so the record carries one entry; a non-empty list from
		 * setBIADInfoList is kept as it is.
		 */
		public DSPJournalInfo build() {
			if (mInfo.getBIADInfoList().size() == 0) {
				ArrayList<BIADInfo> biadInfos = new ArrayList<>();
				biadInfos.add(mBIADInfo);
				mInfo.setBIADInfoList(biadInfos);
			}
			return mInfo;
		}
	}
}
