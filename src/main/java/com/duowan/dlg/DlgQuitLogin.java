/*
 * Activity styled as a logout confirmation dialog. Cancel only closes it, while confirm calls
 * LoginRegisterManager.QuitLogin, marks the quit as recent with setMbQuitRecent(true), and then
 * closes.
 */
package com.duowan.dlg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.duowan.loginregistermgr.LoginRegisterManager;
import com.duowan.tqyy.R;

public class DlgQuitLogin extends Activity
{
	private RelativeLayout mCancle = null;
	private RelativeLayout mQuitLogin = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_quitlogin_msg);

		mCancle = (RelativeLayout) findViewById(R.id.div_cancle);
		mCancle.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		mQuitLogin = (RelativeLayout) findViewById(R.id.div_quitlogin);
		mQuitLogin.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The recent-quit flag is set after QuitLogin, so it is true only once logout has
				// been requested.
				LoginRegisterManager.GetInstance().QuitLogin();
				LoginRegisterManager.GetInstance().setMbQuitRecent(true);
				finish();

			}
		});
	}

	@Override
	public void finish()
	{
		// Overridden so that every close plays the shared dialog enter and exit animations.
		super.finish();
		overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
	}

}
