package com.duowan.tqyy.update;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.tqyy.R;

/**
 * Says that the installed version is the newest.
 */
public class NoUpdateDialog extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dlg_common_msg, container, false);
		((TextView) view.findViewById(R.id.text_tips)).setText("当前已是最新版本");
		view.findViewById(R.id.text_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return view;
	}
}
