/*
 * Captures one log message with its creation time and a level, and on execute writes it through a
 * LogWriter built for that level. Writing happens only when AnalyticDataHandler.DEBUG is set, yet
 * execute returns true either way.
 */
package com.quavivik.bisdk.feature.impl;

import android.util.Log;

import com.quavivik.bisdk.analytics.AnalyticDataHandler;
import com.quavivik.bisdk.analytics.report.LogWriter;
import com.quavivik.bisdk.channel.Conditions;
import com.quavivik.bisdk.channel.Feature;
import com.quavivik.bisdk.channel.constant.FeatureType;
import com.quavivik.bisdk.model.LogInfo;

public class LogsFeature implements Feature {

  /**
   * The way in from outside the package, since Builder is package-private.
   */
  public static LogsFeature create(int level, String info) {
    return new Builder(info).setLevel(level).build();
  }

  static class Builder {
    private LogInfo info;
    private int level;

    public Builder(String info) {
      this.info = new LogInfo();
      this.info.setInfo(info);
      // The timestamp is taken when the builder is created, not when the feature executes.
      this.info.setTimestamp(System.currentTimeMillis());
    }

    public Builder setLevel(int level) {
      this.level = level;
      return this;
    }

    public LogsFeature build() {
      return new LogsFeature(this);
    }
  }

  private final LogInfo info;
  private final int level;
  private final LogWriter writer;

  private LogsFeature(Builder builder) {
    this.info = builder.info;
    this.level = builder.level;
    // Each feature creates its own writer, fixed to its level.
    this.writer = new LogWriter(level);
  }

  public boolean execute() {
    if (AnalyticDataHandler.DEBUG) {
      Log.i("LogsFeature", "Feature:" + this.getClass().getName());
      if (writer != null) {
        writer.write(info);
      }
    }
    return true;
  }

  public FeatureType getType() {
    return FeatureType.LOGS;
  }

  @Override
  public Conditions getConditions() {
    return null;
  }

}
