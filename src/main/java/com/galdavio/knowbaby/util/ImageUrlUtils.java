/*
 * Builds an absolute image URL by prepending a fixed server base path.
 */
package com.galdavio.knowbaby.util;

public class ImageUrlUtils {
	public static String buildImageUrl(String url) {
		return "http://app.example:8080/KnowBaby/"+url;
	}
}
