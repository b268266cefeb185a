/*
 * Drives a native RTSP client through an int handle. Create opens a session for a URL and keeps
 * the handle that Play, Stop, GetOneFrame, GetMediaParameter and both callback registrations pass
 * to native code, so Create must be called before any of them. The registration methods hand new
 * streamDataHandle and streamAudioDataHandle objects to native code, which later calls them with
 * frame and audio data. A static flag shared by all instances lets constructors set up the native
 * environment until activeTaskScheduler enters the scheduler loop, which does not return while it
 * runs.
 */
package com.media.stream;

import android.util.Log;

import com.video.VideoFrameInfor;

import java.nio.ByteBuffer;

public class stackRtsp {
	
	static 
    {
		// A load failure is only logged, so the class still initializes and each later native call
		// throws UnsatisfiedLinkError instead.
		try
		{
		    System.loadLibrary("stackRtsp");
		}
        catch(UnsatisfiedLinkError e)
        {
        	Log.d("stackRtsp", "Couldn't load lib: stackRtsp  - " + e.getMessage());
        }   
    }

    private int ptrStackRtsp = 0 ;
	/**
	 * Shared by every instance: it stays true until activeTaskScheduler clears it, and each
	 * constructor checks it.
	 */
	private static volatile boolean isFirstPlaying = true;
    /**
     * Passed to every native_getMediaParameter call of this instance as the object to fill.
     */
    VideoFrameInfor autmpFrameInfor = new VideoFrameInfor();

    public stackRtsp()
    {
    	// Each instance constructed before the scheduler loop starts initializes the native
    	// environment again; later instances skip it.
    	if(isFirstPlaying){
			Log.d("stackRtsp","---------stackRtsp isFirstPlaying" + isFirstPlaying);
			native_initBasicUsageEnvironment();
		}
    }

    public int Create(String Url)
    {
    	// Until this runs the handle is 0, and 0 is what Play, Stop and the other calls would pass
    	// to native code.
    	ptrStackRtsp = native_initialize(Url);
        return ptrStackRtsp;
    }

    public void Cleanup()
    {
       
    }
    
    public native int native_setAudioDataCallBack(CBAudioDataInterface callback); //设置数据回调
    
    public native int native_resetAudioDataCallBack(CBAudioDataInterface callback); //重置数据回调
    
    public native int native_setFrameDataCallBack(CBDataInterface callback); //设置数据回调
    
    public native int native_resetFrameDataCallBack(CBDataInterface callback); //重置数据回调
    
    public native int native_processAudioData(int this_, int audiodatamode); //设置数据处理模式
    
    public native int native_processFrameData(int this_, int datafunction); //设置数据处理模式
    
    public VideoFrameInfor GetMediaParameter()
    {
        // Returns whatever native code returns, which may or may not be autmpFrameInfor.
        return native_getMediaParameter(ptrStackRtsp, autmpFrameInfor);
    }
    
    public int GetOneFrame(ByteBuffer pOutBuffer) 
    {
    	return native_getOneFrame(ptrStackRtsp, pOutBuffer);
    }

	public int registerCallback() {
		// A new handler is created on each call, and the callback is set before processing is
		// switched on for this handle with mode 0.
		streamDataHandle streamData = new streamDataHandle();//定义一个streamDataHandle接口的实现streamData
		this.native_setFrameDataCallBack(streamData);    //传递callback给C++			            
		return this.native_processFrameData(ptrStackRtsp, 0);
	}
	
	public int registerAudioCallback() {
		streamAudioDataHandle streamAudioData = new streamAudioDataHandle();
		this.native_setAudioDataCallBack(streamAudioData);    //传递callback给C++
		return this.native_processAudioData(ptrStackRtsp, 0); 
	}
	
	public int Play(){
		return native_startPlaying(ptrStackRtsp);
	}
	
	public int Stop(){
		return native_stopPlaying(ptrStackRtsp);
	}

    
    private static native int native_stopPlaying(int handle);
    
    private static native int native_startPlaying(int handle);
    
    private static native int native_initialize(String Url);

    private static native int native_getOneFrame(int handle, ByteBuffer pOutBuffer);
    
    private static native VideoFrameInfor native_getMediaParameter(int handle, VideoFrameInfor frameInfor);

    private static native void native_taskSchedulerLoop();
    
    private static native void native_initBasicUsageEnvironment(); 
    
    /**
     * The loop is entered once: native_taskSchedulerLoop does not return while it runs, so the
     * flag is cleared, under the class lock, before it is entered.
     */
    public void activeTaskScheduler(){
    	synchronized (stackRtsp.class) {
    		if (!isFirstPlaying)
    			return;
    		isFirstPlaying = false;
    	}
        native_taskSchedulerLoop();
    }
}
