/*
 * Empty marker type, passed unchanged to each upload attempt.
 */
package com.quavivik.basejournal.upload;

public interface UploadPolicy {

}
