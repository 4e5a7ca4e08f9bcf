/*
 * Responds to any broadcast it receives by asking the connectivity service for the active network.
 * If there is none, it shows a long toast saying there is no network connection; otherwise it does
 * nothing.
 */
package com.duowan.tqyy.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		if (info == null)
			Toast.makeText(context, "当前无网络连接", Toast.LENGTH_LONG).show();
	}
}
