/*
 * Takes the last path segment of a URL as its file name.
 */
package com.quavivik.common.util;

public class UrlUtils {

    /**
     * url最后一段路径作为文件名，去掉查询串和锚点
     */
    public static String getFileName(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
