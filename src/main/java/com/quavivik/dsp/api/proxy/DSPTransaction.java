/*
 * Marks a batching window with a static flag. end clears the flag and then tells the observers of
 * DSPTransactionHelper that the window is over.
 */
package com.quavivik.dsp.api.proxy;

public class DSPTransaction {
	private static boolean sIsTransaction;
	
	public static void begin(){
		sIsTransaction = true;
	}
	
	public static void end(){
		sIsTransaction = false;
		DSPTransactionHelper.getInstance().onEndTransaction();
	}
	
	public static boolean isTransaction(){
		return sIsTransaction;
	}
}
