/*
 * Checks a scanned QR string and, if it holds the expected tag and a token, posts a signed request
 * to a gift endpoint. The result goes to the Tq_qrcodeUI activity's handler. setMstrReuslt must be
 * called before start, since run reads the stored string. At most one message is sent:
 * analyze_fail with a text, or analyze_succeeded with the gift's name and description.
 */
package com.duowan.qrcode.decode;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.duowan.tqyy.R;
import com.duowan.tqyy.ui.Tq_qrcodeUI;
import com.duowan.utils.FileLoaderUtil;
import com.duowan.utils.HttpUtil;
import com.duowan.utils.JsonUtil;
import com.duowan.utils.UrlUtil;

import java.util.Map;

public class AnalyzeCodeThread extends Thread {

	private Handler handler;

	private String mstrReuslt = "";
	private String mstrToken = "";
	private String mstrAppid = "YOUR_APP_ID";
	/**
	 * The timestamp is taken when the thread object is constructed, not when the request is sent.
	 */
	protected String mstrTime = Long.toString(System.currentTimeMillis());

	Tq_qrcodeUI activity;

	AnalyzeCodeThread(Tq_qrcodeUI activity) {
		this.activity = activity;
	}

	public String getMstrReuslt() {
		return mstrReuslt;
	}

	public void setMstrReuslt(String mstrReuslt) {
		this.mstrReuslt = mstrReuslt;
	}

	@Override
	public void run() {
		if (isReusltStringOK(mstrReuslt)) {
			detactNetQrcode();
		} else {
			sendMyMessage(R.id.analyze_fail, "请扫描正确的二维码礼包");
		}
	}

	private boolean isReusltStringOK(String strReuslt) {
		// The tag value is compared without regard to case by upper-casing both sides; the token
		// only has to be present.
		Map<String, String> keyvalue = UrlUtil.URLRequest(strReuslt);
		String strkey = keyvalue.get("yytqtag");
		String strToken = keyvalue.get("token2");
		if (strkey != null) {
			strkey = strkey.toUpperCase();
		}
		String strStaticKey = "F27B0079-70FF-49db-8EB8-AD8EE0CD4F8A";
		strStaticKey = strStaticKey.toUpperCase();
		if (strkey != null && strkey.compareTo(strStaticKey) == 0
				&& strToken != null) {
			mstrToken = strToken;
			return true;
		}
		return false;
	}

	private void detactNetQrcode() {
		String strNetJson;
		String strtoken = "token2=" + Uri.encode(mstrToken);
		String strTime = "timestamp=" + mstrTime;
		String strAppid = "appId=" + mstrAppid;
		// The sign is the md5 helper's digest of appId, token and timestamp joined in that order;
		// only the posted token field is URL-encoded.
		String sign = mstrAppid + mstrToken + mstrTime;
		String sSign = "sign=" + FileLoaderUtil.md5(sign);
		String strPost = strtoken + "&" + strTime + "&" + strAppid + "&" + sSign;

		strNetJson = HttpUtil.sendPost(
				"http://api.example/api/qrCodeGetGift.do", strPost);
		// These defaults mean a server problem and are kept when the reply is empty or fails to
		// parse. Any parsed code other than 1 gets the expired-or-missing text.
		int nCode = R.id.analyze_fail;
		String strObj = "服务器开小差了，请稍候再试";
		if (strNetJson != null && strNetJson.length() != 0) {
			DataNetQrcode qrData = JsonUtil.parseObject(strNetJson,
					DataNetQrcode.class);
			if (qrData != null) {
				if (qrData.code == 1) {
					nCode = R.id.analyze_succeeded;
					strObj = qrData.giftName + "\n" + qrData.giftDesc;
				} else {
					nCode = R.id.analyze_fail;
					strObj = "活动已过期或者该礼包不存在";
				}
			}
		}
		sendMyMessage(nCode, strObj);
	}

	private void sendMyMessage(int nCode, String strObj) {
		Message msg = new Message();
		msg.obj = strObj;
		msg.what = nCode;
		if (activity != null && activity.getHandler() != null)
			activity.getHandler().sendMessage(msg);
	}
}
