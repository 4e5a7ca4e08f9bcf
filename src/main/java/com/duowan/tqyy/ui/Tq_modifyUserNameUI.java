/*
 * Lets the logged-in user edit their nickname and send it through LoginRegisterManager. onCreate
 * wires the buttons, adds a text watcher that ties the submit button and clear icon to whether the
 * field is empty, fills in the current nickname and raises the keyboard. Submitting shows a
 * waiting dialog and starts the server task. The reply comes back in handleMessage, which only
 * gets it while this activity is registered, from onStart to onStop. On status 200 it stores the
 * new name in the shared login data and hands it back to the caller through setResult.
 */
package com.duowan.tqyy.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.duowan.config.LoginUserData;
import com.duowan.config.UserCurrentData;
import com.duowan.dlg.DlgCommonMgr;
import com.duowan.loginregistermgr.LoginRegisterManager;
import com.duowan.loginregistermgr.WorkingCallBack;
import com.duowan.tqyy.R;
import com.duowan.tqyy.bean.ModifyUserNameResult;
import com.duowan.utils.JsonUtil;
import com.yy.hiidostatis.api.HiidoSDK;

/**
 * 修改昵称界面
 *
 */
public class Tq_modifyUserNameUI extends Activity implements View.OnClickListener,WorkingCallBack{

	/**
	 * handleMessage treats a message with this what value as the reply to the nickname request.
	 */
	public final static int WHAT_MODIFY_USER_NAME = 1001; //修改昵称

	private Button btn_back;
	private Button btn_submit;
	private EditText et_inputName;
	private ImageView clearName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tq_modify_user_name_ui);		

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_inputName = (EditText) findViewById(R.id.et_input_name);
		clearName = (ImageView) findViewById(R.id.iv_clear_name);
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		clearName.setOnClickListener(this);
		// Runs on every edit, so an empty field hides the clear icon and disables submit at once;
		// tapping the clear icon sets "" and lands here too.
		et_inputName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String nameStr = s.toString();
				if(TextUtils.isEmpty(nameStr)){
					clearName.setVisibility(View.INVISIBLE);
					btn_submit.setEnabled(false);
				}else{
					clearName.setVisibility(View.VISIBLE);
					btn_submit.setEnabled(true);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		LoginUserData data = UserCurrentData.GetInstance().getmUserLoginInfo();
		if (data != null && data.data != null) {
			boolean blogin = UserCurrentData.GetInstance().ismIsLogin();
			if (blogin) {
				String nickName = data.data.getNickName();
				// With no stored nickname this returns early, which also skips the focus and
				// keyboard steps below.
				if(TextUtils.isEmpty(nickName)){
					return;
				}
				et_inputName.setText(nickName);
				et_inputName.setSelection(nickName.length());//光标移到最后
				
			}
		}
		et_inputName.setFocusable(true);
		et_inputName.requestFocus();
		onFocusChange(et_inputName.isFocused());//EditText自动获取焦点 弹出键盘 直接弹出键盘方法要延迟调用 否则无效
	}
	/**
	 * 获取焦点监听
	 **/
	private void onFocusChange(final boolean hasFocus) {
		(new Handler()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// hasFocus is the value captured when the task was posted; it is not checked again
				// after the 100 ms delay.
				InputMethodManager imm = (InputMethodManager) et_inputName.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (hasFocus) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					imm.hideSoftInputFromWindow(et_inputName.getWindowToken(), 0);
				}
			}
		}, 100);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking uses the class simple name as the page key, the same one onPause reports.
		HiidoSDK.instance().onResume(1000, Tq_modifyUserNameUI.class.getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		HiidoSDK.instance().onPause(Tq_modifyUserNameUI.class.getSimpleName(), HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			// The watcher already disables submit for empty text; this check still guards a click
			// that gets through.
			String newName = et_inputName.getText().toString();
			if(TextUtils.isEmpty(newName)){
				return;
			}else{ //修改昵称
				// The cancel listener is empty, so dismissing the dialog does not stop the
				// request; a later reply is still handled in handleMessage.
				DlgCommonMgr.GetInstance().popWaitingDlg(Tq_modifyUserNameUI.this,
						"正在提交...", new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {

							}

						});
				// The result arrives later as a message in handleMessage, not as a return value.
				LoginRegisterManager.GetInstance().taskModifyUserName(newName);
			}
			break;
		case R.id.iv_clear_name:
			et_inputName.setText("");
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registers for manager callbacks each time the activity becomes visible; onStop removes
		// it, so replies are only received while visible.
		InitLogin();
	}

	@Override
	protected void onStop() {
		super.onStop();
		UnInitLogin();
	}
	/**
	 * 异步返回处理
	 * @param msg
	 * @return
	 */
	@Override
	public boolean handleMessage(Message msg) {
		//关闭等待对话框
		DlgCommonMgr.GetInstance().CloseDlg();
		// CloseDlg runs before the switch, so any message closes the waiting dialog, whatever its
		// what value.
		switch (msg.what) {
		case WHAT_MODIFY_USER_NAME:
			{
				String jsonStr = (String) msg.obj;
				ModifyUserNameResult result = JsonUtil.parseObject(jsonStr, ModifyUserNameResult.class);
				// A reply that fails to parse (null) or has any status other than 200 shows a
				// toast and leaves the screen open so the user can retry.
				if (result == null||result.getStatus() != 200) {
					Toast.makeText(this, "修改失败", Toast.LENGTH_LONG).show();
					return false;
				} else {
					// The name is read back from the field, not from the reply.
					String nickName = et_inputName.getText().toString();
					Intent intent = new Intent();
					intent.putExtra(Tq_safeUi.RESULT_MODIFY_USER_NAME, nickName);
					// Updating the cached login data lets Tq_safeUi.SetInfo show the new name when
					// it resumes.
					if (UserCurrentData.GetInstance().getmUserLoginInfo() != null 
							&& UserCurrentData.GetInstance().getmUserLoginInfo().getData() != null) {
						UserCurrentData.GetInstance().getmUserLoginInfo().getData().setNickName(nickName);
					}
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			break;
		}
		return false;
	}
	/**
	 * 登陆初始化
	 */
	private void InitLogin() {
		LoginRegisterManager.GetInstance().Register(this);
	}
	/**
	 * 登陆反初始化
	 */
	private void UnInitLogin() {
		LoginRegisterManager.GetInstance().UnRegister(this);
	}

}
