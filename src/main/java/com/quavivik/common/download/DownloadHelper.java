/*
 * Downloads a URL into a local file path and returns at once. The Context overload hands the work
 * to RestVolleyDownload. The other overloads run an asynchronous GET on the shared default client
 * and write the response body to the file. They report progress through this class's own
 * OnDownloadListener, and only when a listener was given.
 */
package com.quavivik.common.download;

import android.content.Context;

import com.quavivik.common.net.HttpConnectionFactory;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

/**
 * 下载的Helper,已废弃
 * 改用com.quavivik.restvolley.download.RestVolleyDownload
 */
@Deprecated
public class DownloadHelper {
	/**
	 * 简单的下载
	 *
	 * @param downloadUrl     下载的地址
	 * @param localStorePath  下载到本地的位置
	 * @param listener        RestVolleyDownload.OnDownloadListener
	 */
	public static void simpleDownload(Context context, String downloadUrl, String localStorePath, final RestVolleyDownload.OnDownloadListener listener) {
		// A new downloader is built on every call. The listener's callbacks follow
		// RestVolleyDownload's interface, not the one declared below.
		new RestVolleyDownload(context)
				.url(downloadUrl)
				.download(localStorePath, listener);
	}

	/**
	 * 简单的下载
	 *
	 * @param downloadUrl     下载的地址
	 * @param localStorePath  下载到本地的位置
	 * @param listener        OnDownloadListener
	 */
	@Deprecated
	public static void simpleDownload(String downloadUrl, String localStorePath, final OnDownloadListener listener) {
		HttpConnectionFactory.getDefaultHttpClient().get(downloadUrl, null, new FileAsyncHttpResponseHandler(new File(localStorePath)) {
			
			@Override
			public void onStart() {
				super.onStart();
				if (listener != null) {
					listener.onStart();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				if (listener != null) {
					// Only the status code and target file reach the listener; the Throwable and
					// headers are dropped.
					listener.onFailure(statusCode, file);
				}
				
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				if (listener != null) {
					listener.onSuccess(statusCode, file);
				}
			}
		});
	}

	/**
	 * 简单的下载
	 *
	 * @param downloadUrl    下载的地址
	 * @param localStorePath 下载到本地的位置
	 */
	@Deprecated
	public static void simpleDownload(String downloadUrl, String localStorePath) {
		// With no listener the file is still written, but the caller is told nothing.
		simpleDownload(downloadUrl, localStorePath, null);
	}

	public interface OnDownloadListener {
		void onStart();

		void onSuccess(int statusCode, File file);

		void onFailure(int statusCode, File file);
	}
}
