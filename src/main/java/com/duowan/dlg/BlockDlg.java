/*
 * Activity styled as a blocking message dialog. It reads a title, tip text and button label from
 * its launch extras, as DlgCommonMgr.popupBlockDlg supplies them, shows them, and closes when the
 * button is pressed.
 */
package com.duowan.dlg;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.duowan.tqyy.R;

public class BlockDlg extends Activity{
	
	String strTips = "";
	String strTitle = "";
	String strBtn = "";
	Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_common_blockmsg);
		
		// The extras keys must match those the launcher puts: strTips, strTitle and strBtn.
		Bundle bundle = getIntent().getExtras();
		strTips = bundle.getString("strTips");
		strTitle = bundle.getString("strTitle");
		strBtn = bundle.getString("strBtn");
			
		TextView textTips = (TextView)findViewById(R.id.text_tips);
		textTips.setText(strTips);
		
		TextView textTitle = (TextView)findViewById(R.id.text_title);
		textTitle.setText(strTitle);
		
		Button textViewExit = (Button)findViewById(R.id.text_exit);
		textViewExit.setText(strBtn);
		textViewExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
	}
	
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
	}
	
	/**
	 * onCreate assigns these fields from the extras, so values set here before then are replaced.
	 */
	void setDlgInfo(String strTitle, String strTips, String strBtn) {
		this.strTips = strTips;
		this.strTitle = strTitle;
		this.strBtn = strBtn;
	}
	
	
}
