package com.duowan.tqyy.update;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.tqyy.R;
import com.duowan.tqyy.bean.Version;

/**
 * Shows the new version's title and features; confirming hands the version to the activity.
 */
public class HasUpdateDialog extends DialogFragment {

	public interface OnUpdateListener {
		void onUpdate(DialogFragment dialog, Version version);
	}

	private Version version;

	public HasUpdateDialog(Version version) {
		this.version = version;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dlg_has_update_msg, container, false);
		((TextView) view.findViewById(R.id.text_title)).setText(getArguments().getString("title"));
		((TextView) view.findViewById(R.id.text_feature)).setText(getArguments().getString("feature"));
		view.findViewById(R.id.text_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((OnUpdateListener) getActivity()).onUpdate(HasUpdateDialog.this, version);
			}
		});
		view.findViewById(R.id.text_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return view;
	}
}
