/*
 * Builds a device identifier. It concatenates four values from DeviceUtils, hashes them with MD5
 * and keeps a hex prefix of the requested length, 23 by default. The result is cached in a static
 * field, so the length given on the first call wins for later calls.
 */
package com.quavivik.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 获取设备唯一标识
 *
 */
public class DeviceIdUtils {
    /**
     * Cached id; once it is non-empty, later length arguments are ignored.
     */
    private static String mDeviceUniqueId;
    
    private static String convertID(String source, int len) {
        String result = "";
        if (len <= 0) {
            return result;
        }
        
        // Each byte gives two hex characters, so length 23 needs 12 bytes. MD5 yields 16, so the
        // last 12 digest bytes are kept, and the 24-character hex is cut to 23.
        int needBitLen = (len + 1) / 2;
        byte[] newArrayOfByte = new byte[needBitLen];
        
        byte[] arrayOfByte = baseEncrypt2md5(source);
        
        int arrayLen = arrayOfByte.length;
        if (needBitLen <= arrayLen) {
            int offset = arrayLen - needBitLen;
            System.arraycopy(arrayOfByte, offset, newArrayOfByte, 0, needBitLen);
        } else {
            System.arraycopy(arrayOfByte, 0, newArrayOfByte, 0, arrayLen);
            for (int i = 0; i < needBitLen - arrayLen; i++) {
                newArrayOfByte[arrayLen + i] = 0;
            }
        }
        
        result = StringUtils.toHex(newArrayOfByte);
        result = result.substring(0, len);
        return result;
    }
    
    private static byte[] baseEncrypt2md5(String source) {
        byte[] digest = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(source.getBytes());
            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        
        return digest;
    }
    
    public static String getDeviceUniqueId(Context context, int ... len) {
        if (TextUtils.isEmpty(mDeviceUniqueId)) {
            String deviceId = DeviceUtils.getOriginalDeviceId(context);
            String telId = DeviceUtils.getIMEI(context);
            String mac = DeviceUtils.getWifiMac(context);
            String serial = DeviceUtils.getSerial();
            
            String mixedUID = deviceId + telId + mac + serial;
            
            int outLength = 23;
            
            if (len != null && len.length > 0) {
                outLength = len[0];
                if (outLength < 0) {
                    // A length of 0 makes convertID return "", which leaves the cache empty, so
                    // the next call computes the id again.
                    outLength = 0;
                }
            }
            
            mDeviceUniqueId =  convertID(mixedUID, outLength);
        }
        
        return mDeviceUniqueId;
    }
}
