/*
 * Forwards the alarm broadcast: on NotifyMgr.RECEIVER_ACTION it copies the extras into a
 * SERVICE_ACTION intent limited to this package and starts that service; a broadcast without
 * extras starts nothing.
 */
package com.torderio.wuyi.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torderio.wuyicommon.NotifyMgr;

/**
 * 后台通知收到广播,启动服务弹出通知
 */
public class NotifyReceiver extends BroadcastReceiver{

	public void onReceive(Context context, Intent intent) {
		System.out.println("收到广播");
		if (intent.getAction().equals(NotifyMgr.RECEIVER_ACTION)) {
			Bundle bundle = intent.getExtras();
			Intent pushintent = new Intent(NotifyMgr.SERVICE_ACTION);
			pushintent.setPackage(context.getPackageName());
			if (bundle != null){
				pushintent.putExtras(bundle);
				context.startService(pushintent);
			}
		}
	}
}
