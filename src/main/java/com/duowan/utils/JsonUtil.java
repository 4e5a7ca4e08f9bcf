package com.duowan.utils;

import com.google.gson.Gson;

public class JsonUtil {
	private static final Gson gson = new Gson();

	public static String toString(Object object) {
		return gson.toJson(object);
	}

	/** The object read from the JSON text, or null when the text is empty or not that JSON. */
	public static <T> T parseObject(String json, Class<T> clazz) {
		if (json == null || json.length() == 0) return null;
		try {
			return gson.fromJson(json, clazz);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
