/*
 * Encryption helpers built on a Cipher that cipher() creates anew for each call. readBr streams a
 * book text file through a decrypting CipherInputStream, using the key from manifest meta-data.
 * encryptHexStr turns a string into uppercase hex ciphertext with a caller-supplied key, and
 * decryptHexStr reverses it with the same key.
 */
package com.quavivik.contentframe.util;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.framework.app.RunTimeManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128（CFB8 流式，IV 为 16 个 0，密钥 16 字节）：书籍课文文件与保存的登录信息的加密格式。
 * 课文文件的密钥是应用设置 meta-data {@link #META_BOOK_KEY}。
 */
public class AES {

    public static final String META_BOOK_KEY = "HJ_BOOK_KEY";
    private static final String TRANSFORMATION = "AES/CFB8/NoPadding";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 解密一个课文文件，按行读取
     */
    public static BufferedReader readBr(String path) throws IOException {
        // The key comes from application meta-data through RunTimeManager's context, so callers
        // pass no Context.
        Context context = RunTimeManager.instance().getApplicationContext();
        String key = ManifestInfoUtils.getMetaData(context, META_BOOK_KEY);
        // A missing key is reported as IOException, like an unreadable file, so callers handle a
        // single exception type.
        if (TextUtils.isEmpty(key)) {
            throw new IOException("book key is not set");
        }
        try {
            // Bytes are decrypted as lines are read, not up front; closing the reader also closes
            // the underlying file stream.
            return new BufferedReader(new InputStreamReader(
                    new CipherInputStream(new FileInputStream(path), cipher(Cipher.DECRYPT_MODE, key)), UTF8));
        } catch (GeneralSecurityException e) {
            // Cipher setup errors, such as a key of the wrong length, are wrapped as IOException
            // with the path in the message.
            throw new IOException("cannot decrypt " + path, e);
        }
    }

    public static String encryptHexStr(String data, String key) throws GeneralSecurityException {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(UTF8));
        StringBuilder hex = new StringBuilder();
        for (byte b : encrypted) {
            // Each byte becomes two uppercase hex digits, for example byte -1 becomes "FF", so the
            // output is twice the ciphertext length.
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }

    public static String decryptHexStr(String hex, String key) throws GeneralSecurityException {
        // Each pair of hex digits gives one byte, so "0AFF" becomes bytes 10 and -1; parseInt
        // accepts upper or lower case.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // CFB8 with NoPadding produces ciphertext as long as the plaintext, so there is no padding
        // to strip.
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), UTF8);
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key's UTF-8 bytes are used directly as the AES key, so the key must encode to 16, 24
        // or 32 bytes or init throws InvalidKeyException.
        cipher.init(mode, new SecretKeySpec(key.getBytes(UTF8), "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }
}
