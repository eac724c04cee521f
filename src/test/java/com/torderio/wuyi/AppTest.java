package com.torderio.wuyi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torderio.wuyicommon.CXGameActivity;
import com.torderio.wuyicommon.GameHandler;
import com.torderio.wuyicommon.NotifyMgr;
import com.torderio.wuyicommon.PlatformMgr;
import com.torderio.wuyicommon.UpdateHelper;
import com.torderio.wuyicommon.mp3.Mp3Recorder;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does, in a fresh "process": the statics a new process clears are
 * cleared first. Everything printed (the app's log and the engine stand-in's callLua lines) is
 * kept for the test to read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream original;
	private int mark;
	protected ActivityController<? extends Activity> controller;
	protected cxgame activity;

	@Before
	public void freshProcess() throws Exception {
		clear(CXGameActivity.class, "s_Instance", null);
		clear(PlatformMgr.class, "instance", null);
		clear(CXPlatformMgr.class, "sdk_inited", false);
		clear(Mp3Recorder.class, "instance", null);
		clear(UpdateHelper.class, "instance", null);
		clear(NotifyMgr.class, "config", null);
		original = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				write(new byte[] {(byte) b}, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				printed.write(b, off, len);
				original.write(b, off, len);
			}
		}, true, "UTF-8"));
	}

	@After
	public void restoreOut() {
		System.setOut(original);
	}

	private static void clear(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Launches the manifest's launcher activity. */
	@SuppressWarnings("unchecked")
	protected cxgame launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.torderio.wuyi.uc");
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(launcher, intent).setup();
		activity = (cxgame) controller.get();
		return activity;
	}

	/** Sends a request at once; waitFor looks at what is printed from here on. */
	protected void send(int what, String args) {
		mark = out().length();
		GameHandler.sendMsg(what, args, false);
	}

	protected String out() {
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	protected static String lua(String func, String arg) {
		return "callLua(" + func + ", " + arg + ")";
	}

	protected static String writable() {
		return Cocos2dxHelper.getCocos2dxWritablePath();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the UI thread until the text is printed (from any thread) after the last send, for up to 10 s. */
	protected void waitFor(String text) throws InterruptedException {
		for (int i = 0; i < 200 && out().indexOf(text, mark) < 0; i++) {
			Thread.sleep(50);
			idle();
		}
		if (out().indexOf(text, mark) < 0) {
			throw new AssertionError("not printed: " + text);
		}
	}
}
