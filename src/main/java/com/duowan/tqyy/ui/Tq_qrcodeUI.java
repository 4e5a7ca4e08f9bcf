package com.duowan.tqyy.ui;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.duowan.dlg.DlgCommonMgr;
import com.duowan.qrcode.decode.DecodeCallback;
import com.duowan.tqyy.R;
import com.yy.hiidostatis.api.HiidoSDK;

import java.io.IOException;

/**
 * QR gift scan: the camera picture goes to the decoder, and the gift answer is shown in the QR
 * dialog; scanning goes on after each answer.
 */
public class Tq_qrcodeUI extends Activity {

	private Camera mCamera = null;
	private SurfaceView mPreview = null;
	private DecodeCallback mDecodeCallback = null;

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == R.id.analyze_succeeded || msg.what == R.id.analyze_fail) {
				DlgCommonMgr.GetInstance().popQrcodeDlg(Tq_qrcodeUI.this, "礼包领取", (String) msg.obj);
				mDecodeCallback.restart();
			}
		}
	};

	public Handler getHandler() {
		return mHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tq_qrcode_ui);
		mPreview = (SurfaceView) findViewById(R.id.capture_preview);
		mDecodeCallback = new DecodeCallback(this);
		findViewById(R.id.btn_qrback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		HiidoSDK.instance().onResume(1000L, Tq_qrcodeUI.class.getSimpleName());
		mCamera = Camera.open();
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(mPreview.getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		mCamera.setPreviewCallback(mDecodeCallback);
		mCamera.startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		HiidoSDK.instance().onPause(Tq_qrcodeUI.class.getSimpleName(), HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
}
