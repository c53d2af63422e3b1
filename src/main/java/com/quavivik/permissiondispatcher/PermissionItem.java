/*
 * Holds the varargs array exactly as passed; no copy is made.
 */
package com.quavivik.permissiondispatcher;

/**
 * 一次申请的一组权限
 */
public class PermissionItem {

    final String[] permissions;

    public PermissionItem(String... permissions) {
        this.permissions = permissions;
    }
}
