/*
 * Receives an incoming URI, turns its path into an activity launch and closes itself on every
 * route through onCreate. The URI text after the host is split on "/". For each non-empty segment,
 * the part before the query separator is a key. The key "web" hands the whole URI's url query
 * parameter to callWeb. A key registered in SchemeMap starts that activity with the segment's
 * key=value pairs as string extras and stops the loop. A URI without path segments only starts
 * LoadingActivity. callWeb also starts LoadingActivity and, 50 ms later, opens the decoded address
 * with a browsable VIEW intent.
 */
package com.quavivik.contentframe.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * scheme启动项
 */
public class SchemeActivity extends Activity
{
    /**
     * Separates path items; empty pieces produced by doubled or trailing slashes are skipped in
     * the loop.
     */
    private static final String SCHEME_PATH_SPLITE_SIGN = "/";
    private static final String SCHEME_PATH_ITEM_INTENT_SIGN =  "\\u003F";
    private static final String SCHEME_PATH_ITEM_VALUES_SIGN = "=";
    /**
     * Splits the parameter part into pairs, each of which is split again on
     * SCHEME_PATH_ITEM_VALUES_SIGN.
     */
    private static final String SCHEME_PATH_ITEM_SPLITE_SIGN = "&";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Intent intent = this.getIntent();        
        if(intent != null && intent.getData() != null)
        {
            try {
                Uri data = intent.getData();//url
                
                if(data != null){
                	String scheme = data.getScheme();
                	String host = data.getHost();
                	String realPath = null;
                	String url=data.toString();
                	// realPath is only taken when the URI text is longer than its host, so
                	// something can follow the host.
                	if(!TextUtils.isEmpty(url)  && !TextUtils.isEmpty(host) && url.length()>host.length()){
                		// Spaces are removed before the host is searched, so indexOf and substring
                		// work on the same text.
                		url=url.replace(" ", "");
                		int hostIndex=url.indexOf(host);
                		// The host must not start the text and must leave at least one character
                		// after it; the +1 skips the character right after the host, so text
                		// ending in host/main_activity gives realPath main_activity.
                		if(hostIndex>0 && hostIndex+host.length() < url.length()){
                			realPath = url.substring(hostIndex+host.length()+1);
                		}
                	}
                	// Without path segments there is nothing to route, so only the launcher screen
                	// is started.
                	List<String> paths = data.getPathSegments();
                	if(paths == null || paths.size() == 0)
                	{
                	    startApp();
                        finish(); 
                        return;
                	}
                	
                    if(! TextUtils.isEmpty(realPath))
                    {
                        String [] paramsList = realPath.split(SCHEME_PATH_SPLITE_SIGN);
                        for(int i = 0 ;i < paramsList.length; i++)
                        {
                            String item = paramsList[i];
                            if(TextUtils.isEmpty(item))
                            {
                                continue;
                            }
                            
                            Intent newIntent = null;
                            // The first piece is the key; a second piece, when present, holds the
                            // parameters.
                            String [] paramsStrings = item.split(SCHEME_PATH_ITEM_INTENT_SIGN);
                            
                            String classNameValue = paramsStrings[0];
                            // The web branch does not break the loop, so later segments are still
                            // examined.
                            if(SchemeMap.PATH_WEB.equals(classNameValue))
                            {
                                // The address comes from the whole URI's url query parameter, not
                                // from this segment.
                                String bundleValue = data.getQueryParameter("url");
                                callWeb(bundleValue);
                                
                            }
                            else{
                                // Keys absent from SchemeMap give null, and the segment is
                                // skipped.
                                Class<?> className = SchemeMap.getScheme(classNameValue);
                                if(className != null)
                                { 
                                    newIntent = new Intent(this, className);
                                    
                                    if(paramsStrings.length >= 2)
                                    {
                                        String bundleValue = paramsStrings[1];
                                        String [] paramsValue = bundleValue.split(SCHEME_PATH_ITEM_SPLITE_SIGN);
                                        for(int j = 0 ;j <paramsValue.length; j++)
                                        {
                                            String[] paramItemValues = paramsValue[j].split(SCHEME_PATH_ITEM_VALUES_SIGN);
                                            // A pair without a value is skipped; for a=b=c only b
                                            // becomes the value of a.
                                            if(paramItemValues != null && paramItemValues.length >= 2)
                                            {
                                                String values = paramItemValues[1];
                                                try {
                                                    // Values are URL-decoded as UTF-8, so title=a%20b
                                                    // gives the extra title with value "a b". Malformed
                                                    // escapes throw IllegalArgumentException, which the
                                                    // outer catch turns into a plain finish.
                                                    values = URLDecoder.decode(values, "utf-8");
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }
                                                newIntent.putExtra(paramItemValues[0],values);
                                            }
                                        }
                                    }
                                    
                                    startActivity(newIntent);
                                    // Only the first segment with a registered key starts an
                                    // activity.
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while parsing or launching closes this activity and skips the rest
                // of the loop.
                e.printStackTrace();
                finish();
                return;
            }
        }
        // Reached after routing and when the intent carries no URI, so the activity closes in that
        // case too.
        finish();
    }
    
    private void startApp(){
        Intent mainIntent = new Intent(this, LoadingActivity.class);
        this.startActivity(mainIntent);
    }
    
    private void callWeb(final String paramsString){
        startApp();
        
        // The browser intent runs 50 ms after the loading screen is started, through a Handler
        // bound to the thread running onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String url="";
                try {
                    if (paramsString != null) {
                        // A null parameter leaves url empty; an empty string parses to a Uri with
                        // no scheme, so the check below returns without opening anything.
                        url = URLDecoder.decode(paramsString, "utf-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                
                Uri uri = Uri.parse(url);
                String uriScheme = uri.getScheme();
                // Only http and https addresses, in any letter case, are sent to a browser.
                if (!"http".equalsIgnoreCase(uriScheme) && !"https".equalsIgnoreCase(uriScheme)) {
                    return;
                }
                Intent intentToBrowser = new Intent();
                intentToBrowser.setAction("android.intent.action.VIEW");
                intentToBrowser.addCategory(Intent.CATEGORY_BROWSABLE);
                intentToBrowser.setData(uri);
                startActivity(intentToBrowser);
            }
        }, 50);
        
    }
    
}
