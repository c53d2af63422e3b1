package com.quavivik.bisdk.analytics;

/**
 * 上报数据的接口,用于标记上报的数据
 * 
 */
public interface IReportInfo {

}
