/*
 * Receives frame data from native stream code, copies the first inputSize bytes into a new
 * TSourceFrame with its timestamp and enqueues it on MEPlayerCore.mPacket; width and height are
 * ignored.
 */
package com.media.stream;

import com.tellator.pernet.rtsp.MEPlayerCore;
import com.tellator.pernet.rtsp.TSourceFrame;

class streamDataHandle implements CBDataInterface {
	@Override
	public int StackFrameDataCallBack(int pHandle, byte[] input, int inputSize, int width, int height, int timeStamp, int rtspC) {
		TSourceFrame mFrame = new TSourceFrame();
		mFrame.iData = new byte[inputSize];
		// The frame keeps its own copy of the bytes; an inputSize larger than input.length throws.
		System.arraycopy(input, 0, mFrame.iData, 0, inputSize);
		mFrame.iLen = inputSize;
		mFrame.iPTS = timeStamp;
		mFrame.Framekind = 1;
		MEPlayerCore.mPacket.enQueue(mFrame);
		return 1;
	}
	
}
