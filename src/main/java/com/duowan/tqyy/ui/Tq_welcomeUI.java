package com.duowan.tqyy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.duowan.tqyy.R;
import com.yy.hiidostatis.api.HiidoSDK;

/**
 * The launcher: login, register, QR gift scan and settings.
 */
public class Tq_welcomeUI extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		HiidoSDK.instance().onResume(1000L, Tq_welcomeUI.class.getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		HiidoSDK.instance().onPause(Tq_welcomeUI.class.getSimpleName(), HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tq_welcome_ui);
		JumpOnClick(R.id.login_btn, Tq_loginIndexUI.class);
		JumpOnClick(R.id.register_btn, Tq_registerUI.class);
		JumpOnClick(R.id.qrcode_btn, Tq_qrcodeUI.class);
		JumpOnClick(R.id.div_sysseting, Tq_settingUI.class);
	}

	private void JumpOnClick(int id, final Class<?> target) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Tq_welcomeUI.this, target);
				startActivity(intent);
			}
		});
	}
}
