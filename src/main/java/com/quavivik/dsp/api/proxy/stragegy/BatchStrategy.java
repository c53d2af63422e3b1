/*
 * An IRequestStrategy implementation whose onProcess has an empty body.
 */
package com.quavivik.dsp.api.proxy.stragegy;

public class BatchStrategy implements IRequestStrategy{

	@Override
	public void onProcess() {
		
	}
	
}
