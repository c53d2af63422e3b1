/*
 * Holds a patch's path and online marker; the no-argument constructor leaves both null until the
 * setters are called.
 */
package com.quavivik.doraemon.model;

public class HJKitPatchAssembledResourceModel extends BaseAssembledResourceModel {
    private String mPath;
    /**
     * Kept as a String rather than a boolean, so callers compare its text.
     */
    private String mIsOnline;

    public HJKitPatchAssembledResourceModel(){
    }

    public HJKitPatchAssembledResourceModel(String path, String isOnline){
        this.mPath=path;
        this.mIsOnline=isOnline;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getIsOnline() {
        return mIsOnline;
    }

    public void setIsOnline(String isOnline) {
        mIsOnline = isOnline;
    }
}
