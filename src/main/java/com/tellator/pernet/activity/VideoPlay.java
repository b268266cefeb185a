/*
 * Shows one camera's live stream. onCreate reads the camera name, both stream URLs, the MAC, the
 * id and the PTZ flag from the intent, stores the name, chosen URL and this context in Constant's
 * static fields, wires the buttons, then starts playback. startPlayer runs the blocking
 * Player_Start on a worker thread and reports through myHandler messages, while stopPlayer calls
 * Player_Stop on the caller's thread. PTZ commands also go out on their own worker threads, and
 * their result returns to the main thread as a handler message.
 */
package com.tellator.pernet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellator.pernet.MessageInfo;
import com.tellator.pernet.R;
import com.tellator.pernet.TellatorApplication;
import com.tellator.pernet.rtsp.MEPlayerCore;
import com.tellator.pernet.utils.Constant;
import com.tellator.pernet.webservice.ServiceUtil;

/**
 * Plays one camera's live video in ivPlay, with play/stop, snapshot and, for cameras that support
 * it, the PTZ controls.
 */
public class VideoPlay extends BasicActivity {
	/** DisplayPicture draws each decoded frame here and saves the next one when mSnapPicture is set. */
	public static ImageView mImageView = null;
	/**
	 * Static, so a value set on one screen would outlive it; the snapshot button sets it and
	 * onCreate clears it.
	 */
	public static boolean mSnapPicture = false;

	private final MEPlayerCore mPlayer = new MEPlayerCore();
	/**
	 * Flipped before the player call in both startPlayer and stopPlayer, so the next tap on the
	 * play/stop button matches its label.
	 */
	private boolean mPlaying = false;
	private Button bt_play_stop = null;
	private String mMac = "";
	private int mCameraId = 0;

	/**
	 * Read together with PTZ_ACTIONS by index, so both arrays must keep the same length and order;
	 * e.g. index 4 ties bt_zoom_in to "zoom_in".
	 */
	private static final int[] PTZ_BUTTONS = { R.id.bt_up, R.id.bt_down, R.id.bt_left, R.id.bt_right,
			R.id.bt_zoom_in, R.id.bt_zoom_out, R.id.bt_focus_up, R.id.bt_focus_down };
	private static final String[] PTZ_ACTIONS = { "up", "down", "left", "right",
			"zoom_in", "zoom_out", "focus_up", "focus_down" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videoplay);
		((TellatorApplication) getApplicationContext()).addActivity(this);

		Intent intent = getIntent();
		Constant.videoName = intent.getStringExtra(Constant.VIDEONAME);
		Constant.mContext = this;
		// The stream of the chosen quality, or the other one when the chosen one is empty.
		boolean high = "HIGH".equalsIgnoreCase(Constant.videoQuality);
		String chosen = intent.getStringExtra(high ? Constant.HVIDEOURL : Constant.VIDEOURL);
		String other = intent.getStringExtra(high ? Constant.VIDEOURL : Constant.HVIDEOURL);
		// "HIGH".equalsIgnoreCase is false for null or any other value, so those pick VIDEOURL
		// first; e.g. with videoQuality "high" and an empty HVIDEOURL extra, RTSPURL falls back to
		// VIDEOURL.
		Constant.RTSPURL = (chosen == null || chosen.length() == 0) ? other : chosen;
		mMac = intent.getStringExtra(Constant.CAMERAMAC);
		mCameraId = intent.getIntExtra(Constant.CAMERAID, 0);

		((TextView) findViewById(R.id.txtv_video_name)).setText(Constant.videoName);
		mImageView = (ImageView) findViewById(R.id.ivPlay);
		// Cleared here because the field is static and a snapshot requested on an earlier screen
		// could still be pending.
		mSnapPicture = false;

		bt_play_stop = (Button) findViewById(R.id.bt_play_stop);
		bt_play_stop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mPlaying) {
					stopPlayer();
				} else {
					startPlayer();
				}
			}
		});
		findViewById(R.id.bt_capture_image).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mSnapPicture = true;
			}
		});

		// Only the exact string "1" shows the panel; a missing extra or any other value hides it
		// with GONE. The listeners below are attached either way.
		boolean ptz = "1".equals(intent.getStringExtra(Constant.ISSUPPORTREMOTECONTROL));
		findViewById(R.id.control_layout).setVisibility(ptz ? View.VISIBLE : View.GONE);
		for (int i = 0; i < PTZ_BUTTONS.length; i++) {
			// A final local for each pass, so each listener captures its own action and not the
			// loop index.
			final String action = PTZ_ACTIONS[i];
			findViewById(PTZ_BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					controlDevice(action);
				}
			});
		}
		// Playback starts as soon as the screen opens, so the button first reads stop.
		startPlayer();
	}

	private void startPlayer() {
		mPlaying = true;
		bt_play_stop.setText(R.string.bt_stop);
		// Sent from the main thread before the worker starts, so the handler sees it ahead of that
		// worker's MSG_FINISH.
		myHandler.sendEmptyMessage(MSG_PROCESS_DIALOG);
		new Thread(new Runnable() {
			public void run() {
				// Blocks on the worker thread. MSG_FINISH is sent whether or not the start
				// succeeded, and only a false result adds MSG_NETWORK_ERROR_DIALOG after it.
				boolean started = mPlayer.Player_Start();
				myHandler.sendEmptyMessage(MSG_FINISH);
				if (!started) {
					myHandler.sendEmptyMessage(MSG_NETWORK_ERROR_DIALOG);
				}
			}
		}).start();
	}

	private void stopPlayer() {
		mPlaying = false;
		bt_play_stop.setText(R.string.bt_play);
		mPlayer.Player_Stop();
	}

	/** Sends one PTZ action off the main thread; the answer shows as SHOW_CONTROL_SUCCESS or _FAILED. */
	private void controlDevice(final String action) {
		// Cast on the main thread and captured; the worker reads the user name and password from
		// it only when it runs.
		final TellatorApplication app = (TellatorApplication) getApplicationContext();
		new Thread(new Runnable() {
			public void run() {
				MessageInfo mi = ServiceUtil.ControlDevice(app.getUsername(), app.getPassword(),
						mMac, mMac, mCameraId, action, Constant.Speed, 0);
				Message msg = new Message();
				// Only a non-null reply whose Success text is exactly "1" counts; a null reply or
				// any other text, e.g. "0" or " 1", posts SHOW_CONTROL_FAILED.
				msg.what = (mi != null && "1".equals(mi.getMessageID())) ? Constant.SHOW_CONTROL_SUCCESS
						: Constant.SHOW_CONTROL_FAILED;
				myHandler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// Runs even when the user has already stopped playback, so Player_Stop can be called a
		// second time here.
		stopPlayer();
		super.onDestroy();
	}
}
