package com.tellator.pernet.rtsp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tellator.pernet.utils.Constant;
import com.video.h264.DisplayPicture;

/**
 * The core class of player.
 */
public class MEPlayerCore {
	public static boolean isRunning = false;
	/**
	 * These queues are static, so every player instance shares them. With one slot kept free, they
	 * hold 299 video and 599 audio frames.
	 */
	public static MEPacketQueue mPacket = new MEPacketQueue(300);
	public static MEPacketQueue aPacket = new MEPacketQueue(600);
	private RtspSource mSourceControl = null;
	Thread fTaskScheduler = null;

	private DisplayPicture decoder;

	public synchronized boolean Player_Start() {
		try {
			// Stopping first means a restart drops the old source, the old decoder and any queued
			// frames before anything new is created.
			Player_Stop();
			isRunning = true;
			// The size of an earlier stream must not stand for this one's.
			RtspSource.videoFormatWidth = 0;
			RtspSource.videoFormatHeight = 0;

			mSourceControl = new RtspSource();
			mSourceControl.Source_Init();

			/**
			 * Open link
			 */
			Log.e("--Alex--","--The Link is---"+Constant.RTSPURL);
			
			boolean ret = mSourceControl
					.Source_Start(Constant.RTSPURL);


			if (!ret)
				return false;

			h264ActiveTaskScheduler.sendMessage(h264ActiveTaskScheduler
					.obtainMessage());

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs this object, so both
	 * stages below run on that thread.
	 */
	final Handler h264ActiveTaskScheduler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			activeTaskSchedulerLoop();
		}
	};

	/**
	 * Runs the native scheduler on its own thread, then queues the decoder start on the handler
	 * thread.
	 */
	public synchronized void activeTaskSchedulerLoop() {
		// A stop that came first has left no source to schedule.
		final RtspSource source = mSourceControl;
		if (source == null)
			return;
		fTaskScheduler = new Thread(new Runnable() {
			@Override
			public synchronized void run() {
				Log.d("activeTaskSchedulerLoop", "run");
				source.activeTaskSchedulerLoop();

			}

		});
		fTaskScheduler.setPriority(Thread.NORM_PRIORITY);
		fTaskScheduler.start();

		h264handler.sendMessage(h264handler.obtainMessage());

	}

	final Handler h264handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Wait until the source has reported the video size. Each check is a message of its
			// own, so the looper's thread is not held, and a stop ends the wait.
			if (!getMediaParameter()) {
				Log.d("getMediaParameter",
						"mSourceControl.videoStatus:%d"
								+ RtspSource.videoStatus);
				if (isRunning)
					sendMessage(obtainMessage());
				return;
			}
			decoder = new DisplayPicture();

			decoder.Decode_Start(RtspSource.videoFormatWidth,
					RtspSource.videoFormatHeight, RtspSource.videoFormat);

			super.handleMessage(msg);
		}
	};

	/**
	 * Returns false after a 30 ms sleep while either dimension is still zero. If that sleep
	 * throws, it falls through and returns true.
	 */
	public boolean getMediaParameter() {
		if ((RtspSource.videoFormatWidth == 0)
				|| (RtspSource.videoFormatHeight == 0)) {
			try {
				Thread.sleep(30);
				return false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	public synchronized void Player_Stop() {
		Log.d("MEPlayerCore", "---------------Player_Stop-----------");
		try {
			isRunning = false;
			// A start still queued, or a wait for the video size, ends here.
			h264ActiveTaskScheduler.removeMessages(0);
			h264handler.removeMessages(0);

			if (decoder != null) {
				decoder.Decode_stop();
				decoder = null;
			}

			if (mSourceControl != null) {
				mSourceControl.Source_Stop();
				mSourceControl = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mPacket.clear();
			aPacket.clear();
		}

	}

}
