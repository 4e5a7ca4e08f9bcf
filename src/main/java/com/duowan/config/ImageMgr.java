package com.duowan.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.duowan.application.MainApplication;
import com.duowan.utils.FileLoaderUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageMgr {
	private static ImageMgr mInstance = null;
	private Map<String, Bitmap> mImageCache = new HashMap<String, Bitmap>();

	private ImageMgr() {

	}

	public static synchronized ImageMgr GetInstance() {
		if (mInstance == null) {
			mInstance = new ImageMgr();
		}
		return mInstance;
	}

	/** Downloads the picture and keeps it under the name. */
	public void GetImageFromUrl(String strUrl, String strName) {
		try {
			InputStream in = new URL(strUrl).openStream();
			Bitmap bm = BitmapFactory.decodeStream(in);
			in.close();
			if (bm != null) {
				PutImageCache(strName, bm);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Keeps the picture in memory and as the file getDir("pic")/name. */
	public synchronized void PutImageCache(String strName, Bitmap bm) {
		mImageCache.put(strName, bm);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		try {
			FileLoaderUtil.writeFile(new File(GetPicDir(), strName), out.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The picture from memory or its file, or null. */
	public synchronized Bitmap GetImage(String strName) {
		Bitmap bm = mImageCache.get(strName);
		if (bm == null) {
			File file = new File(GetPicDir(), strName);
			if (file.exists()) {
				bm = BitmapFactory.decodeFile(file.getPath());
			}
		}
		return bm;
	}

	private File GetPicDir() {
		return MainApplication.getInstance().getDir("pic", Context.MODE_PRIVATE);
	}
}
