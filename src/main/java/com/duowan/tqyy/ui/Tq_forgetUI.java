/*
 * A password-recovery screen that shows the account site's recovery page in a WebView and closes
 * itself when that page navigates to the account root. A caller may pass a title through
 * INTENT_HAS_TITLE. onCreate applies that title, configures the WebView, attaches MyWebViewClient
 * and loads the page. The back button finishes the activity, and onResume/onPause report the page
 * to the Hiido SDK under the class's simple name.
 */
package com.duowan.tqyy.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.duowan.tqyy.R;
import com.yy.hiidostatis.api.HiidoSDK;

public class Tq_forgetUI extends Activity {

	/**
	 * This is an intent extra key that carries the title text itself, not a yes/no flag.
	 */
	public static final String INTENT_HAS_TITLE = "INTENT_HAS_TITLE";
	WebView mWebView =null;
	Button mbtnBack =null;
	
	@Override
	protected void onResume() 
	{
		super.onResume();		
		HiidoSDK.instance().onResume(1000L , Tq_forgetUI.class.getSimpleName());
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		HiidoSDK.instance().onPause(Tq_forgetUI.class.getSimpleName() ,HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tq_forget_ui);
		TextView mTitle_text = (TextView)findViewById(R.id.tv_title);
		String textTitle = getIntent().getStringExtra(INTENT_HAS_TITLE);
		// A missing or empty extra leaves the layout's default title in place.
		if (textTitle != null && !TextUtils.isEmpty(textTitle)) {
			mTitle_text.setText(textTitle);
		}
		mWebView = (WebView)findViewById(R.id.forget_web);
		// JavaScript, DOM storage and database storage are switched on. LOAD_NO_CACHE makes the
		// page load from the network rather than the HTTP cache.
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setJavaScriptEnabled(true); // 允许在 WebView 中执行 JavaScript 脚本。默认是不允许的。
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 该方法允许设置缓存风格
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);// 设置是否开启 DOM 存储 API 权限
		mWebView.getSettings().setDatabaseEnabled(true); // 设置是否允许数据库存储 API 权限。默认是不允许的。
		// With this client set, links are loaded inside this view instead of being handed to
		// another app, and each navigation can be checked for the exit URL.
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.loadUrl("https://account.example/p/pwd/fgt/m/index.do?appid=YOUR_APP_ID");
	
		mbtnBack = (Button)findViewById(R.id.btn_forgetback);
		mbtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tq_forgetUI.this.finish();
			}
		});
	}

	/**
	 * Only an exact string match on the account root ends the screen, and it returns true so the
	 * WebView does not load that page. Any other URL, including the root with a query string or
	 * without the trailing slash, goes to the base class. The base class returns false, so the
	 * WebView loads it in place.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean bHandler = false;
			// 忘记密码url发生变化时
			if (url.equals("https://account.example/")) {
			bHandler = true;
			finish();
			}
			else {bHandler = super.shouldOverrideUrlLoading(view, url);}
			return bHandler;
		}
	}
}
