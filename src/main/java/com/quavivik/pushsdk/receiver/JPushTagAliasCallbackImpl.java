/*
 * Receives JPush's tag/alias result, saves the cached tags or alias to SharedDatabase on success
 * and reports the outcome to the push service with action SET_SUCCESS. Callers store the requested
 * values with setTags or setAlias before asking JPush, and gotResult reads them back through the
 * getters. The cache holds only weak references, so once nothing else keeps the values reachable
 * they can be collected. The getters then return null and nothing is saved.
 */
package com.quavivik.pushsdk.receiver;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.quavivik.database.SharedDatabase;
import com.quavivik.pushsdk.utils.AndroidUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Set;

public class JPushTagAliasCallbackImpl implements TagAliasCallback {

    private Context context;
    /**
     * 缓存tags和alias
     */
    private WeakReference<Set<String>> tags;
    private WeakReference<String> alias;
    
    public JPushTagAliasCallbackImpl(Context context) {
        this.context = context;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        Log.d("JPushTagAliasCallBack", "alias[" + (alias == null ? "" : alias) + "] tags"
                + (tags == null ? "" : tags.toString()));
        // Only code 0 counts as success; any other code sends type "set_alias_tags" with arg2
        // "false".
        switch (code) {
        case 0:
            // Cached tags take precedence: when both tags and alias are cached, only the tags are
            // written. They are joined with commas in the set's iteration order, e.g. {"a","b"}
            // becomes "a,b".
            if (getTags() != null) {
                int i = 0;
                StringBuilder builder = new StringBuilder();
                for (String string : getTags()) {
                    if (i != 0 ) {
                        builder.append(",");
                    }
                    builder.append(string);
                    i++;
                }
                SharedDatabase.instance().put("tags", builder.toString());
            } else if (getAlias() != null) {
                SharedDatabase.instance().put("alias", getAlias());
            }
            final Bundle bd = new Bundle();
            // The reported type comes from the callback's alias argument, not from the cache: a
            // null alias reports "set_tags" with the callback's tags joined by tags2String.
            bd.putString("type", alias == null ? "set_tags" : "set_alias");
            bd.putString("arg1", alias == null ? tags2String(tags) : alias);
            bd.putString("arg2", "true");
            AndroidUtils.callService(context, "com.quavivik.pushsdk.server.SET_SUCCESS", bd, false);
            break;
        default:
            final Bundle bd1 = new Bundle();
            bd1.putString("type", "set_alias_tags");
            bd1.putString("arg1", alias);
            bd1.putString("arg2", "false");
            AndroidUtils.callService(context, "com.quavivik.pushsdk.server.SET_SUCCESS", bd1, false);
            break;
        }
    }
    
    public void setTags(Set<String> tags) {
        this.tags = new WeakReference<Set<String>>(tags);
    }
    
    public void setAlias(String alias) {
        this.alias = new WeakReference<String>(alias);
    }
    /**
     * @return the tags
     */
    public Set<String> getTags() {
        return (tags == null ||  tags.get() == null) ? null : tags.get();
    }

    /**
     * @param tags the tags to set
     */
    public void setTags(WeakReference<Set<String>> tags) {
        this.tags = tags;
    }

    /**
     * @return the alias
     */
    public String getAlias() {
        return (alias == null ||  alias.get() == null) ? null : alias.get();
    }

    /**
     * @param alias the alias to set
     */
    public void setAlias(WeakReference<String> alias) {
        this.alias = alias;
    }
    
    /**
     * Appends each tag followed by a comma and then drops the last character, so {"x","y"} gives
     * "x,y," and then "x,y". A null or empty set returns "" before the substring, which would
     * throw on an empty builder.
     */
    private String tags2String(Set<String> tags) {
        if (tags == null || tags.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Iterator<String> it = tags.iterator();
        while (it.hasNext()) {
            builder.append(it.next());
            builder.append(",");
        }
        return builder.toString().substring(0, builder.toString().length() - 1);
    }
}
