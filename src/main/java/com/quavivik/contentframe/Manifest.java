/*
 * Holds the app's custom permission names for the JPush, MiPush and Getui push services, each
 * built on one application id.
 */
package com.quavivik.contentframe;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.hj.nsj_e.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.hj.nsj_e.permission.MIPUSH_RECEIVE";
    public static final String nsj_e = "getui.permission.GetuiService.com.hj.nsj_e";
  }
}
