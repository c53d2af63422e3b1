/*
 * Wraps one report as a Feature. The builder collects a context, the data and an AbsReport
 * subclass, and execute creates a reporter from that class, sends the data by POST and returns the
 * reporter's result.
 */
package com.quavivik.bisdk.feature.impl;

import android.content.Context;

import com.quavivik.bisdk.analytics.AbsReport;
import com.quavivik.bisdk.analytics.IReportInfo;
import com.quavivik.bisdk.channel.Conditions;
import com.quavivik.bisdk.channel.Feature;
import com.quavivik.bisdk.channel.constant.FeatureType;

/**
 * 执行一次上报：用给定的上报类（AbsReport 的子类）以 POST 发送给定的数据
 */
public class ReportFeature<T extends IReportInfo> implements Feature {

    private final Context context;
    private final T reportInfo;
    private final Class<? extends AbsReport> reportor;

    private ReportFeature(Builder<T> builder) {
        this.context = builder.context;
        this.reportInfo = builder.reportInfo;
        this.reportor = builder.reportor;
    }

    public static class Builder<T extends IReportInfo> {
        private Context context;
        private T reportInfo;
        private Class<? extends AbsReport> reportor;

        public Builder<T> bindContext(Context context) {
            // Keeps only the application context, so the feature does not hold on to an Activity.
            // A null argument throws NullPointerException here.
            this.context = context.getApplicationContext();
            return this;
        }

        public Builder<T> setReportInfo(T reportInfo) {
            this.reportInfo = reportInfo;
            return this;
        }

        /**
         * The class is instantiated by reflection in execute, so it needs an accessible
         * no-argument constructor.
         */
        public Builder<T> setReportor(Class<? extends AbsReport> reportor) {
            this.reportor = reportor;
            return this;
        }

        public ReportFeature<T> build() {
            return new ReportFeature<T>(this);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean execute() {
        try {
            // A new reporter object is made on every execute. Reflection failures are rethrown
            // unchecked as IllegalStateException, and a reportor that was never set ends in
            // NullPointerException.
            return reportor.newInstance().excute(context, "POST", reportInfo);
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public FeatureType getType() {
        return FeatureType.REPORT;
    }

    @Override
    public Conditions getConditions() {
        return null;
    }

    @Override
    public String toString() {
        // Handles a builder that never set a reporter, giving "report:null".
        return "report:" + (reportor == null ? "null" : reportor.getSimpleName());
    }
}
