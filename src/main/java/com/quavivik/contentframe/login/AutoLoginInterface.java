package com.quavivik.contentframe.login;

/**
 * Callback for the auto login result
 * 
 */
public interface AutoLoginInterface 
{
	/**
	 * This method will return the auto login result
	 * 
	 * @param p_int_loadresult the auto login result code
	*/
	public void autoLoginResult(int p_int_loadresult);
}
