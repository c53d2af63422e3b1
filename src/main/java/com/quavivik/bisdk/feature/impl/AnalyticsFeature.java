/*
 * Turns one recorded analytics action into stored data, choosing the behavior by its numeric
 * action code. Code 1 opens a scene by registering SceneData with the shared AnalyticDataHandler.
 * Code 2 closes it: it removes the matching SceneData and inserts a row built from it into
 * BISdkTable. Codes 3 and 4 insert an event row or an error row built from the params array. A
 * scene end needs an earlier scene begin under the same name, where a set fragment name takes
 * precedence over the activity name; any other code, or a failed insert, makes execute return
 * false.
 */
package com.quavivik.bisdk.feature.impl;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.bisdk.analytics.AnalyticDataHandler;
import com.quavivik.bisdk.analytics.creator.ReportInfoCreator;
import com.quavivik.bisdk.analytics.creator.SessionIdCreator;
import com.quavivik.bisdk.channel.Conditions;
import com.quavivik.bisdk.channel.Feature;
import com.quavivik.bisdk.channel.constant.FeatureType;
import com.quavivik.bisdk.database.sqlite.impl.BISdkTable;
import com.quavivik.bisdk.database.sqlite.impl.DataBase;
import com.quavivik.bisdk.model.SceneData;

import java.util.HashMap;

public class AnalyticsFeature implements Feature {

  /**
   * Fields never set stay null, and action stays 0, which execute treats as having no behavior.
   */
  public static class Builder {

    private String activityName;
    private String fragmentName;
    private HashMap<String, String> kvs;
    private String[] params;
    private int action;

    public Builder() {
    }

    public Builder(String activityName) {
      this.activityName = activityName;
    }

    public Builder setFragmentName(String fragmentName) {
      this.fragmentName = fragmentName;
      return this;
    }

    public Builder setAction(int action) {
      this.action = action;
      return this;
    }

    /**
     * 传递业务键值对
     */
    public Builder setKvs(HashMap<String, String> kvs) {
      // Stores a shallow clone, so later changes to the caller's map do not reach this builder;
      // null stays null.
      this.kvs = kvs != null ? (HashMap<String, String>)kvs.clone() : kvs;
      return this;
    }

    /**
     * The five named setters share one five-slot array (0 type, 1 id, 2 acc, 3 label, 4 json), and
     * each creates the array on first use.
     */
    public Builder setEventType(String eventType) {
      if (params == null) {
        params = new String[5];
      }
      params[0] = eventType;
      return this;
    }

    public Builder setEventId(String eventId) {
      if (params == null) {
        params = new String[5];
      }
      params[1] = eventId;
      return this;
    }

    public Builder setEventAcc(String eventAcc) {
      if (params == null) {
        params = new String[5];
      }
      params[2] = eventAcc;
      return this;
    }

    public Builder setEventLable(String eventLable) {
      if (params == null) {
        params = new String[5];
      }
      params[3] = eventLable;
      return this;
    }

    public Builder setEventJson(String eventJson) {
      if (params == null) {
        params = new String[5];
      }
      params[4] = eventJson;
      return this;
    }

    /**
     * Replaces the whole array and keeps it as passed, without copying it; null or an empty array
     * leaves the earlier values in place. A named setter called afterwards needs the array to
     * reach its slot: after setParams("x"), setEventId throws ArrayIndexOutOfBoundsException.
     */
    public Builder setParams(String... params) {
      if (params != null && params.length > 0) {
        this.params = params;
      }
      return this;
    }

    public AnalyticsFeature build() {
      return new AnalyticsFeature(this);
    }

  }

  /**
   * Shortcut that sets the activity name and action code and leaves every other field unset.
   */
  public static Builder newBuilder(String activityName, int action) {
    return new Builder(activityName).setAction(action);
  }

  private final String activityName;
  private final String fragmentName;
  private int action;
  /**
   * Replaced with an empty map in execute when null, and execute may add a parent entry to it.
   */
  private HashMap<String, String> kvs;
  private final String[] params;

  private AnalyticsFeature(Builder builder) {
    super();
    this.action = builder.action;
    this.kvs = builder.kvs;
    this.params = builder.params;
    this.activityName = builder.activityName;
    this.fragmentName = builder.fragmentName;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Only the first params slot is shown.
    sb.append("action:").append(toActionName(this.action)).append(", kvs:").append(kvs == null ?
            "null" : kvs.toString()).append(", params:").append(params == null ? "null" : params[0]);
    return sb.toString();
  }

  public FeatureType getType() {
    return FeatureType.ANALYTICS;
  }

  @Override
  public boolean execute() {
    Log.i("AnalyticsFeature", "Feature:" + this.getClass().getName() + "--" + this.toString());
    Log.d("AnalyticsFeature", "" + SessionIdCreator.instance().getSessionId());
    // Gives the creators below, and the parent entry, a non-null map.
    if (kvs == null) {
      kvs = new HashMap<String, String>();
    }
    switch (action) {
      case 1:
        // A set fragment name wins, so a fragment scene is keyed by its own name; scene end
        // applies the same rule to find it.
        final SceneData data = SceneData.newInstance(TextUtils.isEmpty(fragmentName) ? activityName : fragmentName);
        AnalyticDataHandler.getInstance().addScenesData(data);
        return true;
      case 2:
        String scene = TextUtils.isEmpty(fragmentName) ? activityName : fragmentName;
        if (!TextUtils.isEmpty(fragmentName)) {
          // Records the enclosing activity for a fragment scene. This changes the map held by the
          // feature, so the entry remains if execute runs again.
          kvs.put("parent", this.activityName);
        }
        SceneData sceneData = AnalyticDataHandler.getInstance().getScenesData(scene);
        // No begin was recorded under this name, so nothing is stored.
        if (sceneData == null) {
          Log.d("AnalyticsFeature", "hasn't a SceneData in same name -- " + activityName + "|" + fragmentName);
          return false;
        }
        // Removed before the insert, so the scene is dropped even if the insert fails.
        AnalyticDataHandler.getInstance().removeScenesData(sceneData);
        ContentValues values2 = new ContentValues();
        // Stores the action code itself (2, 3 or 4) as the row's type.
        values2.put(BISdkTable.COLUMN_TYPE, action);
        values2.put(BISdkTable.COLUMN_CONTENT, ReportInfoCreator.instance().createActivityInfo(
                sceneData, kvs).toString());
        long rowId2 = BISdkTable.getsInstance().insert(values2, DataBase.getSQLiteDatabase());
        // -1 is the failure result of SQLiteDatabase.insert.
        if (rowId2 != -1L) {
          Log.d("AnalyticsFeature", "insert row " + rowId2);
          return true;
        }
        return false;
      case 3:
        ContentValues values3 = new ContentValues();
        values3.put(BISdkTable.COLUMN_TYPE, action);
        values3.put(BISdkTable.COLUMN_CONTENT, ReportInfoCreator.instance()
                .createEventInfo(activityName, kvs, params).toString());
        long rowId3 = BISdkTable.getsInstance().insert(values3, DataBase.getSQLiteDatabase());
        if (rowId3 != -1L) {
          Log.d("AnalyticsFeature", "insert row " + rowId3);
          return true;
        }
        // A failed event insert falls through to the final return false.
        break;
      case 4:
        ContentValues values4 = new ContentValues();
        values4.put(BISdkTable.COLUMN_TYPE, action);
        // An error needs its message and level; params[1] must parse as an integer.
        if (params != null && params.length >= 2) {
          Integer types = null;
          try {
            // A null or non-numeric value such as "warn" throws NumberFormatException here, and
            // execute returns false without inserting; "3" gives 3.
            types = Integer.valueOf(params[1]);
          } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
          }
          values4.put(BISdkTable.COLUMN_CONTENT, ReportInfoCreator.instance()
                  .createErrorInfo(activityName, types, params[0], kvs).toString());
        } else {
          // With fewer than two params, no row is written.
          return false;
        }
        long rowId4 = BISdkTable.getsInstance().insert(values4, DataBase.getSQLiteDatabase());
        if (rowId4 != -1L) {
          Log.d("AnalyticsFeature", "insert row " + rowId4);
          return true;
        }
        break;
      default:
        break;
    }
    return false;
  }

  /**
   * Used only for the log line. Codes 0 to 12 have names and anything else shows "Unknown";
   * execute acts on just 1 to 4.
   */
  private String toActionName(int action) {
    String actionName = "Unknown";
    switch (action) {
      case 10:
        actionName = "ACTION_APPUPDATE";
        break;
      case 8:
        actionName = "ACTION_BATCH_UPLOAD";
        break;
      case 7:
        actionName = "ACTION_CLIENT_DATA";
        break;
      case 5:
        actionName = "ACTION_CRASH";
        break;
      case 4:
        actionName = "ACTION_ERROR";
        break;
      case 3:
        actionName = "ACTION_EVENT";
        break;
      case 11:
        actionName = "ACTION_LOG_CONFIG";
        break;
      case 12:
        actionName = "ACTION_OLDDATA_UPLOAD";
        break;
      case 6:
        actionName = "ACTION_ONLINE_CONFIG";
        break;
      case 1:
        actionName = "ACTION_SCENE_BEGIN";
        break;
      case 2:
        actionName = "ACTION_SCENE_END";
        break;
      case 0:
        actionName = "ACTION_START_UP";
        break;
      case 9:
        actionName = "ACTION_TAG";
        break;
      default:
        break;
    }
    return actionName;
  }

  @Override
  public Conditions getConditions() {
    return null;
  }

}
