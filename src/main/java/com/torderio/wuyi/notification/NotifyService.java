/*
 * Schedules daily reminder alarms and posts a notification when one fires. Started without a
 * nonzero notifyType, it sets one RTC_WAKEUP alarm per NotifyMgr.config entry at that entry's next
 * GMT+8 time; each alarm broadcasts RECEIVER_ACTION carrying notifyType, title and content, which
 * NotifyReceiver turns into a new start of this service. Started with a notifyType matching an
 * entry, it hands the extras through the Handler to createNotify, which posts a notification
 * opening the app's launch activity. Each alarm fires once; only a later start without notifyType
 * schedules them again.
 */
package com.torderio.wuyi.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.torderio.wuyi.uc.R;
import com.torderio.wuyicommon.NotifyMgr;

import java.util.Calendar;
import java.util.TimeZone;

public class NotifyService extends Service {
	/**
	 * Created with the service, so messages are handled on the thread that constructed it, and
	 * createNotify runs there.
	 */
	private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// notifyType becomes the notification id, so a later alarm of the same type replaces
			// its earlier notification.
			int notifyType = bundle.getInt("notifyType");
			String title = bundle.getString("title");
			String content = bundle.getString("content");
			createNotify(notifyType, title, content);
		}
	};
	
	public void createNotify(int notifyTypeId,String title,String content) {
		try {  
	            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);  
	            String packageName = packageInfo.packageName;  

	            PackageManager packageManager= getPackageManager();
	      	    Intent intent=packageManager.getLaunchIntentForPackage(packageName);
	      	    
	      	    
			    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Notification notifyMessage = new Notification();
                notifyMessage.icon = R.drawable.icon;
                
                notifyMessage.defaults=Notification.DEFAULT_LIGHTS; 
                notifyMessage.flags |= Notification.FLAG_AUTO_CANCEL;
                notifyMessage.when=System.currentTimeMillis(); 
                notifyMessage.tickerText = content;
                
				try {
					getPackageManager().getPackageInfo(this.getPackageName(), 0);
					// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
					// PendingIntent, whose extras are refreshed each time.
					PendingIntent appIntent =  PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					notifyMessage.setLatestEventInfo(this, title, content, appIntent);
					notificationManager.notify(notifyTypeId, notifyMessage);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
						
	        } catch (PackageManager.NameNotFoundException e) {  
	            e.printStackTrace();  
	        } 
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("启动 service");
		
		// Built once per process, since config is static; timeData is {hour, minute, second} in
		// GMT+8, so id 11 fires at 12:00:00 and id 12 at 18:00:00.
		if(NotifyMgr.config == null){
			String appname = this.getResources().getString(R.string.app_name);
			
			//设置需要弹出通知的闹钟
			NotifyMgr.config = new NotifyMgr[2];
			//配置闹钟数据,时间为系统GMT+8时区
			//邻取体力
			NotifyMgr.config[0] = new NotifyMgr(11,appname, "邻取体力时间到了,快上线领取吧!",new int[]{12, 0, 0});
			//世界boss活动
			NotifyMgr.config[1] = new NotifyMgr(12,appname, "世界boss活动即将开启,快来打boss吧!",new int[]{18, 0, 0});
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		System.out.println("onStart");
		// notifyType 0 means no alarm source, so every config id must be nonzero to be told apart
		// from a plain start.
		if(intent==null || intent.getExtras()==null || intent.getExtras().getInt("notifyType")==0){
			//Activity启动 设置闹钟
			System.out.println("由Activity启动 实始化");
			for(int i=0;i<NotifyMgr.config.length;i++){
				setAlarm(NotifyMgr.config[i].notifyType,NotifyMgr.config[i].title,NotifyMgr.config[i].content,NotifyMgr.config[i].timeData);
			}
		}
		else{
			//由闹钟启动,弹出图标
			System.out.println("由闹钟启动 弹出图标");
			for(int i=0;i<NotifyMgr.config.length;i++){
				System.out.println("loop:"+intent.getExtras().getInt("notifyType")+","+NotifyMgr.config[i].notifyType);
				if (intent.getExtras().getInt("notifyType") == NotifyMgr.config[i].notifyType){
					Message msg = new Message();
					// The alarm intent's own extras are forwarded, so title and content come from
					// what setAlarm stored, not from the config entry.
					msg.setData(intent.getExtras());
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	public void setAlarm(int notifyType,String title,String content,int[] timeData) {  
		System.out.println("设制闹钟"+timeData[0]+"."+timeData[1]+":"+timeData[2]);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis()); 
		long nowtime = calendar.getTimeInMillis();
		
		// The current instant is captured before the zone switch, so only the target fields are
		// read as GMT+8.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.HOUR_OF_DAY, timeData[0]);
		calendar.set(Calendar.MINUTE, timeData[1]);
		calendar.set(Calendar.SECOND, timeData[2]);
		calendar.set(Calendar.MILLISECOND,0);
		long selectTime = calendar.getTimeInMillis();
		
		// A target already past today moves to tomorrow, e.g. at 13:00 GMT+8 the 12:00 target
		// becomes tomorrow's, 23 hours ahead.
		if(nowtime > selectTime){
			System.out.println("设置的时间小于当前时间");
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			selectTime = calendar.getTimeInMillis();
		}
		
		long time = selectTime - nowtime;
		
		Intent intent = new Intent(NotifyMgr.RECEIVER_ACTION); 
		Bundle  bundle = new Bundle();  
		bundle.putInt("notifyType", notifyType);
		bundle.putString("title",title);
		bundle.putString("content", content); 
		intent.putExtras(bundle);
		
		// Using notifyType as the request code gives each type its own PendingIntent; setting an
		// alarm again with an equal PendingIntent replaces the earlier one, so repeated starts do
		// not stack alarms.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notifyType, intent, 0);    
		AlarmManager alarm = (AlarmManager)getSystemService(ALARM_SERVICE);    
		System.out.println("TIME:"+time);
		// nowtime+time equals selectTime, the absolute wall-clock time of the alarm.
		alarm.set(AlarmManager.RTC_WAKEUP, nowtime+time, pendingIntent); 
	}
}
