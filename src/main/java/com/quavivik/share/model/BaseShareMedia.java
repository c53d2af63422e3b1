/*
 * Serializable media holder: a URL plus a duration that starts at one.
 */
package com.quavivik.share.model;

import java.io.Serializable;

public class BaseShareMedia implements Serializable{
    public String url;

    public int duration = 1;

}
