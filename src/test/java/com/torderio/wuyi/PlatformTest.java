/*
 * Tests the UC SDK bridge in CXPlatformMgr. Login initialises the SDK and reports success to Lua.
 * Exit, account switching, logout notices, role data and payment each print SDK calls, and the
 * tests match these in order and content.
 */
package com.torderio.wuyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;

import com.torderio.wuyicommon.GameHandler;
import com.torderio.wuyicommon.PlatformMgr;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PlatformTest extends AppTest {
	@Before
	public void start() throws Exception {
		launch();
	}

	private String loginOk() {
		// The expected Lua success line embeds the SDK's current session id, so it differs after
		// each new login.
		return lua("onSDKLoginOk", "token=" + UCGameSDK.defaultSDK().getSid() + "&spid=uc&ProvidersName=imeicode&BuildModel="
				+ Build.MODEL + "&NetType=1.0");
	}

	@Test
	public void questExitFinishes() {
		send(GameHandler.OnQuestExit, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void confirmExitBeforeInitShowsTheGamesCloseDialog() {
		send(GameHandler.OnConfirmExit, null);
		// Before any login the SDK is not initialised, so exit shows the game's own dialog: cancel
		// leaves the activity running, and confirm finishes it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing() || activity.isFinishing());

		send(GameHandler.OnConfirmExit, null);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void confirmExitAfterInitGoesThroughTheSdk() {
		send(GameHandler.ShowSDKLogin, null);
		// Clearing the latest dialog lets the null check see only what the exit request shows.
		ShadowAlertDialog.reset();
		send(GameHandler.OnConfirmExit, null);
		assertTrue(out().contains("UCGameSDK.exitSDK"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loginInitsTheSdkThenLogsIn() {
		send(GameHandler.ShowSDKLogin, null);
		String log = out();
		assertTrue(log.contains("UCGameSDK.setOrientation LANDSCAPE"));
		assertTrue(log.contains("UCGameSDK.setLoginUISwitch USE_WIDGET"));
		assertTrue(log.contains("UCGameSDK.initSDK cpId=47225,gameId=550084"));
		assertTrue(log.indexOf("float button created") < log.indexOf("float button shown=true"));
		// Login must end with the success callback as the last printed line.
		assertTrue(log.endsWith(loginOk() + "\n"));
	}

	@Test
	public void switchAccountLogsOutAndInAgain() {
		send(GameHandler.ShowSDKLogin, null);
		String first = loginOk();
		send(GameHandler.SwitchAccount, null);
		String log = out();
		// Switching logs out, drops the float button, then logs in again under a new session id.
		assertTrue(log.indexOf("UCGameSDK.logout") < log.indexOf("float button destroyed"));
		assertTrue(log.indexOf("float button destroyed") < log.indexOf(loginOk()));
		assertFalse(first.equals(loginOk()));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void logoutNoticesReinitLogInOrSwitch() throws Exception {
		send(GameHandler.ShowSDKLogin, null);
		// The logout listener the SDK keeps is read by reflection so notices can be fed to it
		// directly.
		Field field = UCGameSDK.class.getDeclaredField("logoutListener");
		field.setAccessible(true);
		UCCallbackListener<String> notices = (UCCallbackListener<String>) field.get(UCGameSDK.defaultSDK());
		String[] first = {"UCGameSDK.initSDK", "UCGameSDK.login", "UCGameSDK.logout"};
		// Code -10 re-initialises, -11 logs in and -2 logs out; each path ends in a fresh login
		// success line.
		int[] codes = {-10, -11, -2};
		for (int i = 0; i < 3; i++) {
			int from = out().length();
			notices.callback(codes[i], "");
			String log = out().substring(from);
			assertTrue(log.contains(first[i]));
			assertTrue(log.contains(loginOk()));
		}
	}

	@Test
	public void roleDataIsSubmittedOnlyWhenWhole() {
		// doOtherSDK is overridden to print, so its absence from the log shows role data never
		// goes there.
		PlatformMgr.setInstance(new CXPlatformMgr() {
			@Override
			public void doOtherSDK(String args) {
				System.out.println("doOtherSDK " + args);
			}
		});
		// A non-numeric zone (x) or an empty zone name blocks submission. Only five full fields
		// with a numeric zone are submitted, and zoneId appears as a number in the JSON.
		send(GameHandler.AfterLoginGame, "1001|Hero|12|x|S3");
		send(GameHandler.AfterLoginGame, "1001|Hero|12|3|");
		assertFalse(out().contains("submitExtendData"));
		send(GameHandler.AfterLoginGame, "1001|Hero|12|3|S3");
		assertTrue(out().contains("UCGameSDK.submitExtendData loginGameRole "
				+ "{\"roleId\":\"1001\",\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"zoneId\":3,\"zoneName\":\"S3\"}"));
		assertFalse(out().contains("doOtherSDK"));
	}

	@Test
	public void paySetsTheAmountOnlyWithFiveFields() {
		send(GameHandler.ShowPayScene, "1|Hero|5|2|6.0");
		assertTrue(out().endsWith("UCGameSDK.pay serverId=2,roleId=1,roleName=Hero,grade=5,amount=6.0\n"));
		// With four fields the amount stays 0.0; the fifth field sets it.
		send(GameHandler.ShowPayScene, "1|Hero|5|2");
		assertTrue(out().endsWith("UCGameSDK.pay serverId=2,roleId=1,roleName=Hero,grade=5,amount=0.0\n"));
	}
}
