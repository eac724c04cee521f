/*
 * Stand-in for the UC game SDK's UCGameSDK: UC's sign-in and billing service is not part of this
 * project. Each call prints what it was called with. Init, login, logout and exit answer at once;
 * pay always answers unpaid.
 */
package cn.uc.gamesdk;

import android.app.Activity;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {
	private static final UCGameSDK sdk = new UCGameSDK();
	private UCCallbackListener<String> logoutListener;
	private String sid;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	private static <T> UCCallbackListener<T> checked(UCCallbackListener<T> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		return listener;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		logoutListener = checked(listener);
	}

	public void setOrientation(UCOrientation orientation) {
		System.out.println("UCGameSDK.setOrientation " + orientation);
	}

	public void setLoginUISwitch(UCLoginFaceType faceType) {
		System.out.println("UCGameSDK.setLoginUISwitch " + faceType);
	}

	public void initSDK(Activity activity, UCLogLevel logLevel, boolean debugMode, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		System.out.println("UCGameSDK.initSDK " + info + " logLevel=" + logLevel + " debug=" + debugMode);
		checked(listener).callback(0, "init ok");
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		checked(listener);
		sid = UUID.randomUUID().toString();
		System.out.println("UCGameSDK.login sid=" + sid);
		listener.callback(0, "login ok");
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		System.out.println("UCGameSDK.logout sid=" + sid);
		sid = null;
		checked(logoutListener).callback(0, "logout ok");
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		checked(listener);
		if (activity == null) {
			throw new UCFloatButtonCreateException();
		}
		System.out.println("UCGameSDK float button created");
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible) throws UCCallbackListenerNullException {
		System.out.println("UCGameSDK float button shown=" + visible + " at " + x + "," + y);
	}

	public void destoryFloatButton(Activity activity) {
		System.out.println("UCGameSDK float button destroyed");
	}

	public void submitExtendData(String type, JSONObject data) {
		System.out.println("UCGameSDK.submitExtendData " + type + " " + data);
	}

	public void pay(Activity activity, PaymentInfo info, UCCallbackListener<OrderInfo> listener) throws UCCallbackListenerNullException {
		System.out.println("UCGameSDK.pay " + info);
		checked(listener).callback(-1, null);
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		System.out.println("UCGameSDK.exitSDK");
		listener.callback(-702, "exit");
	}
}
