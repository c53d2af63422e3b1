package com.quavivik.contentframe.login;

import java.util.Calendar;

/**
 * Token Is Overdue
 * 
 * 
 */
public class IsTokenExpired {

	/**
	 * Judge Token Is Overdue
	 * 
	 * @param timeGetToken
	 *            get token time
	 * @param expiredIn
	 *            token expire time
	 * @return If result is 1,Token not expired yet If result is -1,Token expired
	 *         If result is 0,Unknow expired 
	 */
	public static int expiredOrNot(long timeGetToken, String expiredIn) {

		// Both times are in whole seconds since the epoch; timeGetToken must use the same unit.
		// Example: fetched at 1000, expiredIn "7200", now 8200 gives 7200 >= 7200, so -1.
		Calendar c = Calendar.getInstance();
		long CurrentTime = c.getTimeInMillis() / 1000;//获得当前系统时间
        // Null or empty expiredIn maps to 0, meaning unknown; a non-numeric value throws
        // NumberFormatException to the caller.
        long expiredTime = Long.parseLong(expiredIn == null || "".equals(expiredIn) ? "0"
                : expiredIn);

        //判断Token有效时间和当前系统时间之差正负
        return expiredTime == 0 ? 0 : CurrentTime - timeGetToken >= expiredTime ? -1 : 1;
	}

}
