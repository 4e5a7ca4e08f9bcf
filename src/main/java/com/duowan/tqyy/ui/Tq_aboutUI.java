/*
 * An about screen that shows the app version, offers a back button and opens the website in
 * another app. onCreate inflates the layout, makes the back button finish the activity, points
 * both the website row and the URL text at visitTqWebsite, and fills in the version label.
 * onResume and onPause report the page to the Hiido SDK, using the class's simple name as the page
 * name.
 */
package com.duowan.tqyy.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.tqyy.R;
import com.duowan.tqyy.constant.UrlConstants;
import com.duowan.utils.UtilsFunc;
import com.yy.hiidostatis.api.HiidoSDK;

public class Tq_aboutUI extends Activity {
	
	private Button mBtn_goBack = null;
	private RelativeLayout tqWebsite = null;
	private TextView tqUrl = null;
	private TextView textVersion = null;
	
	@Override
	protected void onResume() 
	{
		super.onResume();		
		// The pause call below uses the same simple name, so both events refer to one page.
		HiidoSDK.instance().onResume(1000L , Tq_aboutUI.class.getSimpleName());
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		HiidoSDK.instance().onPause(Tq_aboutUI.class.getSimpleName() ,HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tq_about_ui);
		
		mBtn_goBack = (Button)findViewById(R.id.btn_aboutback);
		mBtn_goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tq_aboutUI.this.finish();
			}
		});
		
		// The row and the URL text below both call the same method, so tapping either one opens
		// the site.
		tqWebsite = (RelativeLayout) findViewById(R.id.div_tq_website);
		tqWebsite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				visitTqWebsite();	
			}
		});
		
		tqUrl = (TextView) findViewById(R.id.tv_tq_url);
		tqUrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				visitTqWebsite();
			}
		});
		textVersion = (TextView) findViewById(R.id.text_version);
		// The label is "V" followed by whatever getVersion returns, so a version of 1.2 shows as
		// V1.2.
		textVersion.setText("V" + UtilsFunc.getVersion(this));
	}

	/**
	 * The action string below is the value of Intent.ACTION_VIEW, so the system picks an app that
	 * can show the website URL. This activity is not finished, so back returns to it.
	 */
	public void visitTqWebsite(){
		Intent intent = new Intent();        
        intent.setAction("android.intent.action.VIEW");    
        Uri content_url = Uri.parse(UrlConstants.TQ_WEBSIT);   
        intent.setData(content_url);
        startActivity(intent);
	}
	
	
}
