/*
 * Receives audio data from native stream code, copies the first inputSize bytes into a new
 * TSourceFrame with its timestamp and enqueues it on MEPlayerCore.aPacket.
 */
package com.media.stream;

import android.util.Log;

import com.tellator.pernet.rtsp.MEPlayerCore;
import com.tellator.pernet.rtsp.TSourceFrame;

class streamAudioDataHandle implements CBAudioDataInterface {
	@Override
	public int StackAudioDataCallBack(int pHandle, byte[] input, int inputSize, int timeStamp, int rtspC) {
		Log.d("streamAudioDataHandle","inputSize: "+inputSize+" enQueue: "+MEPlayerCore.aPacket.size()+" timeStamp: "+timeStamp);
		TSourceFrame mFrame = new TSourceFrame();
		mFrame.iData = new byte[inputSize];
		// The queued frame gets its own array, so the input array can change afterwards without
		// affecting it; an inputSize larger than input.length throws here.
		System.arraycopy(input, 0, mFrame.iData, 0, inputSize);
		mFrame.iLen = inputSize;
		mFrame.iPTS = timeStamp;
		mFrame.Framekind = 1;
		MEPlayerCore.aPacket.enQueue(mFrame);
		return 1;
	}
	
}
