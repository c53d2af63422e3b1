package com.quavivik.bisdk.analytics;

import android.content.Context;

/**
 * 上报的接口类，所有的从本地上传到服务器的数据都要实现这个接口。
 *
 * @param <Info> 上报的数据类型
 */
public interface IReport<Info extends IReportInfo> {
    /**
     * 是否允许开启 Gzip 压缩
     *
     * @return
     */
    public boolean enableGZip();

    /**
     * 执行上传动作,根据Http method类型
     *
     * @param method GET/POST/DELETE/PUT
     */
    public boolean excute(Context context, String method, Info info);

    /**
     * 在请求前的回调
     *
     * @param info
     * @return
     */
    public boolean onPreExecute(Info info);

    /**
     * 在请求后完成的回调
     *
     * @param responceCode
     * @param body
     * @param info
     * @return
     */
    public boolean onPostExecute(int responceCode, byte[] body, Info info);

    /**
     * 在请求后失败的回调
     *
     * @param failedCode
     * @param msg
     * @param info
     */
    public void onFailedExecute(int failedCode, String msg, Info info);

}
