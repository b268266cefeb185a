/*
 * Wraps a native AAC decoder. Loading both native libraries in the static block makes the native
 * methods callable. The constructor stores the handle that native code returns, and DecodeOneFrame
 * passes that handle with the input and output buffers to the native decode.
 */
package com.dalravik.aac;

import android.util.Log;

import java.nio.ByteBuffer;

public class aacDecode {
	
	static 
    {
	    System.loadLibrary("aac");
		System.loadLibrary("aacDecoder");
    }

    private long aacdecoder = 0 ;

    public aacDecode()
    {
        aacdecoder = native_aac_createDecoder();
		Log.d("aacDecode create decoder.", aacdecoder + "");
    }

    public void Cleanup()
    {
       
    }
    
    public int DecodeOneFrame (ByteBuffer pInBuffer, int nInputSize, ByteBuffer pOutBuffer) 
    {
        // Passed to native code as the largest number of bytes it may write into pOutBuffer.
        int outSize = 4096;
    	return native_aac_avDecode((int)aacdecoder, pInBuffer, nInputSize, pOutBuffer, outSize);
    }
    
    private static native int native_aac_createDecoder();

    private static native int native_aac_avDecode(int handle, ByteBuffer pInBuffer, int nInputSize, ByteBuffer pOutBuffer, int nBufferMaxSize);
}
