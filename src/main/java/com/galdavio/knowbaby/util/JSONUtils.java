/*
 * Thin wrappers over Gson that build a new Gson for every call, so no configuration carries
 * between calls.
 */
package com.galdavio.knowbaby.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class JSONUtils {

	public static <T> T fromJson(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}

	/**
	 * For generic targets such as a list of beans, where a Class would lose the element type.
	 */
	public static <T> T fromJson(String json, TypeToken<T> token) {
		return new Gson().fromJson(json, token.getType());
	}

	/**
	 * With onlyExposed true only fields marked @Expose are written; false writes every field.
	 */
	public static String toJson(Object obj, boolean onlyExposed) {
		GsonBuilder builder = new GsonBuilder();
		if (onlyExposed) {
			builder.excludeFieldsWithoutExposeAnnotation();
		}
		return builder.create().toJson(obj);
	}
}
