/*
 * Checks data against an expected MD5 hex string. Each check overload turns its stream, file, text
 * or bytes into an MD5 digest, formats it through the makeMD5String hook, and compares it
 * case-insensitively. getDefault supplies a subclass that formats with
 * SecurityUtils.MD5.to32HexString. Missing-file, IO and missing-algorithm errors are printed and
 * give false.
 */
package com.quavivik.common.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * check MD5 signature for file
 * 
 */
public abstract class MD5Checksum {
	private static final int BUFFER = 1024;

	public static MD5Checksum getDefault() {
		return new DefaultMD5Checksum();
	}

	protected abstract String makeMD5String(byte[] data);

	public boolean check(String md5, InputStream inputStream) {
		if (TextUtils.isEmpty(md5) || null == inputStream) {
			return false;
		}

		boolean result = false;

		byte[] buf = new byte[BUFFER];
		try {
			MessageDigest digest = messageDigest();
			int len;
			// Reads in 1024-byte chunks so large files are not held in memory; only the len bytes
			// filled by each read are hashed.
			while ((len = inputStream.read(buf)) != -1) {
				digest.update(buf, 0, len);
			}

			final String desMd5 = makeMD5String(digest.digest()).toLowerCase();

			// Both sides are lowercased, so "ABC" and "abc" digests match.
			result = md5.toLowerCase().equals(desMd5);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed here on every path, including streams passed in by callers,
				// so they cannot be reused afterwards.
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public boolean check(String md5, File toCheckFile) {
		if (TextUtils.isEmpty(md5) || null == toCheckFile) {
			return false;
		}

		boolean result = false;
		try {
			// The stream opened here is closed by the stream overload.
			result = check(md5, new FileInputStream(toCheckFile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return result;
	}

	public boolean check(String md5, String text) {
		if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(text)) {
			return false;
		}

		// Text is encoded with the platform default charset; empty text already returned false
		// above instead of hashing zero bytes.
		return check(md5, text.getBytes());
	}

	public boolean check(String md5, byte[] bytes) {
		if (TextUtils.isEmpty(md5) || null == bytes) {
			return false;
		}

		boolean result = false;
		try {
			MessageDigest digest = messageDigest();
			digest.update(bytes);

			final String bytesMd5 = makeMD5String(digest.digest()).toLowerCase();

			result = md5.toLowerCase().equals(bytesMd5);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return result;
	}

	private MessageDigest messageDigest() throws NoSuchAlgorithmException {
		return MessageDigest.getInstance("MD5");
	}

	private static class DefaultMD5Checksum extends MD5Checksum {

		@Override
		protected String makeMD5String(byte[] data) {
			return SecurityUtils.MD5.to32HexString(data);
		}
	}
}
