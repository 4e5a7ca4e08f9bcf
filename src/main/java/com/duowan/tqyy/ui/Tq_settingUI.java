/*
 * Settings screen: its two toggles write straight into the shared UserCurrentData singleton, and
 * its rows open the about, account-security or login screens. Cache size is read on creation and
 * cleared on demand by background threads that are given a SetHandler built on this activity;
 * SetClearCache and ClearFinish are the public methods that update the size label. The update row
 * sends a Volley GET tagged "Update", and the parsed reply chooses between two dialog fragments.
 * HasUpdateDialog calls back onUpdate, which opens the version's download URL.
 */
package com.duowan.tqyy.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.duowan.config.UserCurrentData;
import com.duowan.dlg.DlgCommonMgr;
import com.duowan.dlg.DlgQuitLogin;
import com.duowan.loginregistermgr.LoginRegisterManager;
import com.duowan.set.SetClearCacheThread;
import com.duowan.set.SetGetSizeThread;
import com.duowan.set.SetHandler;
import com.duowan.tqyy.R;
import com.duowan.tqyy.bean.CheckForUpdateResult;
import com.duowan.tqyy.bean.Version;
import com.duowan.tqyy.update.HasUpdateDialog;
import com.duowan.tqyy.update.HasUpdateDialog.OnUpdateListener;
import com.duowan.tqyy.update.NoUpdateDialog;
import com.duowan.utils.JsonUtil;
import com.duowan.utils.UtilsFunc;
import com.duowan.utils.VolleyUtil;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.HiidoSDK.PageActionReportOption;

import java.util.HashMap;
import java.util.Map;

public class Tq_settingUI extends Activity
		implements OnUpdateListener
{
	private Context mContext;
	private ToggleButton mPushMessage = null; //推送消息开关
	private ToggleButton mNetNotify = null; //网络提示开关
	private RelativeLayout mAboutUs = null;
	private Button mBtn_goBack = null;		
	private RelativeLayout mNumSafe = null;
	/**
	 * Created inside InitUI after the clear-cache listener is attached; that works because onClick
	 * reads the field at click time, not at attach time.
	 */
	private SetHandler mHandler = null;
	private TextView mCacheSize = null;
	private RelativeLayout mClearCache = null;
	private RelativeLayout mQuitLogin = null;
	private TextView mVersionCode = null;
	private RelativeLayout mUpdate = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		this.setContentView(R.layout.activity_tq_seting_ui);
		// Must run before onStart and onResume, which dereference mQuitLogin.
		InitUI();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Visibility is set both ways here so that a user who logs in elsewhere and comes back
		// sees the logout row again.
		if (!UserCurrentData.GetInstance().ismIsLogin())
		{
			mQuitLogin.setVisibility(View.GONE);
		}
		else
		{
			mQuitLogin.setVisibility(View.VISIBLE);
		}
		HiidoSDK.instance().onResume(1000L, Tq_settingUI.class.getSimpleName());
		// The flag is cleared before finishing so the next visit to settings is not closed at
		// once.
		if (LoginRegisterManager.GetInstance().isMbQuitRecent())
		{
			LoginRegisterManager.GetInstance().setMbQuitRecent(false);
			finish();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		HiidoSDK.instance().onPause(Tq_settingUI.class.getSimpleName(), PageActionReportOption.REPORT_ON_FUTURE_RESUME);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Only hides the row; showing it is left to onResume, which always follows onStart.
		if (!UserCurrentData.GetInstance().ismIsLogin())
		{
			mQuitLogin.setVisibility(View.GONE);
		}
	}

	void InitUI()
	{
		mPushMessage = (ToggleButton) findViewById(R.id.togbtn_pushmessage);
		// The listener is attached before setChecked, so restoring the stored value can fire it,
		// which only writes that same value back.
		mPushMessage.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				UserCurrentData.GetInstance().setPushMessage(isChecked);
			}
		});
		boolean bPush = UserCurrentData.GetInstance().isPushMessage();
		mPushMessage.setChecked(bPush);

		mNetNotify = (ToggleButton) findViewById(R.id.togbtn_netnotify);
		mNetNotify.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				UserCurrentData.GetInstance().setNetNotify(isChecked);
			}
		});
		boolean bNotify = UserCurrentData.GetInstance().isNetNotify();
		mNetNotify.setChecked(bNotify);

		mAboutUs = (RelativeLayout) findViewById(R.id.div_aboutus);
		mAboutUs.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent jumpIntent = new Intent();
				jumpIntent.setClass(Tq_settingUI.this, Tq_aboutUI.class);
				startActivity(jumpIntent);
			}
		});

		mNumSafe = (RelativeLayout) findViewById(R.id.div_numsafe);

		// Logged-in users go to the security screen; everyone else is sent to the login index
		// first.
		mNumSafe.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (UserCurrentData.GetInstance().ismIsLogin())
				{
					Intent jumpIntent = new Intent();
					jumpIntent.setClass(Tq_settingUI.this, Tq_safeUi.class);
					startActivity(jumpIntent);
				}
				else
				{
					Intent jumpIntent = new Intent();
					jumpIntent.setClass(Tq_settingUI.this, Tq_loginIndexUI.class);
					startActivity(jumpIntent);
				}
			}
		});

		mBtn_goBack = (Button) findViewById(R.id.btn_setingback);
		mBtn_goBack.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		mCacheSize = (TextView) findViewById(R.id.text_cachesize);
		mClearCache = (RelativeLayout) findViewById(R.id.div_clearcache);
		mClearCache.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each click starts a fresh clear thread, and the waiting dialog is popped right
				// after start.
				SetClearCacheThread clearThread = new SetClearCacheThread();
				clearThread.SetHandler(mHandler);
				clearThread.start();
				DlgCommonMgr.GetInstance().popWaitingDlg(Tq_settingUI.this, "清理中");
			}
		});
		
		mHandler = new SetHandler(Tq_settingUI.this);
		// The size is computed once per creation, not on every resume.
		SetGetSizeThread setGetSizeThread = new SetGetSizeThread();
		setGetSizeThread.SetHandler(mHandler);
		setGetSizeThread.start();
		
		mUpdate = (RelativeLayout) findViewById(R.id.div_update);
		mVersionCode = (TextView) findViewById(R.id.text_versionCode);
		mVersionCode.setText("当前版本V" + UtilsFunc.getVersion(this));
		mUpdate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling the waiting dialog drops pending requests under the "Update" tag, the
				// same tag checkForUpdate queues with.
				DlgCommonMgr.GetInstance().popWaitingDlg(Tq_settingUI.this, "检查更新...", new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						VolleyUtil.getInstance().cancelPendingRequests("Update");
					}
				});
				String url = "https://api.example/tqappApi/getNewestTqappVersion";
				checkForUpdate(Request.Method.GET, url, new Response.Listener<String>() {

					@Override
					public void onResponse(String s) {
						DlgCommonMgr.GetInstance().CloseDlg();
						// A reply that does not parse yields null and ends in the same failure
						// toast as a network error.
						final CheckForUpdateResult checkForUpdateResult = JsonUtil.parseObject(s, CheckForUpdateResult.class);
						if (checkForUpdateResult == null) {
							Toast.makeText(Tq_settingUI.this, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
							return;
						}
						Version version = checkForUpdateResult.getResult();
						if (version == null) {
							Toast.makeText(Tq_settingUI.this, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
							return;
						}
						// The local code is compared as a double against the server's versionId.
						// For example, local 12 and server 13 opens HasUpdateDialog, while server
						// 12 or lower opens NoUpdateDialog.
						double versionCodeLocal = UtilsFunc.getVersionCode(Tq_settingUI.this);
						if (version.getVersionId() > versionCodeLocal) {
							HasUpdateDialog hasUpdateDialog = new HasUpdateDialog(version);
							Bundle args = new Bundle();
							// Concatenating with "" always yields a String, so a null ext1 becomes
							// the text "null" rather than a null title.
							args.putString("title", version.getExt1() + "");
							args.putString("feature", version.getVersionDesc());
							hasUpdateDialog.setArguments(args);
							// The fragment is shown on this activity's fragment manager, and the
							// activity receives its OnUpdateListener callback.
							hasUpdateDialog.show(getFragmentManager(), "HasUpdateDialog");
						} else {
							NoUpdateDialog noUpdateDialog = new NoUpdateDialog();
							noUpdateDialog.show(getFragmentManager(), "NoUpdateDialog");
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						DlgCommonMgr.GetInstance().CloseDlg();
						Toast.makeText(Tq_settingUI.this, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		
		
		mQuitLogin = (RelativeLayout) findViewById(R.id.div_exitlogin);
		mQuitLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Tq_settingUI.this, DlgQuitLogin.class);
				// Starts the logout dialog activity in a new task; after logging out, onResume on
				// this screen finishes it through the recent-quit flag.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		// Hides the logout row on first layout, before onStart and onResume run.
		if (!UserCurrentData.GetInstance().ismIsLogin())
		{
			mQuitLogin.setVisibility(View.GONE);
		}
	}

	public void SetClearCache(String strSize)
	{
		// Shows the size string exactly as given, with no formatting here.
		mCacheSize.setText(strSize);
	}
	
	public void ClearFinish()
	{
		DlgCommonMgr.GetInstance().popCommonDlg(this, "清理完成");
		// The label is set to a fixed "0KB" instead of measuring the cache again.
		mCacheSize.setText("0KB");
	}

	
	private void checkForUpdate(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// getHeaders is overridden so the GET carries a JSON Content-Type header; the body stays
		// empty.
		StringRequest jsonRequest = new StringRequest(method, url, listener, errorListener) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json");
				return headers;
			}
		};
		// The "Update" tag is what lets the waiting dialog's cancel listener find and cancel this
		// request.
		VolleyUtil.getInstance().addToRequestQueue(jsonRequest, "Update");
	}

	@Override
	public void onUpdate(DialogFragment dialog, Version version) {
		// The update dialog is dismissed before leaving the app for the download.
		dialog.dismiss();
		String url = version.getDownloadUrl();
		// ACTION_VIEW with the parsed download URL lets the system choose the app that opens it,
		// typically a browser for an http link.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}
}
