/*
 * Robolectric tests of app start-up, request dispatch and app info. Each test launches the game
 * activity through AppTest, then checks lifecycle log order, window flags, cleanup of temporary
 * files and the values the activity reports to the engine. Requests go through
 * GameHandler.sendMsg, which either runs them at once or queues them for the UI thread.
 */
package com.torderio.wuyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import com.torderio.wuyicommon.DevicesMgr;
import com.torderio.wuyicommon.GameHandler;
import com.torderio.wuyicommon.PlatformMgr;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {
	@Test
	public void launchSetsUpOnceAndClearsTemporaryFiles() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Launch should delete tmp/a.png and xtmpx but leave keep.txt and the directory tmp/sub.
		File tmp = new File(app.getFilesDir(), "tmp");
		new File(tmp, "sub").mkdirs();
		File[] removed = {new File(tmp, "a.png"), new File(app.getFilesDir(), "xtmpx")};
		File kept = new File(app.getFilesDir(), "keep.txt");
		for (File file : new File[] {removed[0], removed[1], kept}) {
			file.createNewFile();
		}

		launch();

		assertTrue(out().indexOf("onCreate") < out().indexOf("ShareSDKUtils.prepare"));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertFalse(removed[0].exists() || removed[1].exists());
		assertTrue(kept.exists() && new File(tmp, "sub").exists());
		assertTrue(PlatformMgr.getInstance() instanceof CXPlatformMgr);
		assertTrue(out().contains("onResume"));

		// Logging in creates the float button, so destroying the activity afterwards must print
		// the button's destruction after onDestroy.
		send(GameHandler.ShowSDKLogin, null);
		controller.pause().stop().destroy();
		String log = out();
		assertTrue(log.indexOf("onPause") < log.indexOf("onDestroy"));
		assertTrue(log.indexOf("onDestroy") < log.lastIndexOf("UCGameSDK float button destroyed"));
	}

	@Test
	public void sendMsgRunsAtOnceOrOnTheUiThreadLater() throws Exception {
		launch();
		send(GameHandler.ShowBrowser, "http://a");
		assertEquals(Uri.parse("http://a"), shadowOf(activity).getNextStartedActivity().getData());

		// Delayed requests fire only after a wait. Nothing starts on an immediate idle, and after
		// 500 ms only one browser starts, with the later URL.
		GameHandler.sendMsg(GameHandler.ShowBrowser, "http://b", true);
		GameHandler.sendMsg(GameHandler.ShowBrowser, "http://c", true);
		idle();
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		Thread.sleep(500);
		idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("http://c"), started.getData());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void appInfoForTheEngine() throws Exception {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 2147483648L;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		launch();

		assertEquals("Wuyi", activity.getAppName());
		assertEquals(0x7f020009, activity.getIcon());
		assertNotNull(activity.getResources().getDrawable(activity.getIcon()));
		assertEquals("1.0", activity.getVersionName());
		assertEquals("1.0", DevicesMgr.getVersionName());
		// 2147483648 bytes of free memory is reported as 2097152, that is, divided by 1024.
		assertEquals(2097152, activity.getAvailMem());
		memory.availMem -= 4096 * 1024;
		// Dropping free memory by 4096 * 1024 bytes makes the used figure 4096.
		assertEquals(4096, activity.getUseMem());
		// Work starts paused after launch and runs once setPauseWork(false) is called.
		assertTrue(activity.isPauseWork());
		activity.setPauseWork(false);
		assertFalse(activity.isPauseWork());
	}
}
