package com.duowan.utils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {

	/** The key/value pairs of the URL's query. */
	public static Map<String, String> URLRequest(String url) {
		Map<String, String> map = new HashMap<String, String>();
		int start = url == null ? -1 : url.indexOf('?');
		if (start < 0) return map;
		for (String pair : url.substring(start + 1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) map.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		return map;
	}
}
