/*
 * Lazily loads a MIME map from the mime.txt asset into a static cache shared by all callers, and
 * returns that same map.
 */
package com.quavivik.browser.util;

import android.content.Context;

import com.quavivik.doraemon.util.AssetUtils;

import java.util.HashMap;

public class Html5MimeUtil
{
    public static final String MIME_TXT_NAME = "mime.txt";
    public static HashMap<String,String> sMimeTypeMaps = new HashMap<String, String>();
    
    public  static HashMap<String,String> getMimeContentType(Context context,String assertFileName){
	    
	    // The asset is parsed only while the map is empty. Entries are separated by commas and
	    // split at colons, and entries without a colon are skipped. The first character of each
	    // key is dropped, e.g. the entry .png:image/png gives key png and value image/png.
	    if(sMimeTypeMaps.size() == 0){
			String strmmimetext = AssetUtils.getStringFromAssets(context, MIME_TXT_NAME);
			String[] allmime = strmmimetext.split(",", -1);
			for (int i = 0; i < allmime.length; ++i)
			{
				String strone = allmime[i];
				String[] kv = strone.split(":");
				if (kv.length > 1)
				    sMimeTypeMaps.put(kv[0].substring(1, kv[0].length()), kv[1]);
			}
		}
	    return sMimeTypeMaps;
    }
}
