/*
 * Singleton that keeps at most one in-app Dialog alive. Every pop method first calls CloseDlg,
 * then builds a fresh full-screen Dialog from a layout, fills its text, shows it and stores it in
 * the shared field. popupBlockDlg is the exception: it starts the BlockDlg activity instead, so
 * that screen is neither tracked nor closed by CloseDlg.
 */
package com.duowan.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.tqyy.R;

public class DlgCommonMgr {
	private static DlgCommonMgr mInstance = null;
	
	/**
	 * The one tracked dialog, replaced by each pop call and used by CloseDlg and the button
	 * listeners.
	 */
	Dialog dialog = null;
	
	private DlgCommonMgr() {
		
	}

	public static synchronized DlgCommonMgr GetInstance() {
		if(mInstance == null) {
			mInstance = new DlgCommonMgr();
		}

		return mInstance;
	}
	
	/**
	 * Resolves a string resource id and delegates to the String overload.
	 */
	public void popCommonDlg(Context context, int resString) {
		String strTips = context.getString(resString);
		popCommonDlg(context, strTips);
	}
	
	/**
	 * Does nothing when no dialog has been created yet or the dialog is already hidden.
	 */
	public void CloseDlg() {
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	public void popCommonDlg(Context context, String strTips) {
		CloseDlg();
		dialog = new Dialog(context, R.style.Dialog_Fullscreen);
		dialog.setCancelable(true);
		
		dialog.setContentView(R.layout.dlg_common_msg);
		
		TextView textTips = (TextView)dialog.findViewById(R.id.text_tips);
		textTips.setText(strTips);
		
		
		Button textViewExit = (Button)dialog.findViewById(R.id.text_exit);
		textViewExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
		
	}
	
	/**
	 * Shows a tip with a loading animation. The layout's img_loading drawable must be an
	 * AnimationDrawable or the cast fails, and the animation is started here explicitly.
	 */
	public void popWaitingDlg(Context context, String strTips) {
		CloseDlg();
		
		dialog = new Dialog(context, R.style.Dialog_Fullscreen);
		dialog.setCancelable(true);
		
		dialog.setContentView(R.layout.dlg_waiting_msg);
		
		TextView textTips = (TextView)dialog.findViewById(R.id.msg_title);
		textTips.setText(strTips);
		

		ImageView imgLoading = (ImageView)dialog.findViewById(R.id.img_loading);
		AnimationDrawable drawable = (AnimationDrawable)imgLoading.getDrawable();
		drawable.start();
		
		dialog.show();
		
	}
	
	/**
	 * Same as the two-argument version, but the listener is called when the user cancels the
	 * dialog, for example with the back key, so the caller can react.
	 */
	public void popWaitingDlg(Context context, String strTips, DialogInterface.OnCancelListener listener) {
		CloseDlg();
		
		dialog = new Dialog(context, R.style.Dialog_Fullscreen);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(listener);
		
		dialog.setContentView(R.layout.dlg_waiting_msg);
		
		TextView textTips = (TextView)dialog.findViewById(R.id.msg_title);
		textTips.setText(strTips);
		

		ImageView imgLoading = (ImageView)dialog.findViewById(R.id.img_loading);
		AnimationDrawable drawable = (AnimationDrawable)imgLoading.getDrawable();
		drawable.start();
		
		dialog.show();
		
	}
	
	
	/**
	 * Shows the blocking-message layout with a title as an in-app dialog rather than as a separate
	 * activity.
	 */
	public void popQrcodeDlg(Context context, String strTitle,String strTips) {
		CloseDlg();
		dialog = new Dialog(context, R.style.Dialog_Fullscreen);
		dialog.setCancelable(true);
		
		dialog.setContentView(R.layout.dlg_common_blockmsg);
		
		TextView textTips = (TextView)dialog.findViewById(R.id.text_tips);
		textTips.setText(strTips);
		
		TextView textTitle = (TextView)dialog.findViewById(R.id.text_title);
		textTitle.setText(strTitle);
		
		Button textViewExit = (Button)dialog.findViewById(R.id.text_exit);
		textViewExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	
		dialog.show();
	}
	
	public void popupBlockDlg(Context context, String strTitle,String strTips, String strBtn) {
		CloseDlg();
	
		Intent intent = new Intent();
        Bundle bundle = new Bundle();  
        bundle.putString("strTitle", strTitle);
        bundle.putString("strTips", strTips);
        bundle.putString("strBtn", strBtn);


        intent.setClass(context, BlockDlg.class);
        intent.putExtras(bundle); // 用Intent传递数据  
        // NEW_TASK lets startActivity work when the context is not an Activity, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        context.startActivity(intent);
		
	}
	
}
