/*
 * Declares the single onProcess hook that BatchStrategy and CommonStrategy implement.
 */
package com.quavivik.dsp.api.proxy.stragegy;

public interface IRequestStrategy{
	void onProcess();
}
