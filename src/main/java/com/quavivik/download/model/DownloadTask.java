package com.quavivik.download.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavivik.common.anotation.UISafe;
import com.quavivik.common.anotation.UIUnSafe;
import com.quavivik.common.util.FileUtils;
import com.quavivik.download.DownloadConfiguration;
import com.quavivik.restvolley.RestVolley;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.loopj.android.http.AsyncHttpClient;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 下载任务的实体,包含了具体的下载信息和下载的相关处理
 */
public class DownloadTask {
	/**
	 * Used only as the tag for the request engine built in the constructor, not for logging.
	 */
	private static final String TAG = "DownloadTask";

	/**
	 * 进度回调的间隔
	 */
	public static final long INTERVAL_PROGRESS = 100;

	/**
	 * 下载的片段
	 */
	public static final int DOWNLOAD_BUFFER_SIZE = 1024 * 10; // 10K

	/**
	 * Bound to the main looper, so every notify* callback except progress runs on the UI thread
	 * whatever thread the response arrives on.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * 任务的id
	 */
	private long mTaskId;

	/**
	 * 执行下载请求的实例
	 */
	private RestVolleyDownload mRestVolleyDownload;

	/**
	 * 下载的url
	 */
	private String mUrl;

	/**
	 * 存储路径
	 */
	private String mStorePath;

	/**
	 * Written by the download loop under the lock that cancel() takes, so the values cancel()
	 * reports match the bytes on disk.
	 */
	private long mDownloadBytes;
	private long mTotalBytes;
	/**
	 * Time of the last progress callback; starting at zero makes the first chunk always report
	 * progress.
	 */
	private long mProgressStart = 0;

	/**
	 * 是否已取消下载
	 */
	private volatile boolean mIsCanceled = false;
	/**
	 * Byte position the transfer resumes from; advanced after every chunk so it always equals the
	 * length already written to the file.
	 */
	private long mRangeOffset;

	/**
	 * 下载进度回调的实例
	 */
	private DownloadTaskListener mDownloadTaskListener;

	/**
	 * Handles the response on the HTTP client's thread; start, error and finish are posted to the
	 * main thread, progress is not.
	 */
	private Callback mRestVolleyDownloadCallback = new Callback(){
		@Override
		public void onFailure(Request request, IOException e) {
			// Connection failures report response code -1 with error code 2, and onFinished is not
			// sent on this path.
			notifyError(mTaskId, -1, 2,
					null);
		}

		@Override
		public void onResponse(Response response) {
			if (response == null) {
				return;
			}
			InputStream is = null;
			FileOutputStream output = null;
			// Counting starts at the resume offset, so sizes reported to the listener are
			// whole-file sizes, not only this request's bytes.
			long readSize = mRangeOffset;
			long totalSize = 0;
			try {
				is = response.body().byteStream();
				// A 200 answer to a range request carries the whole file, so writing starts over.
				boolean restart = mRangeOffset > 0 && response.code() == 200;
				if (restart) {
					mRangeOffset = 0;
					readSize = 0;
				}
				// contentLength() covers only the requested range; adding the offset gives the
				// full size. For example, offset 4000 plus 6000 remaining gives 10000. An unknown
				// length of -1 with offset 0 is clamped to 0 and rejected below.
				totalSize = Math.max(0, mRangeOffset + response.body().contentLength());
				// Error code 1 means the size is unknown or the server answered with an error
				// status. The return still runs the finally block, so onFinished follows onError.
				if (totalSize <= 0 || !response.isSuccessful()) {// 无法得到资源大小或请求失败时直接回调错误
					notifyError(mTaskId, response.code(),
							1, "");
					return;
				}
				notifyStart(mTaskId, readSize, totalSize);
				File file = new File(mStorePath);
				// The file may have been removed since the constructor created it.
				if (!file.exists()) {
					FileUtils.createFile(file.getAbsolutePath());
				}
				// 创建可写入的文件
				output = new FileOutputStream(file, mRestVolleyDownload.isAppend() && !restart);
				if (is != null) {
					byte[] buffer = new byte[DOWNLOAD_BUFFER_SIZE];
					int len = 0;
					// Checked after each read under the lock cancel() takes, so once cancel()
					// returns no further chunk is written.
					while (!Thread.currentThread().isInterrupted()) {
						len = is.read(buffer);
						synchronized (DownloadTask.this) {
							if (mIsCanceled) {
								mRestVolleyDownload.cancel(Long.valueOf(mTaskId));
								break;
							}
							if (len != -1) {
								readSize += len;
								output.write(buffer, 0, len);
								mTotalBytes = totalSize;
								mDownloadBytes = readSize;

								// Keeping the offset current lets a later request on this object
								// resume where this one stopped.
								mRangeOffset = readSize;
							} else {
								break;
							}
						}
						// Throttles progress to at most one call per 100 ms. It runs on the
						// download thread, which is why onProgress is marked UI-unsafe.
						if ((System.currentTimeMillis() - mProgressStart) >= INTERVAL_PROGRESS) {
							notifyProgress(mTaskId, readSize, totalSize);
							mProgressStart = System.currentTimeMillis();
						}
					}
					output.flush();
				}
			} catch (IOException e) {
				// Error code 3 covers read or write failures in the middle of the transfer;
				// onFinished is still sent afterwards.
				notifyError(mTaskId, response.code(),
						3, e.getMessage());
				e.printStackTrace();
			}finally {
				AsyncHttpClient.silentCloseInputStream(is);
				AsyncHttpClient.silentCloseOutputStream(output);
				// Always sent, even after an error or a cancel, with the bytes actually written,
				// so onFinished alone does not mean success.
				notifyFinished(mTaskId, readSize, totalSize);
			}

		}
	};




	/**
	 * 下载进度的回调接口
	 */
	public interface DownloadTaskListener {
		/**
		 * 开始连接下载文件
		 * 
		 * @param taskId
		 */
		@UISafe
		void onConnectStart(long taskId);

		/**
		 * 断开连接
		 * 
		 * @param taskId
		 */
		@UISafe
		void onDisconnected(long taskId);

		/**
		 * 开始下载的回调
		 * 
		 * @param taskId
		 */
		@UISafe
		void onStart(long taskId, long downloadSize, long totalSize);

		/**
		 * 下载进度的回调
		 * 
		 * @param taskId
		 * @param downloadSize
		 * @param totalSize
		 */
		@UIUnSafe
		void onProgress(long taskId, long downloadSize, long totalSize);

		/**
		 * 下载出错
		 * 
		 * @param taskId
		 * @param responseCode
		 * @param errorCode
		 * @param message
		 */
		@UISafe
		void onError(long taskId, int responseCode, int errorCode,
				String message);

		/**
		 * 下载完成
		 * 
		 * @param taskId
		 */
		@UISafe
		void onFinished(long taskId, long downloadSize, long totalSize);

		/**
		 * 下载取消的回调
		 * 
		 * @param downloadSize 取消下载已经保存到磁盘上的字节数
		 * @param totalSize 资源的总字节数
		 */
		@UISafe
		void onCanceled(long taskId, long downloadSize, long totalSize);
	}

	/**
	 * 构建一个下载任务
	 * 
	 * @param taskId 任务标识
	 * @param url  下载地址
	 * @param saveFilePath 保存的路径
	 * @param listener 下载进度监听
	 */
	public DownloadTask(Context context, long taskId, String url,
						String saveFilePath, long rangeOffset,
						DownloadTaskListener listener) {
		// Both checks reject null as well as empty strings.
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("url is null");
		} else if (TextUtils.isEmpty(saveFilePath)) {
			throw new IllegalArgumentException("storePath is null");
		}
		mRangeOffset = rangeOffset;
		// A negative offset would yield an invalid Range header, so it is treated as a fresh
		// download.
		if (mRangeOffset < 0) {
			mRangeOffset = 0;
		}
		mTaskId = taskId;
		mUrl = url;
		mStorePath = saveFilePath;
		mDownloadTaskListener = listener;
		// Creates the target file at construction, before any request is made.
		FileUtils.createFile(saveFilePath);
		mRestVolleyDownload = new RestVolleyDownload(RestVolley.newRequestEngine(context, TAG));
		// A proxy is applied only when both the host and a positive port are configured.
		if (!TextUtils.isEmpty(DownloadConfiguration.getProxyHost()) && DownloadConfiguration.getProxyPort() > 0) {
			mRestVolleyDownload.setProxy(DownloadConfiguration.getProxyHost(), DownloadConfiguration.getProxyPort());
		}

		mRestVolleyDownload.setReadTimeout(DownloadConfiguration.getResponseTimeout());
		mRestVolleyDownload.setConnectTimeout(DownloadConfiguration.getConnectTimeout());
		mRestVolleyDownload.setWriteTimeout(DownloadConfiguration.getResponseTimeout());

		// Always asks for bytes from the offset to the end and appends; offset 0 requests the
		// whole file.
		mRestVolleyDownload.url(mUrl).tag(mTaskId).setIsAppend(true).addHeader("Range", "bytes=" + mRangeOffset + "-"); // 设置断点续传起始位置
	}
	
	
	/**
	 * 设置回调
	 * @param listener
	 */
	public void setDownloadTaskListener(DownloadTaskListener listener){
		mDownloadTaskListener = listener;
	}

	/**
	 * 获取url
	 * 
	 * @return
	 */
	public String getUrl() {
		return mUrl;
	}

	/**
	 * 获取保存路径
	 * 
	 * @return
	 */
	public String getStorePath() {
		return mStorePath;
	}

	/**
	 * 执行下载
	 * 
	 */
	public void execute() {
		// The request is started first and the connect-start callback is posted afterwards, but it
		// still reaches the listener on the main thread.
		mRestVolleyDownload.download(mStorePath, mRestVolleyDownloadCallback);
		notifyConnectStart(mTaskId);
	}

	/**
	 * 取消下载
	 */
	public void cancel() {
		// Waits for a chunk being written, so the file then holds exactly mDownloadBytes; the loop
		// calls the downloader's cancel after its next read, and onFinished still follows onCanceled.
		synchronized (this) {
			mIsCanceled = true;
		}
		notifyCancel(mTaskId, mDownloadBytes, mTotalBytes);
	}

	/**
	 * 获取下载的任务id
	 * 
	 * @return
	 */
	public long getTaskId() {
		return mTaskId;
	}
	
	/**
	 * 回调的操作
	 * @param taskId
	 * @param responseCode
	 * @param errorCode
	 * @param message
	 */
	private void notifyError(final long taskId, final int responseCode, final int errorCode, final String message) {
		if (mDownloadTaskListener != null) {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mDownloadTaskListener.onError(taskId, responseCode, errorCode, message);
				}
			});
		}
	}
	
	/**
	 * 回调
	 * @param taskId
	 * @param readSize
	 * @param totalSize
	 */
	private void notifyProgress(long taskId, long readSize, long totalSize){
		if (mDownloadTaskListener != null) {
			// Called directly on the calling thread with no handler post, unlike the other notify
			// methods.
			mDownloadTaskListener.onProgress(taskId, readSize, totalSize);
		}
	}
	
	/**
	 * 回调
	 * @param taskId
	 * @param readSize
	 * @param totalSize
	 */
	private void notifyCancel(final long taskId, final long readSize, final long totalSize){
		if (mDownloadTaskListener != null) {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mDownloadTaskListener.onCanceled(taskId, readSize, totalSize);
				}
			});
			
		}
	}
	
	/**
	 * 回调
	 * @param taskId
	 * @param readSize
	 * @param totalSize
	 */
	private void notifyStart(final long taskId, final long readSize, final long totalSize){
		if (mDownloadTaskListener != null) {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mDownloadTaskListener.onStart(taskId, readSize, totalSize);
				}
			});
			
		}
	}
	
	/**
	 * 回调
	 * @param taskId
	 * @param readSize
	 * @param totalSize
	 */
	private void notifyFinished(final long taskId, final long readSize, final long totalSize){
		if (mDownloadTaskListener != null) {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mDownloadTaskListener.onFinished(taskId, readSize, totalSize);
				}
			});
			
		}
	}
	
	/**
	 * 回调
	 * @param taskId
	 */
	private void notifyConnectStart(final long taskId){
		if (mDownloadTaskListener != null) {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mDownloadTaskListener.onConnectStart(taskId);
				}
			});
			
		}
	}
	
	/**
	 * 回调
	 * @param taskId
	 */
	private void notifyDisconnect(final long taskId){
		// Nothing in this class calls it, so onDisconnected is never sent from here.
		if (mDownloadTaskListener != null) {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mDownloadTaskListener.onDisconnected(taskId);
				}
			});
			
		}
	}
}
