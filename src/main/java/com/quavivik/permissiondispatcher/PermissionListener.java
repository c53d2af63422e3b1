/*
 * Receives the outcome of a permission check: granted or denied.
 */
package com.quavivik.permissiondispatcher;

public interface PermissionListener {

    void permissionGranted();

    void permissionDenied();
}
