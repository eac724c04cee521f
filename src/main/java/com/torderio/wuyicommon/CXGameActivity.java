/*
 * Base Cocos2d-x activity for the game. When the class loads it pulls in the native game and
 * mp3lame libraries. The first onCreate registers the activity as the static instance, starts
 * GameHandler, records a baseline of free memory, reads the package version name, schedules
 * ShareSDK setup and clears temporary files. Lifecycle calls are forwarded to PlatformMgr, and
 * onDestroy ends the whole process. Photo results go to PhotoUpload, and a non-OK video result
 * calls the script layer with the arguments GameHandler stored in VideoActivity.args. Subclasses
 * supply the app name and icon.
 */
package com.torderio.wuyicommon;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import cn.sharesdk.ShareSDKUtils;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public abstract class CXGameActivity extends Cocos2dxActivity{  
	/**
	 * Set by the first onCreate only and never cleared, so later instances skip all setup below.
	 */
	private static CXGameActivity s_Instance = null;
	private String versionName;
	static {
        // Runs once when the class loads, before any instance exists, so the native code is in
        // place before super.onCreate runs.
        System.loadLibrary("game");
        System.loadLibrary("mp3lame");
    }
	private ActivityManager.MemoryInfo info;
	/**
	 * Free memory in KB at first launch; getUseMem subtracts the current figure from it.
	 */
	private long startMem = 0l;
	private boolean m_bPause = true;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState){  
          super.onCreate(savedInstanceState);    
          System.out.println("onCreate");
          
          // Only the first instance does setup, so a second onCreate does not start another
          // GameHandler polling thread.
          if(s_Instance == null)
          {
        	  s_Instance = this;
        	  this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        	  
        	  GameHandler.Initial();
        	  info = new ActivityManager.MemoryInfo();
    		  startMem = getAvailMem();
    		  
    		  PackageManager packageManager = getPackageManager();
    		  try {
    			  PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
    			  versionName = packInfo.versionName;
    		  } catch (PackageManager.NameNotFoundException e) {
    			  e.printStackTrace();  
    		  }
    		  
    		  // The Handler is created on the UI thread, so the message is handled on that looper
    		  // only after onCreate returns, which defers ShareSDKUtils.prepare past activity
    		  // creation.
    		  Handler handler = new Handler(){
    			  @Override 
    			  public void handleMessage(Message msg) {
    				  ShareSDKUtils.prepare();
    			  }
    		  };
    		  handler.sendEmptyMessage(0);
    		  
    		  //启动时清理临时资源
    		  System.out.println("游戏资源路径:" + Cocos2dxHelper.getCocos2dxWritablePath());
    		  // mkdirs makes sure the folder exists before it is listed; only plain files are
    		  // deleted, and subfolders stay.
    		  File tmpFolder = new File(Cocos2dxHelper.getCocos2dxWritablePath() + "/tmp");
    		  if(tmpFolder.exists() == false)
    		  {
    			  tmpFolder.mkdirs();
    		  }
    		  File[] files = tmpFolder.listFiles();
    		  for(int i=0;i<files.length;++i)
    		  {
    			  if(files[i].isFile())
    			  {
    				  files[i].delete();
    			  }
    		  }
    		  
    		  // Second sweep: any file in internal storage whose name contains tmp anywhere, such
    		  // as upload_tmp.jpg or tmp1, is deleted.
    		  files = getFilesDir().listFiles();
    		  for(int i=0;i<files.length;++i)
    		  {
    			  if(files[i].isFile() && files[i].getName().indexOf("tmp") >-1)
    			  {
    				  files[i].delete();
    			  }
    		  }
    	  }
    }
    
    public static CXGameActivity getInstance(){
    	return s_Instance;
    }
    
    public abstract String getAppName();
    
    public abstract int getIcon();
    
    public final String getVersionName(){
    	System.out.println("versionName:" + versionName);
    	return versionName;
    }
    
    public long getUseMem(){
    	ActivityManager ag=(ActivityManager)getSystemService(ACTIVITY_SERVICE);
		ag.getMemoryInfo(info);
    	// Both values are in KB, since shifting by 10 divides the bytes by 1024. For example, a
    	// start of 2,048,000 and a current 1,900,000 give 148,000; the result is negative when
    	// more is free than at launch. This relies on info being created in onCreate.
    	return startMem-(info.availMem >>10);
    }
    
    public long getAvailMem(){
    	ActivityManager ag=(ActivityManager)getSystemService(ACTIVITY_SERVICE);
		ag.getMemoryInfo(info);
    	return info.availMem >>10;
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
    	System.out.println("onResume");
    	PlatformMgr.getInstance().onResume();
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    	System.out.println("onPause");
    	PlatformMgr.getInstance().onPause();
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	System.out.println("onDestroy");
    	// Platform cleanup must run first, because nothing runs after the process is killed below.
    	PlatformMgr.getInstance().onDestroy();
    	//main函数线程立刻退出
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    @Override
    protected void onStop()
    {
    	super.onStop();
    	System.out.println("onStop");
    } 
    
    /**
     * m_bPause starts true and is changed only through this setter.
     */
    public final void setPauseWork(boolean value)
    {
    	m_bPause = value;
    }
    
    public final boolean isPauseWork()
    {
    	return m_bPause;
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data){
    	System.out.println("CXGameActivity::onActivityResult:" + requestCode + "," + resultCode);
        // Photo results are handled only on RESULT_OK; the video request is handled only on other
        // result codes.
        if(resultCode == RESULT_OK)
        {
        	switch(requestCode){
        		case GameHandler.ChoosePhoto://start album
        		case GameHandler.TakePhoto://start photocamare
        			PhotoUpload.onActivityResult(requestCode, resultCode, data);
        			break;
        	default:
        		System.out.println("未知onActivityResult回调requestCode:" + requestCode);
        		break;
        	}
        }
        else
        {
        	switch(requestCode){
        	case GameHandler.OpenVideo:
        		if(VideoActivity.args != null)
        		{
        			// Args take the form field|field: "onDone|42" calls callLua("onDone","42"),
        			// while "onDone" alone or any three fields pass "" as the second argument.
        			String[] strs = VideoActivity.args.split("\\|");
        			PlatformMgr.callLua(strs[0], strs.length == 2?strs[1]:"");
        		}
        		break;
        	default:
        		System.out.println("未知onActivityResult回调requestCode:" + requestCode);
        		break;
        	}
        }	
        
        super.onActivityResult(requestCode, resultCode, data);
    }
}
