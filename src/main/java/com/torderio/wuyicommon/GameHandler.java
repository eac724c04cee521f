/*
 * Carries numbered requests from the game to Android work: SDK login and payment, settings and
 * browser intents, an in-game WebView, video, photos, voice recording, notifications and updates.
 * sendMsg either runs a request at once on the caller's thread or stores it in one shared slot. A
 * background thread started by Initial polls that slot every 200 ms and posts it to this Handler,
 * so the work runs on the thread that created the handler. Initial must run before sendMsg or
 * getInstance.
 */
package com.torderio.wuyicommon;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.torderio.wuyicommon.mp3.Mp3Recorder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameHandler extends Handler implements Runnable{
	/**
	 * Request codes; OpenVideo, ChoosePhoto and TakePhoto also serve as activity request codes.
	 * Zero marks an empty slot in run, so it cannot be queued.
	 */
	public static final int OnQuestExit = 1;
	public static final int OnConfirmExit = 2;
	public static final int ShowSDKLogin = 3;
	public static final int ShowPayScene = 4;
	public static final int SwitchAccount = 5;
	public static final int AfterLoginGame = 6;
	public static final int DoOtherSDK = 10;
	public static final int ShowSetting = 20;
	public static final int ShowBrowser = 21;
	public static final int OpenWebView = 22;
	public static final int CloseWebView = 23;
	public static final int OpenVideo = 24;
	public static final int ChoosePhoto = 25;
	public static final int TakePhoto = 26;
	public static final int RecordVoice = 27;
	public static final int Notification = 28;
	public static final int CheckUpdate = 29;
	public static final int DownloadUpdate = 30;
	public static final int InstallUpdate = 31;
	private static GameHandler instance = null;
	
	/**
	 * A one-slot mailbox guarded by this instance's lock; msg_what 0 means empty.
	 */
	public int msg_what;
	public String msg_args; 
	
	private WebView webView = null;
	public static GameHandler getInstance(){
        return instance;
    }
	public GameHandler()
	{
		msg_args = null;
	}
	
	/**
	 * Called from CXGameActivity.onCreate on the UI thread, so the handler binds to the main
	 * looper. The polling thread never stops.
	 */
	public static void Initial(){
		instance = new GameHandler();
		Thread thread = new Thread(instance);
		thread.start();
	}
	
	@Override
	public void run() {
		while(true){
			synchronized (this) {
				// Copy and clear happen under the lock, so a concurrent sendMsg cannot leave the
				// code and args mismatched; sendMessage then queues the work on the handler's
				// looper.
				if(msg_what!=0){
					Message msg = new Message();
					msg.what = msg_what;
					msg.obj = msg_args;
					sendMessage(msg);
					msg_what=0;
					msg_args = null;
				}
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * With handler true, only the last request per 200 ms poll survives: two quick calls overwrite
	 * msg_what and msg_args, and the first is dropped. With false, handleWhat runs on the calling
	 * thread.
	 */
	public static void sendMsg(int what,String args,boolean handler){
		if(handler){
			synchronized (getInstance()) {
				getInstance().msg_args = args;
				getInstance().msg_what = what;
			}
		}else{
			getInstance().handleWhat(what, args);
		}
	}
	
	private void handleWhat(int val,String str){
		switch (val){
			//退出游戏确认回调
			case GameHandler.OnQuestExit:
				CXGameActivity.getInstance().finish();
				break;
			//确认退出游戏回调
			case GameHandler.OnConfirmExit:	
				PlatformMgr.getInstance().onConfirmExit();
				break;
				//显示第三方登录界面
			case GameHandler.ShowSDKLogin:
				PlatformMgr.getInstance().showSDKLogin(str);
				break;
			case GameHandler.ShowPayScene:
				PlatformMgr.getInstance().showPayScene(str);
				break;
			case GameHandler.SwitchAccount:
				PlatformMgr.getInstance().switchAccount();
				break;
			case GameHandler.AfterLoginGame:
				PlatformMgr.getInstance().afterLoginGame(str);
				break;
			case GameHandler.DoOtherSDK:
				PlatformMgr.getInstance().doOtherSDK(str);
				break;
				
			case GameHandler.ShowSetting:
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				CXGameActivity.getInstance().startActivity(intent);
				break;
			case GameHandler.ShowBrowser:
				Uri uri = Uri.parse(str);
				Intent showBrowserIntent = new Intent(Intent.ACTION_VIEW, uri);
				CXGameActivity.getInstance().startActivity(showBrowserIntent);
				break;
			case GameHandler.OpenWebView:
				// str is url|width|height with an optional |top. Defaults of 100, 100 and 0 stay
				// for any field not parsed: "u|300|x" gives width 300 and height 100, and a bare
				// URL throws on strs[1] and keeps all defaults.
				String[] strs= str.split("\\|");
				String url = strs[0];
				int width = 100;
				int height = 100;
				int top = 0;
				try {
					width = Integer.parseInt(strs[1]);
					height = Integer.parseInt(strs[2]);
					if(strs.length==4)
					{
						top = Integer.parseInt(strs[3]);
					}
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
				// Size and top margin apply only when the view is created; while one is open, a
				// new OpenWebView just loads the URL in it.
				if(webView == null){
					Activity activity = CXGameActivity.getInstance();
					webView = new WebView(activity);
					webView.getSettings().setJavaScriptEnabled(true);
					webView.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							// Loading into the same view keeps link navigation inside the WebView
							// instead of handing it to another app.
							view.loadUrl(url);
							return true;
						}
			        });
					webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,height);
					layoutParams.gravity = Gravity.CENTER;
					layoutParams.topMargin = top;
					webView.setLayoutParams(layoutParams);
					webView.setId(100);
					activity.addContentView(webView, layoutParams);	
				}
				webView.requestFocus();
				webView.loadUrl(url);
				break;
			case GameHandler.CloseWebView:
				if(webView!=null){
					webView.setVisibility(View.GONE);
					webView.clearFocus();
					webView.clearView();
					// Focus goes back to the game surface so input returns to the game.
					View gameView = Cocos2dxGLSurfaceView.getInstance();
					gameView.requestFocus();
					// The hidden view is removed and destroyed; the next OpenWebView adds a new one.
					((ViewGroup) webView.getParent()).removeView(webView);
					webView.destroy();
					webView = null;
				}
				break;
			case GameHandler.OpenVideo:
				// Stored statically so CXGameActivity.onActivityResult can read it when the video
				// activity returns under request code OpenVideo.
				VideoActivity.args = str;
				Activity activity = CXGameActivity.getInstance();
				intent = new Intent(Cocos2dxActivity.getContext(),VideoActivity.class);
				activity.startActivityForResult(intent, GameHandler.OpenVideo);
				break;
			case GameHandler.ChoosePhoto:
				// Args are set before the picker starts, and the result returns through
				// CXGameActivity.onActivityResult under this same code.
				PhotoUpload.args = str;
				PhotoUpload.fromLocal();
				break;
			case GameHandler.TakePhoto:
				PhotoUpload.args = str;
				PhotoUpload.fromCamera();
				break;
			case GameHandler.RecordVoice:
				// Only start, cancel and stop are acted on; null or any other value does nothing.
				if(str!=null){
					if(str.equals("start")){
						Mp3Recorder.getInstance().startRecording();
					}else if(str.equals("cancel")){
						Mp3Recorder.getInstance().cancelRecording();
					}else if(str.equals("stop")){
						Mp3Recorder.getInstance().stopRecording();
					}
				}
				break;
			case GameHandler.Notification:
				if(str==null){
					System.out.println("Notification::str==null");
					break;
				}
				if(str.equals("start")){
					Activity mainActivity = CXGameActivity.getInstance();
					// Setting the package limits the action to this app's own service.
					Intent svr = new Intent(NotifyMgr.SERVICE_ACTION);
					svr.setPackage(mainActivity.getPackageName());
					mainActivity.startService(svr);
				}else if(str.equals("stop")){
					NotifyMgr.stopAlarm(CXGameActivity.getInstance());
				}
				break;
			case GameHandler.CheckUpdate:
				UpdateHelper.getInstance().checkUpdate(str);
				break;
			case GameHandler.DownloadUpdate:
				UpdateHelper.getInstance().download();
				break;
			case GameHandler.InstallUpdate:
				UpdateHelper.getInstance().install();
				break;
		}
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// obj is set from msg_args in run, so it is a String or null.
		String str = (String) msg.obj;
		handleWhat(msg.what,str);
	}
}
