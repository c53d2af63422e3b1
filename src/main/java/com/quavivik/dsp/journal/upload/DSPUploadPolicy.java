/*
 * Upload timing choices: immediate, after a 30 s delay, or chosen by network type.
 */
package com.quavivik.dsp.journal.upload;

import com.quavivik.basejournal.upload.UploadPolicy;

public enum DSPUploadPolicy implements UploadPolicy {
    DEFAULT,
    REAL_TIME,
    PER_30_SECONDS,
}
