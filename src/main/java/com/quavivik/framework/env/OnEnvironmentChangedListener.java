package com.quavivik.framework.env;

/**
 * 环境Listener
 * 
 */
public interface OnEnvironmentChangedListener
{
    /**
     * 环境发生改变
     * 
     * @param aPackageName
     * @param anEnv
     */
    public void onEnvironmentChanged(String aPackageName, HJEnvironment anEnv);
}
