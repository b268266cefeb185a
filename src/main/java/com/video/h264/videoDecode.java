package com.video.h264;

import java.nio.ByteBuffer;

/**
 * H.264 decoder in a native library: each frame becomes RGB565 pixels of the size given to
 * InitDecoder.
 */
public class videoDecode {

	static {
		System.loadLibrary("h264Decoder");
	}

	private int h264decoder = 0;

	public int InitDecoder(int width, int height, int format) {
		h264decoder = native_h264_createDecoder(width, height, format);
		return h264decoder;
	}

	public void Cleanup() {
		native_h264_destroyDecoder(h264decoder);
		h264decoder = 0;
	}

	/**
	 * Returns the bytes written to pOutBuffer, 0 while no picture is ready.
	 */
	public int DecodeOneFrame(ByteBuffer pInBuffer, int nInputSize, ByteBuffer pOutBuffer) {
		return native_h264_decode(h264decoder, pInBuffer, nInputSize, pOutBuffer, pOutBuffer.capacity());
	}

	private static native int native_h264_createDecoder(int width, int height, int format);

	private static native int native_h264_decode(int handle, ByteBuffer pInBuffer, int nInputSize, ByteBuffer pOutBuffer, int nBufferMaxSize);

	private static native void native_h264_destroyDecoder(int handle);
}
