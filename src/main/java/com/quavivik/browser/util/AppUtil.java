/*
 * Helpers that check whether a package is installed, launch its launcher activity, or open its
 * store page in a market app.
 */
package com.quavivik.browser.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

public class AppUtil
{
    public static boolean isAppInstalled(Context context, String uri)
    {
        boolean installed = false;
        // A null or empty package name returns false without asking PackageManager.
        if (uri != null && !"".equals(uri))
        {
            try
            {
            	PackageManager pm = context.getPackageManager();
            	if(pm != null)
            	{
            		pm.getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);
            	}
            	// Reached only when getApplicationInfo did not throw; if no PackageManager was
            	// available the lookup is skipped and true is still returned.
            	installed = true;
            } catch (PackageManager.NameNotFoundException e)
            {
                installed = false;
            }
        }
        
        return installed;
    }
    
    public static boolean sendStartApp(Context context, String uri)
    {
    	boolean result = false;
    	try
    	{
    		PackageManager pm = context.getPackageManager();
    		if(pm != null)
    		{
    			Intent localIntent = pm.getLaunchIntentForPackage(uri);
    			// Any exception from the lookup or the launch, such as a package with no launch
    			// intent, is caught and leaves the result false.
    			context.startActivity(localIntent);
    			result = true;
    		}
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	return result;
    }
    
    /**
     * The same launch as sendStartApp without the try/catch, so any failure reaches the caller.
     */
    public static void startApp(Context context, String uri)
    {
    	PackageManager pm = context.getPackageManager();
    	if(pm != null)
    	{
    		Intent localIntent = pm.getLaunchIntentForPackage(uri);
    		context.startActivity(localIntent);
    	}
    }

    public static void installApp(Context context, String packageName)
    {
        try
        {
            // The market scheme is handled by whichever store app is installed; if none is,
            // startActivity throws and a short toast is shown instead.
            Uri gMarketUri = Uri.parse("market://details?id=" + packageName);

            Intent gMarket = new Intent(Intent.ACTION_VIEW, gMarketUri);
            context.startActivity(gMarket);
        }
        catch (Exception e)
        {
            Toast.makeText(context, "对不起，您可能没有安装任何应用市场！", Toast.LENGTH_SHORT).show();
        }
    }
}
