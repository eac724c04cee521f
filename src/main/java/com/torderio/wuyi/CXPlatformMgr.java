/*
 * Connects the game to UCGameSDK: initialization, login, role reporting, payment and exit. Login
 * always passes through initialization first: when sdk_inited is false, ucSdkLogin only calls
 * ucSdkInit, and the init callback sets the flag on code 0 and calls ucSdkLogin again, which now
 * opens the SDK login on the UI thread. A successful login creates and shows the float button and
 * sends the session id and device details to the script layer through callLua. The logout listener
 * registered during init maps status codes to reinitializing, logging in again or switching
 * account. The static sdk_inited flag also gates float-button destruction and SDK exit.
 */
package com.torderio.wuyi;

import android.os.Build;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.torderio.wuyi.uc.R;
import com.torderio.wuyicommon.CXGameActivity;
import com.torderio.wuyicommon.DevicesMgr;
import com.torderio.wuyicommon.PlatformMgr;

import org.json.JSONObject;

public class CXPlatformMgr extends PlatformMgr{
	/**
	 * cpId, gameId and serverId are read only when ucSdkInit builds GameParamInfo, so changes must
	 * happen before initialization to take effect.
	 */
	public static int cpId    = 47225;
	public static int gameId  = 550084;
	public static int serverId = 0;//区(服务器)ID
	/**
	 * Set only by the initSDK callback on code 0 and not reset anywhere in this file.
	 */
	private static boolean sdk_inited = false;
	public static boolean debugMode = false;

	public String getAppName() {
		return CXGameActivity.getContext().getText(R.string.app_name).toString();
	}
	
	public int getIcon(){
		return R.drawable.ic_launcher_uc;
	}
	
	/**
	 * When the SDK is not yet initialized this only starts initialization, and the login runs
	 * later from the init callback; otherwise the login call is posted to the UI thread.
	 */
	private  void ucSdkLogin(){
		if(sdk_inited == false){
			ucSdkInit();
		}else{
			CXGameActivity.getInstance().runOnUiThread(new Runnable(){
				@Override
				public void run(){
					try {
						UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
							@Override
							public void callback(int code, String msg) {
								System.out.println("java登录返回:"+code+","+msg);
								if (code == 0) {
			
									String sid = UCGameSDK.defaultSDK().getSid(); // 获取用户的登陆后的会话Sid
								  	ucSdkCreateFloatButton();//创建浮动工具条
								  	ucSdkShowFloatButton();//显示浮动工具条
								    String ProvidersName="imeicode";
			
			                        System.out.println("java登录成功");
			                        // Sends a query-string payload, e.g.
			                        // token=<sid>&spid=<spid>&ProvidersName=imeicode&BuildModel=<model>&NetType=<app
			                        // version name>; the NetType key carries
			                        // DevicesMgr.getVersionName().
			                        callLua("onSDKLoginOk","token="+sid
		                        		+"&spid="+getSPID()
		                        		+"&ProvidersName="+ProvidersName
		                        		+"&BuildModel="+Build.MODEL
		                        		+"&NetType="+DevicesMgr.getVersionName()
			                        );
								} 
								// Code -10 restarts the full init, and a successful init then runs
								// the login again.
								if (code == -10) { // 重新初始化
									ucSdkInit();
								} 
							}
						};
						UCGameSDK.defaultSDK().login(CXGameActivity.getInstance(), loginCallbackListener);
					} 
					catch (UCCallbackListenerNullException e) {
						// A null-listener exception is only printed, so no login UI appears.
						System.out.println(Log.getStackTraceString(e));
					}
				}
			});
		}
	};
	
	/**
	 * Registers the logout listener before initSDK; if that registration throws, the exception is
	 * swallowed and initialization still goes on.
	 */
	private void ucSdkInit(){
		try {
			UCCallbackListener<String> ucCallbackListener = new UCCallbackListener<String>() {
				@Override
				public void callback(int statuscode, String msg) {
	                // 退出操作结果回调接口
					System.out.println("java退出返回。" + msg + " statuscode:"+statuscode);
					
				
					if (statuscode == -10) { // 重新初始化
						ucSdkInit();
					}
					// Code -11 logs in again and also creates the float button here, besides the
					// creation done after a successful login.
					if (statuscode == -11) { // 重新登录
				        ucSdkLogin();
						ucSdkCreateFloatButton();
					}
					// Code 0 removes the current float button before logging in again.
					if (statuscode == 0) {
						ucSdkDestroyFloatButton();//销毁浮动工具条
				        ucSdkLogin();
					}
			        // Code -2 calls switchAccount, which calls logout on the SDK.
			        if (statuscode == -2) { // 切换帐号
						switchAccount();
					}
					
				}
			};
			UCGameSDK.defaultSDK().setLogoutNotifyListener(ucCallbackListener);
		} catch (UCCallbackListenerNullException e1) {
		}
		try {
			FeatureSwitch fs = new FeatureSwitch(true,false);
			
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(cpId);
			gpi.setGameId(gameId);
			gpi.setServerId(serverId);
			gpi.setFeatureSwitch(fs);
			
	        //限定为横屏
	        UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
	        UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
		    
			UCGameSDK.defaultSDK().initSDK(CXGameActivity.getInstance(), 
					UCLogLevel.DEBUG, debugMode, gpi, new UCCallbackListener<String>() {

						@Override
						public void callback(int code, String msg) {
				            System.out.println("UCGameSDK初始化接口返回数据 msg:"+msg+",code:"+code+",debug:"+debugMode+"\n");
				            // Only code 0 marks the SDK as ready; any other code is just logged,
				            // so sdk_inited stays false and the next showSDKLogin tries init
				            // again.
				            switch(code){
				                case 0:
				                	// The flag must be set before ucSdkLogin, or that call would
				                	// take the init branch again instead of opening the login.
				                	sdk_inited = true;
				                	ucSdkLogin();
				                	break;
			                    default:
			                    break;
				            }
						}
			});
		} catch (UCCallbackListenerNullException e) {
			 System.out.println(Log.getStackTraceString(e));
		} catch (Exception e) {
			 System.out.println(Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Skipped before initialization, so onDestroy is harmless when the SDK never came up.
	 */
	private  void ucSdkDestroyFloatButton(){
		if(sdk_inited == true){
			CXGameActivity.getInstance().runOnUiThread(new Runnable(){
				@Override
				public void run(){
					UCGameSDK.defaultSDK().destoryFloatButton(CXGameActivity.getInstance());//销毁浮于界面上的浮动按钮
				}
			});
		}
	}
	
	@Override
	public void showSDKLogin(String args){
		ucSdkLogin();
	}
	
	@Override
	public  void switchAccount(){
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
		}
	}

	/**
	 * Not gated by sdk_inited; it is called only from the login callback and the logout listener,
	 * both of which run after init.
	 */
	private void ucSdkCreateFloatButton(){
		CXGameActivity.getInstance().runOnUiThread(new Runnable(){
			@Override
			public void run(){
			try {
				UCGameSDK.defaultSDK().createFloatButton(CXGameActivity.getInstance(), new UCCallbackListener<String>() {
					@Override
					public void callback(int statuscode, String data) {
						Log.d("SelectServerActivity`floatButton Callback", "statusCode == " + statuscode + "  data == " + data);
						}
				 });
			} catch (UCCallbackListenerNullException e) {
					System.out.println(Log.getStackTraceString(e));
			} catch (UCFloatButtonCreateException e) {
					System.out.println(Log.getStackTraceString(e));
			} 
		}
	});
	}
	
	private void ucSdkShowFloatButton(){
		CXGameActivity.getInstance().runOnUiThread(new Runnable(){
			@Override
			public void run(){
				try {
					UCGameSDK.defaultSDK().showFloatButton(CXGameActivity.getInstance(), 100.0, 50.0, true);
				} 
				catch (UCCallbackListenerNullException e) {
					System.out.println(Log.getStackTraceString(e));
				}
			}
		});
	}
	
	/**
	 * roleID|roleName|roleLevel|serverId|serverName
	 */
	@Override
	public void afterLoginGame(String str){
		// Any parse failure (fewer than five fields, non-numeric serverId) or SDK error is caught
		// and printed, so nothing is submitted.
		try{
			String[] args = str.split("\\|");
			String roleID     = args[0];
			String roleName   = args[1];
			String roleLevel  = args[2];
			String serverId   = args[3];
			String serverName = args[4];
			
            JSONObject sdata = new JSONObject();
            sdata.put("roleId", roleID);
            sdata.put("roleName", roleName);
            sdata.put("roleLevel", roleLevel);
            // zoneId is sent as an int, e.g. "1001|Hero|12|3|S3" gives roleId "1001", zoneId 3 and
            // zoneName "S3".
            sdata.put("zoneId", Integer.parseInt(serverId));//服务器id为整型数字
            sdata.put("zoneName", serverName);
  
            UCGameSDK.defaultSDK().submitExtendData("loginGameRole",sdata);
            Log.e("UCGameSDK","提交游戏扩展数据功能调用成功");
		}
		catch(Exception e){
			System.out.println(Log.getStackTraceString(e));
		}
	}
	
	@Override
	public void showPayScene(String str) {
		PaymentInfo pInfo = new PaymentInfo();
		// No try surrounds the parsing, so fewer than four fields or a non-numeric serverId throws
		// out to the caller before pay is reached.
		String[] arg = str.split("\\|");
		String roleID         = arg[0];
		String roleName   = arg[1];
		String roleLevel  = arg[2];
		String serverId   = arg[3];
		pInfo.setServerId(Integer.parseInt(serverId));
		pInfo.setRoleId(roleID);//角色id
		pInfo.setRoleName(roleName);//角色名称
		pInfo.setGrade(roleLevel);//角色等级
	
		//有第五个参数时传入充值金额
		if (arg.length==5) {
			String moneynum = arg[4];
			pInfo.setAmount(Float.parseFloat(moneynum)); 
		}

		try {
			UCGameSDK.defaultSDK().pay(CXGameActivity.getInstance(), pInfo, payResultListener);
		} catch (UCCallbackListenerNullException e) {
			System.out.println(Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Only logs the order on status 0 with a non-null order; no result is passed to the script
	 * layer.
	 */
	private UCCallbackListener<OrderInfo> payResultListener =  new UCCallbackListener<OrderInfo>(){
			@Override
			public void callback(int statusCode, OrderInfo orderInfo) {		
			if(statusCode == 0 && orderInfo != null){
				String orderId = orderInfo.getOrderId();
				float orderAmount = orderInfo.getOrderAmount();
				int payWay = orderInfo.getPayWay();
				String payWayName = orderInfo.getPayWayName();
				System.out.print(orderId+","+orderAmount+","+payWay+","+payWayName);
			}
			
		}
	}; 

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ucSdkDestroyFloatButton();
	}

	@Override
	public void onConfirmExit() {
		// With the SDK ready, the exit dialog decides: only code -702 finishes the activity, and
		// any other code leaves the game running; otherwise the shared close dialog is shown.
		if(sdk_inited == true){
			UCGameSDK.defaultSDK().exitSDK(CXGameActivity.getInstance(), new UCCallbackListener<String>(){

				@Override
				public void callback(int code, String msg) {
					if (-702 == code) {
				    	CXGameActivity.getInstance().finish();
				    }
			    }});
		}
		else{
			showCloseDialog();
		}
	}
}
