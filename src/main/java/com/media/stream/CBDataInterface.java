package com.media.stream;

/**
 * Callback contract through which native stream code hands video frame data, with size, to Java.
 */
public interface CBDataInterface {

	public int StackFrameDataCallBack(int pHandle, byte[] input, int inputSize, int width, int height, int timeStamp, int rtspC);
}
