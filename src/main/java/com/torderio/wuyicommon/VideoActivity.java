/*
 * Shows a title-less activity that fills itself with a single VideoView, keeps the screen awake
 * while it is visible, and closes as soon as playback completes or the view is touched.
 */
package com.torderio.wuyicommon;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout.LayoutParams;
import android.widget.VideoView;

public class VideoActivity extends Activity {
	public static String args;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        
		// Window features must be requested before any content is set, so this stays ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        VideoView videoView = new VideoView(this);
        // With no media controller there are no playback controls, so touches reach the listener
        // below.
        videoView.setMediaController(null);
        videoView.start();
        videoView.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				VideoActivity.this.finish();
			}
		});
        videoView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The first event, normally the finger-down, already finishes the activity, and
				// returning true consumes it.
				VideoActivity.this.finish();
				return true;
			}
		});
        
        setContentView(videoView);
        // FILL_PARENT makes the view cover its container, with the video centered in it.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params.gravity = Gravity.CENTER;
        videoView.setLayoutParams(params);
    }
}
