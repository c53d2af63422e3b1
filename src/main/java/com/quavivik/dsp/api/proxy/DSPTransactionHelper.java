/*
 * Process-wide singleton that queues requests and notifies observers when a transaction ends.
 * Requests are added with add, read back through getList and emptied with clear.
 * DSPTransaction.end calls onEndTransaction, which runs each registered observer in the order it
 * was registered.
 */
package com.quavivik.dsp.api.proxy;

import java.util.ArrayList;
import java.util.List;

public class DSPTransactionHelper{
	private static volatile DSPTransactionHelper sInstance;
	private List<DSPTransactionObserver> mObservers = new ArrayList<DSPTransactionObserver>();
	private ArrayList<DSPRequest> mList = new ArrayList<DSPRequest>();
	/**
	 * Double-checked locking on a volatile field creates one instance on first use, and later
	 * calls skip the lock.
	 */
	public static DSPTransactionHelper getInstance() {
		if (sInstance == null) {
			synchronized (DSPTransactionHelper.class) {
				if (sInstance == null) {
					sInstance = new DSPTransactionHelper();
				}
			}
		}
		return sInstance;
	}
	
	private DSPTransactionHelper() {
		
	}
	
	public void add(DSPRequest request) {
		mList.add(request);
	}
	
	/**
	 * Returns the live list, not a copy, so a clear also empties what a caller holds;
	 * DSPTransactionUtils copies the entries it wants before calling clear.
	 */
	public ArrayList<DSPRequest> getList() {
		return mList;
	}
	
	public void clear() {
		mList.clear();
	}
	
	public void registerObserver(DSPTransactionHelper.DSPTransactionObserver observer){
		// An observer that is already registered, judged by contains, is not added again, so it
		// runs once per end.
		if (mObservers != null && !mObservers.contains(observer)) {
			mObservers.add(observer);
		}
	}
	
	public void unRegisterObserver(DSPTransactionHelper.DSPTransactionObserver observer){
		mObservers.remove(observer);
	}
	
	public void onEndTransaction() {
		for (DSPTransactionObserver observer : mObservers) {
			observer.onEndTransaction();
		}
	}
	
	public interface DSPTransactionObserver{
		void onEndTransaction();
	}
}
