/*
 * Account screen that shows the user's nickname, mobile, getYyNumber value, email and avatar from
 * UserCurrentData. SetInfo runs on every onResume, so changes made in screens opened from here
 * appear on return. Its rows open the nickname editor for a result, the avatar activity
 * DlgChangeUserPic, and Tq_forgetUI titled for a password change. The nickname result is applied
 * in onActivityResult; the editor also updates the cached login data, so the SetInfo that follows
 * shows the same name.
 */
package com.duowan.tqyy.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.config.ImageMgr;
import com.duowan.config.LoginUserData;
import com.duowan.config.UserCurrentData;
import com.duowan.dlg.DlgChangeUserPic;
import com.duowan.tqyy.R;
import com.duowan.view.CircleImageView;
import com.yy.hiidostatis.api.HiidoSDK;

/**
 * 安全界面，用于设置头像。用户昵称等信息
 * 
 *
 */

public class Tq_safeUi extends Activity {

	public final static String RESULT_MODIFY_USER_NAME = "RESULT_MODIFY_USER_NAME"; //参数修改昵称的key
	public final static int REQUEST_CODE_MODIFY_USER_NAME = 1003; //startActivityForResult请求码
	
	private Button mBtn_goBack = null;
	private LinearLayout div_modifyUsername = null;
	private RelativeLayout div_UserPic = null;
	private TextView tv_modifyPassword = null;
	private TextView tv_userName = null;
	
	@Override
	protected void onResume() {
		super.onResume();
		HiidoSDK.instance().onResume(1000, Tq_safeUi.class.getSimpleName());
		// Refreshes on every resume, e.g. after returning from the avatar or password screens.
		SetInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		HiidoSDK.instance().onPause(Tq_safeUi.class.getSimpleName(),
				HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
	}

	/**
	 * 设置界面
	 */
	void SetInfo() {
		LoginUserData data = UserCurrentData.GetInstance()
				.getmUserLoginInfo();
		// When not logged in or the data is missing, nothing is set and the views keep their
		// layout contents.
		if (null != data && null != data.data && UserCurrentData.GetInstance().ismIsLogin()) // 已登陆并登陆信息存在
		{
			tv_userName.setText(data.data.getNickName());
			
			TextView tv_userPhone = (TextView) findViewById(R.id.text_phone);
			tv_userPhone.setText(data.data.getMobile());
			
			
			TextView tv_YYpastport = (TextView) findViewById(R.id.text_yypastport);
			// The number is a long, so it is turned into its decimal text.
			tv_YYpastport.setText(Long.toString(data.data.getYyNumber()));
			
			
			TextView tv_emal = (TextView) findViewById(R.id.text_emal);
			tv_emal.setText(data.data.getEmail());

			CircleImageView userpic = (CircleImageView) findViewById(R.id.pic_user);

			// Looks up the cached bitmap by picture name; a null result falls back to the default
			// logged-in picture below.
			Bitmap image = ImageMgr.GetInstance().GetImage(
					data.getStrPicName());
			boolean blogin = UserCurrentData.GetInstance().ismIsLogin();
			if (blogin == true) 
			{
				if (image != null) {
					userpic.setImageBitmap(image);
				}
				else 
				{
					userpic.setImageResource(R.drawable.userpic_logined);
				}
			}
			else
			{
				userpic.setImageResource(R.drawable.userpic);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tq_safe_ui);
		mBtn_goBack = (Button) findViewById(R.id.btn_safeback);
		mBtn_goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		div_modifyUsername = (LinearLayout) findViewById(R.id.div_username);
		div_modifyUsername.setOnClickListener(new View.OnClickListener() {//修改昵称

			@Override
			public void onClick(View v) {
				// Ignores the tap when the label is empty, i.e. when SetInfo had no nickname to
				// show.
				String userName = tv_userName.getText().toString();
				if (TextUtils.isEmpty(userName)) {
					return;
				} else {
					Intent intent = new Intent(Tq_safeUi.this,Tq_modifyUserNameUI.class);
					startActivityForResult(intent, REQUEST_CODE_MODIFY_USER_NAME);
				}

			}
		});
		
		// Assigned after the row listener is set; that is enough because the listener reads the
		// field only when clicked.
		tv_userName = (TextView) findViewById(R.id.text_username);

		div_UserPic = (RelativeLayout) findViewById(R.id.div_userpic);
		div_UserPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent jumpIntent = new Intent();
				jumpIntent.setClass(Tq_safeUi.this, DlgChangeUserPic.class);
				// Started without a result; a changed picture appears through SetInfo when this
				// screen resumes.
				startActivity(jumpIntent);

			}
		});

		tv_modifyPassword = (TextView) findViewById(R.id.tv_modify_password);
		tv_modifyPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Tq_safeUi.this, Tq_forgetUI.class);
				// Passes the title text that Tq_forgetUI reads under INTENT_HAS_TITLE.
				intent.putExtra(Tq_forgetUI.INTENT_HAS_TITLE, "修改密码");
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The editor's only setResult call passes an intent with the new name, so data is present
		// for RESULT_OK.
		if(requestCode == REQUEST_CODE_MODIFY_USER_NAME && resultCode == RESULT_OK){//修改昵称的回调
			String nickName = data.getStringExtra(RESULT_MODIFY_USER_NAME);
			// An empty name leaves the current label unchanged.
			if(!TextUtils.isEmpty(nickName)){
				tv_userName.setText(nickName);
			}
		}
	}
}
