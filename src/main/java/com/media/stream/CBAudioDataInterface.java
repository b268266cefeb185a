/*
 * Callback contract through which native stream code hands audio data to Java.
 */
package com.media.stream;

public interface CBAudioDataInterface {

	public int StackAudioDataCallBack(int pHandle, byte[] input, int inputSize, int timeStamp, int rtspC);
}
