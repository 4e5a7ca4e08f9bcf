/*
 * Registration screen that collects phone number, SMS code, password, repeated password and
 * agreement checkbox. The send-code button checks the phone format, asks LoginRegisterManager for
 * an SMS, then runs a 30-second countdown that relabels and blocks the button. The register button
 * runs CheckInfomation and, if it passes, calls register and shows a waiting dialog. The outcome
 * returns through handleMessage, keyed by resource ids. Callbacks are registered in onStart, and
 * removed in onStop only when finishing, or else in onDestroy, which also cancels the countdown.
 */
package com.duowan.tqyy.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.duowan.dlg.DlgCommonMgr;
import com.duowan.loginregistermgr.LoginRegisterManager;
import com.duowan.loginregistermgr.WorkingCallBack;
import com.duowan.tqyy.R;
import com.yy.hiidostatis.api.HiidoSDK;

public class Tq_registerUI extends Activity implements WorkingCallBack {
	EditText mEdit_Phonenum = null;
	EditText mEdit_Sms = null;
	EditText mEdit_Password = null;
	EditText mEdit_PasswordRepeat = null;
	
	Button mBtn_Register = null;
	Button mBtn_Sendsms = null;
	/**
	 * Holds the most recent countdown so onDestroy can cancel it.
	 */
	CountDownTimer timer = null;
	Button mBtn_goBack = null;
	CheckBox mCheck = null;
    
	@Override
	protected void onResume() {
		super.onResume();
		HiidoSDK.instance().onResume(1000, Tq_registerUI.class.getSimpleName());
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		HiidoSDK.instance().onPause(Tq_registerUI.class.getSimpleName(),HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitUI();
	}
	
	void InitUI()
	{
		setContentView(R.layout.activity_tq_register_ui);
		mEdit_Phonenum = (EditText)findViewById(R.id.edit_phonenum);
		mEdit_Sms = (EditText)findViewById(R.id.edit_sms);
		mEdit_Password = (EditText)findViewById(R.id.edit_password);
		mEdit_PasswordRepeat = (EditText)findViewById(R.id.edit_passwordrepeat);
		
		mBtn_Register = (Button)findViewById(R.id.btn_register);
		mBtn_Sendsms = (Button)findViewById(R.id.btn_sendsms);
		mBtn_Sendsms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String strPhone = mEdit_Phonenum.getText().toString();
				// An empty field gets its own prompt before the format check.
				if(strPhone.length() == 0)
				{
					DlgCommonMgr.GetInstance().popCommonDlg(Tq_registerUI.this, "请输入手机号");
				}
				else
				{
					if(!isMobileNO(strPhone))
					{
						DlgCommonMgr.GetInstance().popCommonDlg(Tq_registerUI.this, "请输入有效的手机号");
					}
					else
					{
						 // The SMS request goes out before the countdown starts; the countdown
						 // only changes the button.
						 LoginRegisterManager.GetInstance().sendRegisterSms(strPhone);
						 // 30000 ms total with a tick every 1000 ms; integer division of the
						 // remaining time gives the label, e.g. 29400 ms left shows "[29]". Each
						 // tick sets the button unclickable and onFinish restores the text and
						 // clickability.
						 timer = new CountDownTimer(30000, 1000) {

							 @Override
							 public void onFinish() {
								 mBtn_Sendsms.setText("发送验证码");
								 mBtn_Sendsms.setClickable(true);
							 }
		
							 @Override
							 public void onTick(long millisUntilFinished) {
								 mBtn_Sendsms.setText("[" + millisUntilFinished / 1000 + "] 秒后可以重发验证码");
								 mBtn_Sendsms.setClickable(false);
							 }
	
					 };
					 timer.start();
						
					}
				}
			}
		});
		
		
		
		mBtn_Register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String strPhone = mEdit_Phonenum.getText().toString();
				String strSmsCode = mEdit_Sms.getText().toString();
				String strPassword = mEdit_Password.getText().toString();
				String strPasswordRepeat = mEdit_PasswordRepeat.getText().toString();
				
				// Register is called only when every check passes; the waiting dialog shown next
				// is closed by handleMessage.
				if(CheckInfomation(strPhone, strSmsCode, strPassword, strPasswordRepeat))
				{
					LoginRegisterManager.GetInstance().register(strPhone, strSmsCode, strPassword);
					DlgCommonMgr.GetInstance().popWaitingDlg(Tq_registerUI.this, "注册中...");
				}
				
				
			
			}
		});


		mBtn_goBack = (Button)findViewById(R.id.btn_registerback);
		mBtn_goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		mCheck = (CheckBox)findViewById(R.id.check_info);
		
		
	}
	/**
	 * Requires the whole string to be exactly 11 digits: a 1, then 3, 5 or 8, then nine digits.
	 * E.g. 13800000000 passes; 17000000000 and any 10-digit string fail. Empty input returns false
	 * before the match.
	 */
	public boolean isMobileNO(String mobiles){    
        
		String telRegex = "[1][358]\\d{9}";
	    if (TextUtils.isEmpty(mobiles)) return false;
	    else return mobiles.matches(telRegex);    
	}  
	
	/**
	 * Checks run in a fixed order and stop at the first failure, so the user sees one dialog at a
	 * time. The password comparison is exact and case-sensitive ("abc" vs "ABC" fails), and the
	 * agreement checkbox is checked last.
	 */
	protected boolean CheckInfomation(String strPhone,String strSmsCode,String strPassword,String strPasswordRepeat)
	{
		if(strPhone.length() == 0)
		{
			DlgCommonMgr.GetInstance().popCommonDlg(this, "请输入手机号");
			return false;
		}
		
		if(strSmsCode.length() == 0)
		{
			DlgCommonMgr.GetInstance().popCommonDlg(this, "请输入短信验证码");
			return false;
		}
		
		if(strPassword.length() == 0)
		{
			DlgCommonMgr.GetInstance().popCommonDlg(this, "请输入密码");
			return false;
		}
		
		
		if(strPasswordRepeat.length() == 0)
		{
			DlgCommonMgr.GetInstance().popCommonDlg(this, "请输入重复密码");
			return false;
		}
		
		if(strPassword.compareTo(strPasswordRepeat)!=0)
		{
			DlgCommonMgr.GetInstance().popCommonDlg(this, "两次输入的密码不相同");
			return false;
		}
		
		if(!mCheck.isChecked())
		{
			DlgCommonMgr.GetInstance().popCommonDlg(this, "请勾选用户协议");
			return false;
		}
		
		return true;
	}
	
	
	
	
	
	protected void InitLogin() {
		LoginRegisterManager.GetInstance().Register(this);
	}

	protected void UnInitLogin() {
		LoginRegisterManager.GetInstance().UnRegister(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This activity receives callbacks from its start until it closes, so a reply that comes
		// while it is in the background still closes the waiting dialog.
		InitLogin();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (isFinishing()) UnInitLogin();
	}



	/**
	 * Unregisters when onStop did not (the activity was stopped while not finishing). Cancelling
	 * the timer stops further ticks touching the button.
	 */
	protected void onDestroy() {
		super.onDestroy();
		UnInitLogin();
		if (timer != null) timer.cancel();
	}
	
	
	@Override
	public boolean handleMessage(Message msg) {
		// Every incoming message closes the waiting dialog, including ones no case below matches.
		DlgCommonMgr.GetInstance().CloseDlg();
		switch (msg.what) {

		// Resource ids serve as the message codes for the registration outcome.
		case R.id.registersuccess:
			registerSuccess(msg);
			break;

		case R.id.registerfail:
			registerFail(msg);
			
			break;
			
			
		case R.id.registerphonefail:
			DlgCommonMgr.GetInstance().popCommonDlg(this, "该手机已经被注册");
			break;
			default:
				break;
		}
		return false;
	}
	
	/**
	 * Only closes the screen; no result is passed to the caller.
	 */
	private void registerSuccess(Message msg) 
	{
		finish();
		
	}

	private void registerFail(Message msg) 
	{
		DlgCommonMgr.GetInstance().popCommonDlg(this, "注册失败");
		
	}


	

}
