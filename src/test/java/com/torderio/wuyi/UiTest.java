/*
 * Tests the game's UI requests: settings and browser intents, an in-game WebView sized from the
 * request, full-screen video with a Lua callback on close, and photos from the album or camera.
 * Photos are checked, then scaled into tmp/tmp.png under the writable path. Each test sends a
 * request, captures the started intent and replays the result Android would deliver.
 */
package com.torderio.wuyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.torderio.wuyicommon.GameHandler;
import com.torderio.wuyicommon.VideoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class UiTest extends AppTest {
	@Before
	public void start() throws Exception {
		launch();
	}

	@Test
	public void settingsAndBrowser() {
		send(GameHandler.ShowSetting, null);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		send(GameHandler.ShowBrowser, "http://example.com/news");
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://example.com/news"), browser.getData());
	}

	@Test
	public void webViewOpensSizedAndClosesBackToTheGame() {
		// Arguments are url|width|height|topMargin; the view gets id 100 and is centred.
		send(GameHandler.OpenWebView, "http://a|300|200|40");
		WebView webView = activity.findViewById(100);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
		assertEquals(300, params.width);
		assertEquals(200, params.height);
		assertEquals(40, params.topMargin);
		assertEquals(Gravity.CENTER, params.gravity);
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertEquals("http://a", shadowOf(webView).getLastLoadedUrl());
		// Links return true and load inside the same WebView instead of leaving the app.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://a/link"));
		assertEquals("http://a/link", shadowOf(webView).getLastLoadedUrl());

		// While the view is open, a new request reuses it and only loads the new URL.
		send(GameHandler.OpenWebView, "http://b|10|10");
		assertSame(webView, activity.findViewById(100));
		assertEquals("http://b", shadowOf(webView).getLastLoadedUrl());

		// Closing hides the view and hands focus back to the GL surface.
		send(GameHandler.CloseWebView, null);
		assertEquals(View.GONE, webView.getVisibility());
		assertTrue(Cocos2dxGLSurfaceView.getInstance().isFocused());

		// After closing, the next request adds a new WebView as the last child of the content
		// frame. The non-numeric width x makes both sizes 100, even though the height is 50, and
		// the missing margin becomes 0.
		send(GameHandler.OpenWebView, "http://c|x|50");
		FrameLayout content = activity.findViewById(android.R.id.content);
		WebView second = (WebView) content.getChildAt(content.getChildCount() - 1);
		assertNotSame(webView, second);
		assertEquals(100, second.getLayoutParams().width);
		assertEquals(100, second.getLayoutParams().height);
		assertEquals(0, ((FrameLayout.LayoutParams) second.getLayoutParams()).topMargin);
	}

	@Test
	public void videoPlaysFullScreenAndCallsBackOnClose() {
		// The part after | is passed back as the callback argument, and the request code is the
		// OpenVideo constant.
		send(GameHandler.OpenVideo, "onVideoEnd|7");
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GameHandler.OpenVideo, started.requestCode);
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, started.intent).setup().get();
		assertTrue((video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		VideoView videoView = (VideoView) ((FrameLayout) video.findViewById(android.R.id.content)).getChildAt(0);
		// A touch anywhere finishes the player; the cancelled result is then replayed so the game
		// calls back.
		videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(video.isFinishing());
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertTrue(out().contains(lua("onVideoEnd", "7")));

		// Without a second part the argument is empty, and playback completion also finishes the
		// player.
		send(GameHandler.OpenVideo, "onVideoEnd");
		started = shadowOf(activity).getNextStartedActivityForResult();
		video = Robolectric.buildActivity(VideoActivity.class, started.intent).setup().get();
		videoView = (VideoView) ((FrameLayout) video.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(videoView).getOnCompletionListener().onCompletion(null);
		assertTrue(video.isFinishing());
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertTrue(out().contains(lua("onVideoEnd", "")));
	}

	/**
	 * Writes JPEG data whatever the file name says, creating parent directories first.
	 */
	private static File picture(File file, int width, int height) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/**
	 * Both sources are 2:1, so the 100 by 50 copy keeps the aspect ratio: 400x200 and 200x100 both
	 * come out as 100x50.
	 */
	private void assertScaledCopy() {
		assertTrue(out().contains(lua("onChooseAFile", "tmp/tmp.png")));
		Bitmap scaled = BitmapFactory.decodeFile(writable() + "/tmp/tmp.png");
		assertEquals(100, scaled.getWidth());
		assertEquals(50, scaled.getHeight());
	}

	private void choose(File file) {
		send(GameHandler.ChoosePhoto, null);
		IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		// Album picking uses request code 25 and asks for any image type.
		assertEquals(25, picker.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals("image/*", picker.intent.getType());
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	@Test
	public void photoFromAlbumIsScaled() throws Exception {
		choose(picture(new File(activity.getCacheDir(), "album/p.jpg"), 400, 200));
		assertScaledCopy();
	}

	@Test
	public void photoFromAlbumRefusesOtherTypesAndLargeFiles() throws Exception {
		// The .gif name is refused even though the data is JPEG. Each refusal shows a dialog and
		// sends an empty callback.
		choose(picture(new File(activity.getCacheDir(), "album/p.gif"), 40, 20));
		assertEquals("您选择的不是有效的图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(out().endsWith(lua("onChooseAFile", "") + "\n"));

		File large = picture(new File(activity.getCacheDir(), "album/large.png"), 40, 20);
		RandomAccessFile grow = new RandomAccessFile(large, "rw");
		// 2 * 1024 * 1024 + 1 = 2097153 bytes, one byte over the 2 MiB limit.
		grow.setLength(2 * 1024 * 1024 + 1);
		grow.close();
		choose(large);
		assertEquals("请选择小于2M的图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(out().endsWith(lua("onChooseAFile", "") + "\n"));
		// No scaled copy is left after the refusals.
		assertFalse(new File(writable(), "tmp/tmp.png").exists());
	}

	/** The device's media store, which turns the camera's file:// output into a content Uri. */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * Records the argument of the last call, which the camera test expects to be the shot's
		 * absolute path.
		 */
		static String scanned;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			scanned = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void photoFromCameraIsScaledAndTheShotDeleted() throws Exception {
		// Registering under MediaStore.AUTHORITY routes the app's media-store call to this
		// provider.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		send(GameHandler.TakePhoto, null);
		IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		// The camera uses request code 26 and writes to tmp.jpg in the writable path.
		assertEquals(26, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File shot = new File(writable(), "tmp.jpg");
		assertEquals(shot.getAbsolutePath(), MediaStoreStandIn.scanned);
		// The shot is written only after the request, as a camera would, before the result
		// arrives.
		picture(shot, 200, 100);
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertScaledCopy();
		// The camera file is deleted once its scaled copy exists.
		assertFalse(shot.exists());
	}
}
