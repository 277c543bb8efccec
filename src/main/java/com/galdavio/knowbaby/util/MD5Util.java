/*
 * Hashes a string with a named MessageDigest algorithm and returns the result as text.
 */
package com.galdavio.knowbaby.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/**
	 * Lower-case hex digest of the UTF-8 bytes of src; an empty alg means MD5.
	 */
	public static String Encrypt(String src, String alg) {
		try {
			MessageDigest md = MessageDigest.getInstance(alg == null || alg.length() == 0 ? "MD5" : alg);
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest(src.getBytes(Charset.forName("UTF-8")))) {
				// The mask yields 0..255, so each byte prints as exactly two digits, e.g. -1 as
				// ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// An unknown algorithm name surfaces as an unchecked exception.
			throw new IllegalArgumentException(e);
		}
	}
}
