/*
 * Holds a device and client description and renders it as one JSON object string for reporting.
 * Values come in through the setters after construction and are read by toString at call time.
 * Keys come from ClientKey, each as its alias when isUsedAlais() is true and as its name
 * otherwise. The CommonInfo members are spliced in first, then the client members in a fixed order
 * that ends with the extra JSON.
 */
package com.quavivik.bisdk.model.reporter;

import android.text.TextUtils;

import com.quavivik.bisdk.analytics.IReportInfo;
import com.quavivik.bisdk.model.AliasUseable;
import com.quavivik.bisdk.model.keys.ClientKey;

public class ClientInfo extends AliasUseable implements IReportInfo {

    /**
     * Set once by the constructor and handed back as the same reference by getCommonInfo; toString
     * calls its toString, so a null here makes toString throw a NullPointerException.
     */
    private final CommonInfo commonInfo;
    /**
     * String fields start as null; toString sends null and empty alike as an empty quoted string,
     * so a receiver cannot tell them apart.
     */
    private String imsi;
    private String wifiMac;
    private String manufacturer;
    private String model;
    private String language;
    /**
     * Boolean flags start as false and are written as the quoted text "true" or "false", not as
     * JSON booleans.
     */
    private boolean isMobileDevice;
    private String defaultBrowser;
    private boolean javaSupport;
    private String flashVersion;
    private String moduleName;
    private String imei;
    private boolean hasGps;
    private boolean hasBluetooth;
    private boolean hasWifi;
    private boolean hasGravity;
    /**
     * Coordinates start at 0.0 and are written as quoted Double.toString text, so an unset
     * location is sent as "0.0" for both, and a small value such as 0.0001 comes out as "1.0E-4".
     */
    private double latitude;
    private double longitude;
    private boolean isJailbroken;
    /**
     * Inserted raw, unlike every other client member, so it has to be JSON text already; null or
     * empty becomes {}.
     */
    private String extJson;

    public ClientInfo(CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each member is built from the same appends: a quote, the key, a colon, a quote, the
        // value, then a closing quote with comma and space. The common text sits between the
        // opening brace and a comma, so it must be a bare member list for the whole to parse. The
        // extra JSON comes last with no trailing comma, so any new member belongs before it, with
        // its own separator.
        stringBuilder.append("{")
                .append(commonInfo.toString())
                .append(",")
                .append("\"")
                .append(isUsedAlais() ? ClientKey.IMSI.getAlias() : ClientKey.IMSI.getName())
                .append("\":")
                .append("\"")
                .append((TextUtils.isEmpty(getImsi()) ? "" : getImsi()))
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? ClientKey.WIFI_MAC.getAlias() : ClientKey.WIFI_MAC.getName())
                .append("\":")
                .append("\"")
                .append((TextUtils.isEmpty(getWifiMac()) ? "" : getWifiMac()))
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? ClientKey.MANUFACTURER.getAlias() : ClientKey.MANUFACTURER.getName())
                .append("\":")
                .append("\"")
                .append((TextUtils.isEmpty(getManufacturer()) ? "" : getManufacturer()))
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? ClientKey.MODEL.getAlias() : ClientKey.MODEL.getName())
                .append("\":")
                .append("\"")
                .append((TextUtils.isEmpty(getModel()) ? "" : getModel()))
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? ClientKey.LANGUAGE.getAlias() : ClientKey.LANGUAGE.getName())
                .append("\":")
                .append("\"")
                .append((TextUtils.isEmpty(getLanguage()) ? "" : getLanguage()))
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? ClientKey.IS_MOBILE_DEVICE.getAlias() : ClientKey.IS_MOBILE_DEVICE.getName())
                .append("\":")
                .append("\"")
                .append(isMobileDevice())
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? ClientKey.DEFAULT_BROWSER.getAlias() : ClientKey.DEFAULT_BROWSER.getName())
                .append("\":")
                .append("\"")
                .append((TextUtils.isEmpty(getDefaultBrowser()) ? "" : getDefaultBrowser()))
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? ClientKey.JAVA_SUPPPORT.getAlias() : ClientKey.JAVA_SUPPPORT.getName())
                .append("\":")
                .append("\"")
                .append(isJavaSupport())
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? ClientKey.FLASH_VERSION.getAlias() : ClientKey.FLASH_VERSION.getName())
                .append("\":")
                .append("\"")
                .append((TextUtils.isEmpty(getFlashVersion()) ? "" : getFlashVersion()))
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? ClientKey.MODULE_NAME.getAlias() : ClientKey.MODULE_NAME.getName())
                .append("\":")
                .append("\"")
                .append((TextUtils.isEmpty(getModuleName()) ? "" : getModuleName()))
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? ClientKey.IMEI.getAlias() : ClientKey.IMEI.getName())
                .append("\":")
                .append("\"")
                .append((TextUtils.isEmpty(getImei()) ? "" : getImei()))
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? ClientKey.HAVE_GPS.getAlias() : ClientKey.HAVE_GPS.getName())
                .append("\":")
                .append("\"")
                .append(hasGps())
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? ClientKey.HAVE_BLUETOOTH.getAlias() : ClientKey.HAVE_BLUETOOTH.getName())
                .append("\":")
                .append("\"")
                .append(hasBluetooth())
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? ClientKey.HAVE_WIFI.getAlias() : ClientKey.HAVE_WIFI.getName())
                .append("\":")
                .append("\"")
                .append(hasWifi())
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? ClientKey.HAVE_GRAVITY.getAlias() : ClientKey.HAVE_GRAVITY.getName())
                .append("\":")
                .append("\"")
                .append(hasGravity())
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? ClientKey.LATITUDE.getAlias() : ClientKey.LATITUDE.getName())
                .append("\":")
                .append("\"")
                .append(getLatitude())
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? ClientKey.LONGITUDE.getAlias() : ClientKey.LONGITUDE.getName())
                .append("\":")
                .append("\"")
                .append(getLongitude())
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? ClientKey.IS_JAILBROKEN.getAlias() : ClientKey.IS_JAILBROKEN.getName())
                .append("\":")
                .append("\"")
                .append(isJailbroken())
                .append("\", ")
                .append("\"")
                .append(isUsedAlais() ? ClientKey.EXT_JSON.getAlias() : ClientKey.EXT_JSON.getName())
                .append("\":")
                .append((TextUtils.isEmpty(getExtJson()) ? "{}" : getExtJson()))
                .append("}");
        // Built anew on each call, so later setter calls show up in the next string; with nothing
        // set the output carries empty strings, "false" flags, "0.0" coordinates and {} for the
        // extra JSON.
        return stringBuilder.toString();
    }


    /**
     * Returns the instance passed to the constructor, the one whose text toString embeds.
     */
    public CommonInfo getCommonInfo() {
        return commonInfo;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Read by toString for the IS_MOBILE_DEVICE member, quoted like the other flags.
     */
    public boolean isMobileDevice() {
        return isMobileDevice;
    }

    public void setMobileDevice(boolean mobileDevice) {
        isMobileDevice = mobileDevice;
    }

    public String getDefaultBrowser() {
        return defaultBrowser;
    }

    public void setDefaultBrowser(String defaultBrowser) {
        this.defaultBrowser = defaultBrowser;
    }

    /**
     * Read by toString for the member keyed by JAVA_SUPPPORT.
     */
    public boolean isJavaSupport() {
        return javaSupport;
    }

    public void setJavaSupport(boolean javaSupport) {
        this.javaSupport = javaSupport;
    }

    public String getFlashVersion() {
        return flashVersion;
    }

    public void setFlashVersion(String flashVersion) {
        this.flashVersion = flashVersion;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Read by toString for the IMEI member; like the other strings, null is sent as an empty
     * quoted value.
     */
    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * The four capability flags from here down are read by toString in the order GPS, Bluetooth,
     * Wi-Fi, gravity, each under its HAVE_ key.
     */
    public boolean hasGps() {
        return hasGps;
    }

    public void setHasGps(boolean hasGps) {
        this.hasGps = hasGps;
    }

    public boolean hasBluetooth() {
        return hasBluetooth;
    }

    public void setHasBluetooth(boolean hasBluetooth) {
        this.hasBluetooth = hasBluetooth;
    }

    public boolean hasWifi() {
        return hasWifi;
    }

    public void setHasWifi(boolean hasWifi) {
        this.hasWifi = hasWifi;
    }

    public boolean hasGravity() {
        return hasGravity;
    }

    public void setHasGravity(boolean hasGravity) {
        this.hasGravity = hasGravity;
    }

    /**
     * Only the raw double is kept, with no range check, so any value given to the setter, NaN
     * included, is written as its Double.toString text.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Read by toString for the IS_JAILBROKEN member, the last one before the extra JSON.
     */
    public boolean isJailbroken() {
        return isJailbroken;
    }

    public void setJailbroken(boolean jailbroken) {
        isJailbroken = jailbroken;
    }

    /**
     * Returns the text as stored, not the {} fallback that toString substitutes for null or empty.
     */
    public String getExtJson() {
        return extJson;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }

}
