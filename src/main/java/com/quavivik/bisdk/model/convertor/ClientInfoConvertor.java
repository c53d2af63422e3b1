/*
 * Wraps a ClientInfo given at construction for conversion through convert().
 */
package com.quavivik.bisdk.model.convertor;

import com.quavivik.bisdk.model.reporter.ClientInfo;

public class ClientInfoConvertor {

    private ClientInfo info;

    public ClientInfoConvertor(ClientInfo info) {
        this.info = info;
    }

    public String convert() {
        return "";
    }
}
