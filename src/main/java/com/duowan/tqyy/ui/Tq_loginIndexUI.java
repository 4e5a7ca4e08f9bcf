/*
 * A login screen that checks the typed account and password, starts a login through
 * LoginRegisterManager and receives the outcome in handleMessage. The activity is the
 * WorkingCallBack itself: it registers with the manager in onStart and unregisters when finishing.
 * Tapping login validates both fields, calls login and pops a waiting dialog. handleMessage closes
 * that dialog and then branches. On success it shows a toast and finishes. When a verification
 * step is required, it forwards the result bundle to Tq_loginVerifyUI and finishes. Otherwise it
 * shows the result text in a dialog.
 */
package com.duowan.tqyy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.dlg.DlgCommonMgr;
import com.duowan.loginregistermgr.LoginRegisterManager;
import com.duowan.loginregistermgr.WorkingCallBack;
import com.duowan.tqyy.R;
import com.yy.hiidostatis.api.HiidoSDK;

public class Tq_loginIndexUI extends Activity implements WorkingCallBack
{
	@Override
	protected void onResume() 
	{
		super.onResume();		
		HiidoSDK.instance().onResume(1000L , Tq_loginIndexUI.class.getSimpleName());
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		HiidoSDK.instance().onPause(Tq_loginIndexUI.class.getSimpleName() ,HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
	}
	
	private Button mLogin_Btn = null;
	private EditText mPassport = null;
	private EditText mpassword = null;
	private Button mBtn_goBack = null;
	private TextView mTextRegister = null;
	private TextView mForgetPassword = null;
	
	/**
	 * UnInitLogin also runs here, after onStop may already have unregistered.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		UnInitLogin();
	}
	
	 /**
	  * Registering in onStart and unregistering only when the screen closes means a login result
	  * that arrives while this screen is stopped still reaches handleMessage and closes the
	  * waiting dialog.
	  */
	 @Override
	protected void onStart() {
		super.onStart();
		InitLogin();
	}
	
	 @Override
	 protected void onStop() {
	  super.onStop();
	  // isFinishing is true after finish() or a back press, so a normal exit unregisters here,
	  // before onDestroy runs.
	  if (isFinishing()) UnInitLogin();
	 }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		InitUI();
	}
	
	private void InitLogin()
	{
		LoginRegisterManager.GetInstance().Register(this);
	}
	
	private void UnInitLogin()
	{
		LoginRegisterManager.GetInstance().UnRegister(this);
	}
	
	private void InitUI()
	{
		setContentView(R.layout.activity_tq_login_index_ui);
		mPassport = (EditText)findViewById(R.id.edit_passport);
		mpassword = (EditText)findViewById(R.id.edit_password);
		mLogin_Btn = (Button)findViewById(R.id.btn_login);
		mLogin_Btn.setOnClickListener(new loginBtnClickListener());

		mBtn_goBack = (Button)findViewById(R.id.btn_loginIndexback);
		mBtn_goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tq_loginIndexUI.this.finish();
			}
		});
		
		mTextRegister = (TextView)findViewById(R.id.text_register);
		// The register and forgot-password screens open on top without finishing this one, so back
		// returns to the login form.
		mTextRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Tq_loginIndexUI.this, Tq_registerUI.class);
				startActivity(intent);
				
			}
		});
		
		mForgetPassword = (TextView)findViewById(R.id.text_forgetpassword);
		mForgetPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(Tq_loginIndexUI.this, Tq_forgetUI.class);
				startActivity(intent);
			}
		});
	}
	

	/**
	 * Returns false and pops a prompt for the first empty field only, so with both fields empty
	 * only the account prompt appears. Values are not trimmed, so a single space counts as filled
	 * in.
	 */
	public boolean checkInfomation(String strPassport, String strPassword)
	{
		boolean checked = true;

		if(strPassport.length() == 0)
		{
			checked = false;		
			DlgCommonMgr.GetInstance().popCommonDlg(this ,"请输入用户名");
		}
		else if(strPassword.length() == 0)
		{
			checked = false;
			DlgCommonMgr.GetInstance().popCommonDlg(this ,"请输入密码");
		}
		
		return checked;
	}
	
	@Override
	public boolean handleMessage(Message msg) 
	{		
		// The waiting dialog from the login click is closed before any branch runs, error branches
		// included.
		DlgCommonMgr.GetInstance().CloseDlg();
		
		Bundle bundle = msg.getData();
		// The result text is read under the key named by the login_result_des string resource, and
		// msg.what is copied into the bundle as "id". The bundle forwarded to Tq_loginVerifyUI
		// therefore carries the result code, and every branch returns true.
		String strTips = bundle.getString(getString(R.string.login_result_des));
		bundle.putInt("id", msg.what);
		
		switch(msg.what)
		{
		case R.id.eLoginSuccess:
			LoginSuccess(bundle);
			break;
	
		case R.id.eLoginNeedPicVerify:
			JumptoPicVerify(bundle);
			break;
		// These four verification kinds share one path, and the "id" entry stored above tells them
		// apart.
		case R.id.eLoginNeedmobtoken:
		case R.id.eLoginNeedhwtoken:	
		case R.id.eLoginNeedsms:
		case R.id.eLoginNeedsecquestion:
			JumpToVerify(bundle);
			break;
		default:
			DlgCommonMgr.GetInstance().popCommonDlg(this, strTips);
			break;
		}
			
		return true;
	}
	
	/**
	 * Does the same as JumpToVerify: it forwards the whole result bundle and finishes this screen,
	 * so back does not land on the login form.
	 */
	void JumptoPicVerify(Bundle bundle)
	{
		Intent intent = new Intent();
		intent.setClass(this, Tq_loginVerifyUI.class);
		intent.putExtras(bundle);
		startActivity(intent);
		this.finish();
	}

	void JumpToVerify(Bundle bundle)
	{
		Intent intent = new Intent();
		intent.setClass(this, Tq_loginVerifyUI.class);
		intent.putExtras(bundle);
		startActivity(intent);
		this.finish();
	}

	/**
	 * The bundle is not read here; a successful login only shows a toast and closes the screen.
	 */
	void LoginSuccess(Bundle bundle)
	{
		Toast.makeText(getApplicationContext(),"登录成功",Toast.LENGTH_LONG).show();
		
	    finish();
		return;
	}
	
	class loginBtnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			String strPassport = mPassport.getText().toString();
			String strPassword = mpassword.getText().toString();

			// When a field is empty, checkInfomation has already shown its prompt and no login
			// request is sent.
			if (Tq_loginIndexUI.this.checkInfomation(strPassport, strPassword)) {	
				LoginRegisterManager.GetInstance().login(strPassport, strPassword);
				// This dialog stays up until handleMessage closes it, when the manager reports
				// back to this registered callback.
				DlgCommonMgr.GetInstance().popWaitingDlg(Tq_loginIndexUI.this ,"登录中...");
			}
						
		}
	}
}
