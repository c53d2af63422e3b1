/*
 * Holds a crash-log record whose text form from toString is only the CommonInfo members wrapped in
 * braces; the file value sits in its own field and is reached only through getFile and setFile.
 */
package com.quavivik.bisdk.model.reporter;

import com.quavivik.bisdk.analytics.IReportInfo;
import com.quavivik.bisdk.model.AliasUseable;

public class CrashLogInfo extends AliasUseable implements IReportInfo {

    private final CommonInfo commonInfo;
    private String file;

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{")
                .append(commonInfo.toString())
                .append("}");
        return stringBuilder.toString();
    }

    public CrashLogInfo(CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public CommonInfo getCommonInfo() {
        return commonInfo;
    }

}
