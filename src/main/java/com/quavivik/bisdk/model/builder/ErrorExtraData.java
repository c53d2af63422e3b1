/*
 * Puts a module, error code and error info into a string map under the KEY names; newData is the
 * one-call path that runs the Builder and returns just the map.
 */
package com.quavivik.bisdk.model.builder;

import java.util.HashMap;

/**
 * 错误上报时的extra信息
 */
public class ErrorExtraData {

    /**
     * extra key
     */
    interface KEY {
        /**
         * 模块名称
         */
        String EXT_MODULE = "module";

        /**
         * 错误码
         */
        String EXT_ERROR_CODE = "error_code";

        /**
         * 错误信息
         */
        String EXT_ERROR_INFO = "error_info";
    }

    private final HashMap<String, String> data;

    private ErrorExtraData(ErrorExtraData.Builder builder) {
        this.data = builder.data;
    }

    public static ErrorExtraData.Builder newBuilder() {
        return new ErrorExtraData.Builder();
    }

    public static HashMap<String, String> newData(String module, String errorCode, String errorInfo) {
        // The ErrorExtraData wrapper is dropped after build(), so callers get the builder's map
        // directly; null arguments are stored as null values.
        return new Builder().setModule(module).setErrCode(errorCode).setErrInfo(errorInfo).build().data;
    }

    static class Builder {

        /**
         * Capacity 4 with the default 0.75 load factor allows 4 × 0.75 = 3 entries before
         * resizing, exactly the three keys set here.
         */
        private HashMap<String, String> data = new HashMap<String, String>(4);

        public Builder() {
        }

        public Builder setModule(String module) {
            this.data.put(KEY.EXT_MODULE, module);
            return this;
        }

        public Builder setErrCode(String errCode) {
            this.data.put(KEY.EXT_ERROR_CODE, errCode);
            return this;
        }

        public Builder setErrInfo(String errInfo) {
            this.data.put(KEY.EXT_ERROR_INFO, errInfo);
            return this;
        }

        public ErrorExtraData build() {
            return new ErrorExtraData(this);
        }
    }
}
