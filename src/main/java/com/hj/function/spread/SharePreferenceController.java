/*
 * Keeps the spread module's persisted strings in one private SharedPreferences file through a
 * process-wide singleton. The first Context passed to getInstence is kept and opens the
 * preferences; later Contexts are ignored. Writes use commit, so each setter writes to disk
 * synchronously before returning.
 */
package com.hj.function.spread;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharePreferenceController {

    public static final String TAG = "spread";
    
    public static final String PREF_NAME = "spread_info.xml";
    
    public static final String SPREAD_AD_LAST_UPDATE_TIME = "spread_ad_last_update_time";
    public static final String SPREAD_WAIT_LAST_SHOW_TIME = "spread_last_show_time";
    public static final String SPREAD_AD_CONTENT = "spread_ad_content";
    /**
     * Plain string markers; nothing in this class reads them.
     */
    public static final String FISRT_LAUNCHER_GETAD = "-1";
    public static final String SECOND_LAUNCHER_GETAD = "0";
    private static SharePreferenceController mInstance = null;
    private Context mContext; 
    private SharePreferenceController(Context context)
    {
    	mContext = context;
        initUtlity();
    }
    
    public static synchronized SharePreferenceController getInstence(Context context)
    {
        if (null == mInstance) {
            mInstance = new SharePreferenceController(context);
        }
        return mInstance;
    }
    
    /**
     * Declared after the constructor, but its null initializer runs before the constructor body,
     * so the assignment in initUtlity is not overwritten.
     */
    private SharedPreferences mPref = null;
    private void initUtlity()
    {
        mPref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPref() {
        return mPref;
    }
    
    /**
     * 修改SP属性
     * @param name
     * @param value
     */
    public void setPrefValue(String name,String value){
        Editor editSp = mPref.edit();
        editSp.putString(name, value);
        // commit writes synchronously; its boolean result is not checked here, and the other
        // setters below do the same.
        editSp.commit();
    }
    
    public void clearPref() {
		mPref.edit().clear().commit();
	}
    
   /**
    * 广告要求更新的时间
    */
   public String getLastUpdateTime() {
       // Returns an empty string until a time has been saved.
       return mPref.getString(SPREAD_AD_LAST_UPDATE_TIME, "");
   }

   /**
    * 保存广告更新时间
    * @param time
    */
   public void setLastUpdateTime(String time) {
       Editor editSp = mPref.edit();
       editSp.putString(SPREAD_AD_LAST_UPDATE_TIME, time);
       editSp.commit();
   }
   
   /**
    * 广告上次显示时间
    */
   public String getLastShowTime() {
       // Defaults to "-1" when no show time has been stored.
       return mPref.getString(SPREAD_WAIT_LAST_SHOW_TIME, "-1");
   }
   

   /**
    * 保存广告上次显示时间
    * @param time
    */
   public void setLastShowTime(String time) {
       Editor editSp = mPref.edit();
       editSp.putString(SPREAD_WAIT_LAST_SHOW_TIME, time);
       editSp.commit();
   }
   
}
