/*
 * Holds notification entries in a static table, each with a type, time data, title and content.
 * stopAlarm cancels the broadcast alarm tied to each entry and then stops the notification
 * service.
 */
package com.torderio.wuyicommon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NotifyMgr {
	public static final String SERVICE_ACTION = "cx_notify_service_action";
	public static final String RECEIVER_ACTION = "cx_notify_receiver_action";
	
	/**
	 * While this is null, stopAlarm cancels no alarms.
	 */
	public static NotifyMgr[] config = null;
	
	public int notifyType;
	public int[] timeData;
	public String title;
	public String content;
	
	public NotifyMgr(int type,String title,String content,int[] timeData){
		this.notifyType = type;
		this.title = title;
		this.content = content;
		this.timeData = timeData;
	}
	
	static public void stopAlarm(Context context){
		System.out.println("stopAlarm");
		if(NotifyMgr.config!=null){
			for(int i=0;i<NotifyMgr.config.length;++i){
				Intent intent = new Intent(RECEIVER_ACTION);
				Bundle bundle = new Bundle();
				bundle.putInt("notifyType", NotifyMgr.config[i].notifyType);
				bundle.putString("title", NotifyMgr.config[i].title);
				bundle.putString("content", NotifyMgr.config[i].content);
				intent.putExtras(bundle);
				// AlarmManager.cancel matches a PendingIntent by request code and intent action,
				// not by extras, so using notifyType as the request code cancels any broadcast
				// alarm registered under that type with RECEIVER_ACTION.
				PendingIntent pi = PendingIntent.getBroadcast(context, NotifyMgr.config[i].notifyType, intent, 0);
				System.out.println("config[i].notifyType:" + NotifyMgr.config[i].notifyType);
				AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				alarm.cancel(pi);
			}
		}
		// The service is stopped even when config is null and no alarms were cancelled.
		context.stopService(new Intent(SERVICE_ACTION).setPackage(context.getPackageName()));
	}
}
