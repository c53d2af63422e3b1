/*
 * Links the end of a transaction to a batched ad fetch. The observer it registers copies the
 * DSPGetAdRequest entries out of the pending list, empties that list and passes the copies to
 * DSPProxyAPI.getAdData.
 */
package com.quavivik.dsp.api.proxy;

import android.content.Context;

import java.util.ArrayList;

public class DSPTransactionUtils{
	private static final String TAG = "DSPTransactionUtils";
	/**
	 * Each call registers a new anonymous observer, and contains treats each such instance as
	 * distinct from earlier ones.
	 */
	public static void setTransactionListener(final Context context) {
		DSPTransactionHelper.getInstance().registerObserver(new DSPTransactionHelper.DSPTransactionObserver() {

			@Override
			public void onEndTransaction() {
				ArrayList<DSPRequest> list = DSPTransactionHelper.getInstance().getList();
				ArrayList<DSPGetAdRequest> requestList = new ArrayList<DSPGetAdRequest>();
				for (DSPRequest request : list) {
					if (request instanceof DSPGetAdRequest) {
						DSPGetAdRequest dspRequest = (DSPGetAdRequest) request;
						requestList.add(dspRequest);
					}
				}
				// The list is cleared before the send starts, so requests of other types are
				// dropped along with it, and requests added after this point wait for the next
				// end.
				DSPTransactionHelper.getInstance().clear();
				DSPProxyAPI.getAdData(context, requestList);			
			}
		});
	}
}
