/*
 * Sends one CrashLogInfo through a CrashLogReport with the POST method when executed, and returns
 * the report's result. The builder binds an application context and takes the crash info either
 * ready-made or created from a dump file path, which is then also stored on the info.
 */
package com.quavivik.bisdk.feature.impl;

import android.content.Context;

import com.quavivik.bisdk.analytics.creator.ReportInfoCreator;
import com.quavivik.bisdk.analytics.report.CrashLogReport;
import com.quavivik.bisdk.channel.Conditions;
import com.quavivik.bisdk.channel.Feature;
import com.quavivik.bisdk.channel.constant.FeatureType;
import com.quavivik.bisdk.model.reporter.CrashLogInfo;

public class CrashLogFeature implements Feature {

  private final CrashLogInfo crashLogInfo;
  private final Context context;
  private CrashLogReport report;

  public static class Builder {

    private Context context;
    private CrashLogInfo crashLogInfo;

    public Builder() {
    }

    /**
     * 绑定Context上下文
     */
    public Builder bindContext(Context ctx) {
      // Keeps the application context instead of the one passed, and ctx must be non-null.
      this.context = ctx.getApplicationContext();
      return this;
    }

    /**
     * 设置异常信息
     */
    public Builder setCrashLogInfo(CrashLogInfo crashLogInfo) {
      this.crashLogInfo = crashLogInfo;
      return this;
    }

    public Builder setCrashLogInfo(String dumpFile) {
      // The creator must return a non-null info, because setFile is called on it directly.
      this.crashLogInfo = ReportInfoCreator.instance().createCrashLogInfo(dumpFile);
      this.crashLogInfo.setFile(dumpFile);
      return this;
    }

    public CrashLogFeature build() {
      return new CrashLogFeature(this);
    }
  }

  public static Builder newBuilder(Context ctx) {
    return new CrashLogFeature.Builder().bindContext(ctx);
  }

  public CrashLogFeature(Builder builder) {
    this.crashLogInfo = builder.crashLogInfo;
    this.context = builder.context;
    // Each feature gets its own report object.
    this.report = new CrashLogReport();
  }

  public FeatureType getType() {
    return FeatureType.CRASH_LOG;
  }

  @Override
  public boolean execute() {
    // Context or info is null when the builder never set it, and is passed on as is.
    return report.excute(context, "POST", crashLogInfo);
  }

  @Override
  public Conditions getConditions() {
    return null;
  }

}
