// Stand-in for the JPush SDK (not served): the callback the app hands to alias and tag calls.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
