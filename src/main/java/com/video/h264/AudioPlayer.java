/*
 * Plays PCM audio through an AudioTrack in stream mode, which the constructor builds and starts.
 * The constructor's call to createAudioTrack also calls play(). That creates a Handler on the
 * calling thread and starts a worker thread that sleeps 20 ms and posts to the handler only when
 * given a non-zero size. The handler writes 2048 bytes of mData to the track. stop() stops and
 * releases the track and drops the parameters.
 */
package com.video.h264;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class AudioPlayer 
{
	private static final String TAG = "AudioPlayer";
	private AudioTrack mAudioTrack;

	private AudioParam mAudioParam;
	private Thread ThreadAudioPlay = null;
	private byte[] mData;
	private Handler mHandler;
	/**
	 * createAudioTrack sets mPrimePlaySize to twice the minimum buffer, but the handler overwrites
	 * it with 2048 before each write. mPlayOffset is reset to 0 after each write, so every write
	 * starts at the beginning of mData.
	 */
	private int mPlayOffset = 0, mPrimePlaySize = 0;
	
	public AudioPlayer()
	{
		mAudioParam = new AudioParam();
		mAudioParam.mFrequency = 8000;
		mAudioParam.mChannel = 2;
		mAudioParam.mSampBit = AudioFormat.ENCODING_PCM_16BIT;
		
		// The handler writes exactly 2048 bytes from this array, so any array stored in mData must
		// hold at least that many.
		mData = new byte[2048];
		
        // If creation fails, the error is only printed and mAudioTrack stays null, so the
        // handler's write would throw inside its own catch.
        try 
		{
            createAudioTrack();
		}
		catch (Exception e) 
		{
            e.printStackTrace();
        } 
	}
    public boolean play() 
    {
        // A Handler built without a Looper argument binds to the calling thread's Looper, so
        // play() must run on a thread that has one.
        mHandler = new Handler() 
        {
            @Override
            public void handleMessage(Message msg) 
            {
                try 
                {
                     mPrimePlaySize = 2048;
                     Log.d("","---------play is start. " + mData[0] + " " + mData[1]);
					 mAudioTrack.write(mData, mPlayOffset, mPrimePlaySize);
                     mPlayOffset += mPrimePlaySize;
                     
                     Log.d("","---------play is end.");
                     mPlayOffset = 0;
                } 
                catch (Exception e) 
                {
                    e.printStackTrace();
                }
            }
        };
        
        ThreadAudioPlay= new Thread(new Runnable()
        {
        		
        	void play(byte[] data, int size)
    				{
    					try
    					{	  
    						Thread.sleep( 20 );  
    					}
    				    catch(Exception e)
    				    {
    				      e.printStackTrace();
    				    }
    					if(size != 0)
    					{
    						mData = data;
    						mHandler.sendMessage(mHandler.obtainMessage());
    					}
    				}
        	public synchronized void run()
    		{
        		Log.d("ThreadAudioPlay","player");
				// With size 0 the check in play(data, size) skips the post, so the thread ends
				// after its 20 ms sleep.
				play(null,0);
			}
        });

        ThreadAudioPlay.setPriority(Thread.NORM_PRIORITY);
        ThreadAudioPlay.start();
        return true;
    }
    
    public boolean pause() 
    {
    	return true;    
    }
    
    public boolean stop() 
    {
    	releaseAudioTrack();
    	return true;
    }
    
    private void createAudioTrack() throws Exception 
    {
        // Get minimum buffer size
        int iMinBufSize = AudioTrack.getMinBufferSize(mAudioParam.mFrequency,
                mAudioParam.mChannel, mAudioParam.mSampBit);
        // For example, a minimum of 1024 bytes gives 2048 here.
        mPrimePlaySize = iMinBufSize * 2;
        
        Log.d(TAG, "mPrimePlaySize = " + mPrimePlaySize);
        
        mAudioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                mAudioParam.mFrequency,
                mAudioParam.mChannel,
                mAudioParam.mSampBit,
                iMinBufSize,
                AudioTrack.MODE_STREAM);
        // The track is started before any data arrives; in stream mode it plays whatever later
        // writes supply.
        mAudioTrack.play();
        play();

    }
    
    private void releaseAudioTrack()
    {
    	if(mAudioParam != null)
    	{
    		mAudioParam = null;
    	}
    	
    	// stop() comes before release(), and the field is nulled so a second stop() skips this
    	// block.
    	if(mAudioTrack != null)
    	{
    		mAudioTrack.stop();
    		mAudioTrack.release();
    		mAudioTrack = null;
    	}
    }
}
