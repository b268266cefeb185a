/*
 * Drives one stackRtsp session held in static state shared by all instances. Source_Init must run
 * before each Source_Start, because Start launches the receive thread that Init builds and a
 * Thread can be started only once. That thread polls GetMediaParameter into the static video
 * fields until a positive size arrives or MEPlayerCore.isRunning turns false.
 * activeTaskSchedulerLoop registers the video and audio callbacks and then enters the session's
 * scheduler on the calling thread. Source_Stop stops the session and clears isRunning.
 */
package com.tellator.pernet.rtsp;

import android.util.Log;

import com.media.stream.stackRtsp;
import com.video.VideoFrameInfor;

import java.nio.ByteBuffer;

public class RtspSource {
	public static final int LoginRequest = 1;
	public static final int ChannelRequest = 2;

	private static stackRtsp fStackRtsp = null;

	public static int videoFormatWidth = 0;
	public static int videoFormatHeight = 0;
	public static int videoFormat = 0;
	public static int videoStatus = 0;
	public static boolean SocketIserr = false;
	public static int checkconnection = 0;

	public static Thread DataRecivethread = null;


	public static int CurChanelIndex = 0;
	public static int ChanelToalNum = 8;

	public static java.nio.ByteBuffer pInBuffer264 = ByteBuffer.allocate(65536);

	public RtspSource() {
	}

	public boolean Source_Init() {

		DataRecivethread = new Thread(null, doReciveThreadProcessing,
				"ReciveThread");
		DataRecivethread.setPriority(Thread.NORM_PRIORITY);

		return true;
	}

	public boolean Source_Start(String rtspurl) {
		boolean ret = false;
		try {
			Log.d(" new stackRtsp"," new stackRtsp");
			fStackRtsp = new stackRtsp();
			
			int retCreate = fStackRtsp.Create(rtspurl);
			// A result of 0 counts as failure, so ret stays false and the receive thread is not
			// started.
			if (retCreate == 0) {
				Log.d("stackRtsp.Create","stackRtsp.Create fail....");
			} else {
				Thread.sleep(300);
				fStackRtsp.Play();
				Log.d("stackRtsp.Play()","stackRtsp.Play()");
				DataRecivethread.start();
				ret = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	public void activeTaskSchedulerLoop() {

		// Both callbacks are registered before the scheduler is entered.
		fStackRtsp.registerCallback();
		fStackRtsp.registerAudioCallback();
		fStackRtsp.activeTaskScheduler();

	}


	public synchronized void Source_Stop() {
		try {
			if (fStackRtsp != null) {
				fStackRtsp.Stop();
			}
			// Clearing the flag also ends the receive thread's polling loop.
			MEPlayerCore.isRunning = false;
			Thread.sleep(100);
			Log.d("TCP", "disconnect");
			checkconnection = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Runnable doReciveThreadProcessing = new Runnable() {

		@Override
		public void run() {

			try {
				ReciveThreadProcessing();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Polls the stream for media parameters until a valid video size is known.
	 */
	public void ReciveThreadProcessing() throws InterruptedException {
		try {

			VideoFrameInfor tmpFrameInfor;

			while (MEPlayerCore.isRunning) {

				tmpFrameInfor = fStackRtsp.GetMediaParameter();

				// The fields are written on every pass, so readers see zero sizes until the stream
				// reports a real size; polls are 50 ms apart.
				videoFormatWidth = tmpFrameInfor.VideoWidth;
				videoFormatHeight = tmpFrameInfor.VideoHeight;
				videoFormat = tmpFrameInfor.VideoFormat;
				videoStatus = tmpFrameInfor.VideoStatus;
				if (videoFormatWidth > 0 && videoFormatHeight > 0) {
					break;
				} else {
					Thread.sleep(50);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	
	}

}
