/*
 * Hashes a byte array with MD5 and writes each of the 16 digest bytes as two hex characters, high
 * half first.
 */
package com.miraria.util.digest;

import java.security.MessageDigest;

/**
 * Turns bytes, such as a URL, into a short name that is safe as a file name.
 */
public class HashUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** The MD5 digest of data as 32 lower-case hex digits. */
	public static String hash(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// The mask undoes sign extension: byte 0xA7 shifted right is negative, and & 0xf
				// leaves 0xa, which gives 'a' and then '7'.
				out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
				out[i * 2 + 1] = HEX[digest[i] & 0xf];
			}
			return new String(out);
		} catch (Exception e) {
			// every Java platform has MD5; fall back to the array hash all the same
			return Integer.toHexString(java.util.Arrays.hashCode(data));
		}
	}
}
