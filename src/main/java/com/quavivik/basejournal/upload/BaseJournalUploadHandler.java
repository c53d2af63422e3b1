/*
 * Links journal storage to uploading: when a store finishes, onJournalStoreFinished calls upload,
 * which passes the policy given at construction to the subclass's onHandleUploadEvent. The
 * subclass does the transfer and reports each outcome through onUploadSuccess or onUploadFail,
 * which forward it to the listener if one was supplied.
 */
package com.quavivik.basejournal.upload;

import com.quavivik.basejournal.BaseJournalTaskHandler;
import com.quavivik.basejournal.store.BaseJournalStoreHandler;
import com.quavivik.basejournal.task.TaskCounter;

import java.io.Serializable;

public abstract class BaseJournalUploadHandler<DATA extends Serializable> extends BaseJournalTaskHandler implements BaseJournalStoreHandler.OnJournalStoreListener<DATA> {
	
	private OnJournalUploadListener mOnJournalUploadListener;
	private UploadPolicy mUploadPolicy;
	
	/**
	 * Runs on every upload() call and receives the same policy object each time.
	 */
	protected abstract void onHandleUploadEvent(UploadPolicy uploadPolicy);
	
	public BaseJournalUploadHandler(TaskCounter taskCounter, UploadPolicy uploadPolicy, OnJournalUploadListener onJournalUploadListener) {
		super(taskCounter);
		mUploadPolicy = uploadPolicy;
		mOnJournalUploadListener = onJournalUploadListener;
	}
	
	public UploadPolicy getUploadPolicy() {
		return mUploadPolicy;
	}
	
	public void upload() {
		onHandleUploadEvent(mUploadPolicy);
	}
	
	/**
	 * The listener is optional, so with null the outcome is dropped without error; arguments are
	 * forwarded unchecked.
	 */
	protected <T extends Serializable, R> void onUploadSuccess(int respondCode, T param, R result) {
		if (mOnJournalUploadListener != null) {
			mOnJournalUploadListener.onJournalUploadSuccess(respondCode, param, result);
		}
	}
	
	protected <T extends Serializable, R> void onUploadFail(int respondCode, T param, R result) {
		if (mOnJournalUploadListener != null) {
			mOnJournalUploadListener.onJournalUploadFail(respondCode, param, result);
		}
	}

	/**
	 * Both data and the success flag are ignored, so an upload starts even after a failed store.
	 */
	@Override
	public void onJournalStoreFinished(DATA data, boolean success) {
		upload();
	}
	
	public static interface OnJournalUploadListener<T extends Serializable, RESULT> {
		public void onJournalUploadSuccess(int respondCode, T param, RESULT result);
		public void onJournalUploadFail(int respondCode, T param, RESULT result);
	}

}
