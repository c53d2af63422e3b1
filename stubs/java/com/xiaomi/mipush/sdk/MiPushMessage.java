// Stand-in for the MiPush SDK (not served): a message as the app's receiver gets it.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private final int passThrough;
    private final String title;
    private final String description;
    private final String content;
    private final HashMap<String, String> extra;

    /**
     * Unlike the real message, which is filled through setters, this one is fixed at construction
     * and has no message id, topic or alias.
     */
    public MiPushMessage(int passThrough, String title, String description, String content, Map<String, String> extra) {
        this.passThrough = passThrough;
        this.title = title;
        this.description = description;
        this.content = content;
        this.extra = extra == null ? null : new HashMap<>(extra);
    }

    public int getPassThrough() {
        return passThrough;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{passThrough=" + passThrough + ", title=" + title + ", content=" + content + "}";
    }
}
