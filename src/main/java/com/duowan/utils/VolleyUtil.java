package com.duowan.utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.duowan.application.MainApplication;

public class VolleyUtil {
	private static VolleyUtil mInstance = null;
	private RequestQueue mRequestQueue;

	private VolleyUtil() {
		mRequestQueue = Volley.newRequestQueue(MainApplication.getInstance());
	}

	public static synchronized VolleyUtil getInstance() {
		if (mInstance == null) {
			mInstance = new VolleyUtil();
		}
		return mInstance;
	}

	public <T> void addToRequestQueue(Request<T> request, String tag) {
		request.setTag(tag);
		mRequestQueue.add(request);
	}

	public void cancelPendingRequests(Object tag) {
		mRequestQueue.cancelAll(tag);
	}
}
