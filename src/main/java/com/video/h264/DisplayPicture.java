/*
 * Decodes video frames on a background thread and shows them as RGB_565 bitmaps. Decode_Start
 * records the picture size, sizes pRGBBuffer, creates the decoders and frameHandler, and then
 * starts the thread. That thread polls MEPlayerCore.mPacket, decodes each frame into the shared
 * pRGBBuffer and posts STATE_MSG_VIDEO_ID to frameHandler. The handler copies the buffer into a
 * new bitmap, optionally saves it as a JPEG, and sets it on VideoPlay.mImageView. Decode_stop
 * clears isDecoding, and the loop then posts to myhandler to blank the view.
 */
package com.video.h264;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalravik.aac.aacDecode;
import com.tellator.pernet.activity.VideoPlay;
import com.tellator.pernet.rtsp.MEPlayerCore;
import com.tellator.pernet.rtsp.TSourceFrame;
import com.tellator.pernet.utils.Constant;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Runs a decode thread that takes frames from MEPlayerCore.mPacket, decodes them into pRGBBuffer
 * and posts them to frameHandler for display in VideoPlay.mImageView.
 */
public class DisplayPicture 
{
    static int nindex = 0;
    static int cnt = 0;
    static int totalnum=0;
    
    /**
     * These are passed to deQueue to select the video or the audio stream.
     */
    private static final int videoIndex = 0;
    private static final int audioIndex = 1;
	
    /**
     * frameHandler acts only on STATE_MSG_VIDEO_ID; audio messages fall to its default case.
     */
    public static final int STATE_MSG_AUDIO_ID = 0x01;
    public static final int STATE_MSG_VIDEO_ID = 0x10;
    
    private static final String ALBUM_PATH = "/sdcard/";
    
    /**
     * These defaults are replaced by the arguments of Decode_Start.
     */
    private int VideoWidth = 352;
    private int VideoHeight = 288;
    private int VideoFormat = 0;
    private videoDecode videoDecoder = null;
    private aacDecode aacDecoder = null;

    private Handler frameHandler = null;
    private Bitmap bm = null;
    /**
     * Decode_stop writes this from its caller's thread and the decode thread reads it, so volatile
     * makes the change visible to the loop.
     */
    private volatile boolean isDecoding = false;  
    /**
     * Every frame reuses this buffer, and the handler reads it as RGB_565. It must therefore hold
     * at least width*height*2 bytes, for example 352x288 needs 202752; Decode_Start enlarges it
     * for a larger picture.
     */
    private ByteBuffer pRGBBuffer = ByteBuffer.allocate(2286144);  
    /**
     * The AAC decoder writes into this, reset to position 0 before each frame.
     */
    private ByteBuffer  pAudioOutBuffer = ByteBuffer.allocate(2048);  
    private Thread ThreadDecode= null;
    int iMinBufSize = 0;
    
   /**
    * Created when the object is constructed, so it runs on the constructing thread's Looper.
    */
   final Handler myhandler=new Handler()
   {
	   public void handleMessage(Message msg)
	   {
		   VideoPlay.mImageView.setImageBitmap(null);
		   VideoPlay.mImageView.postInvalidate();
		   super.handleMessage(msg);
	   }
   };

	
    /**
     * frameHandler is created here, so the caller's thread needs a Looper. The decoder is
     * initialised before the thread starts.
     */
    public void Decode_Start(int VideoFormatWidth, int VideoFormatHeight, int VideoFormatType)
    {
    	VideoWidth = VideoFormatWidth;
    	VideoHeight = VideoFormatHeight;
    	VideoFormat = VideoFormatType;
    	// For example, 640x480 needs 614400 bytes and keeps the default buffer, while 1920x1080
    	// needs 4147200 and gets a new one.
    	if (pRGBBuffer.capacity() < VideoWidth * VideoHeight * 2)
    	{
    		pRGBBuffer = ByteBuffer.allocate(VideoWidth * VideoHeight * 2);
    	}
    	
        videoDecoder = new videoDecode();
        
        videoDecoder.InitDecoder(VideoWidth, VideoHeight, VideoFormat);
        
        aacDecoder = new aacDecode();
        // This is set before the thread starts, so the loop's first check does not end it at once.
        isDecoding = true;
                
       frameHandler = new Handler()
     {
         public void handleMessage(Message msg)
         {
             switch (msg.what)
             {
	             case STATE_MSG_VIDEO_ID:
	         		 VideoPlay.mImageView.invalidate();
	        	     if (bm != null) 
		 	         {
		 	              // Each video message creates a new bitmap, so the previous one is
		 	              // recycled first.
		 	              bm.recycle();
		 	         }

					 if(VideoWidth > 0 && VideoHeight > 0)
					 {
		 			     bm = Bitmap.createBitmap(VideoWidth, VideoHeight, Bitmap.Config.RGB_565);

		 			     // copyPixelsFromBuffer reads from the current position, which the decoder
		 			     // may have moved, so it is rewound to 0.
		 			     pRGBBuffer.position(0);
		 			     bm.copyPixelsFromBuffer(pRGBBuffer);
		 			     
		 			     // capture picture
		 			     if(VideoPlay.mSnapPicture)
		 			     {
		 			    	 try
		 					 {	
		 			    		if(Constant.imagePath != null && !Constant.imagePath.endsWith("/"))
								{
		 			    			// For example, "/sdcard/pics" becomes "/sdcard/pics/", so the
		 			    			// file name below lands inside the folder.
		 			    			Constant.imagePath = Constant.imagePath + "/";
								}
		 			    		
		 			    		// create folder
		 			    		File d=new File(Constant.imagePath); 
		 						if (!d.exists())
		 						{
									// mkdir creates only the last folder level, so the parent must
									// already exist.
									d.mkdir();
		 						} 

		 						Date currentTime = new Date();
		 						SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); 
		 						String dateString = formatter.format(currentTime);
		 						
								// The name is videoName followed by the time to the second, so two
								// snaps in the same second share a name and the second one
								// overwrites the first.
								String JpgFilename = Constant.imagePath + Constant.videoName + dateString +".jpeg";
								
								File myCaptureFile = new File(JpgFilename);
							    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
							    try
							    {
							    	bm.compress(Bitmap.CompressFormat.JPEG, 80, bos); 
							    	bos.flush();
							    }
							    finally
							    {
							    	bos.close();
							    }
							    
							    //update gallery
							    Intent intent =  new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); 
						        Uri uri = Uri.fromFile(new File(JpgFilename)); 
						        intent.setData(uri);
						        // This broadcast asks the media scanner to index the new file so
						        // that galleries list it.
						        Constant.mContext.sendBroadcast(intent);
						        // The flag is cleared only after a successful save; on an I/O
						        // error it stays set and the next frame tries again.
						        VideoPlay.mSnapPicture = false;
		 					} 
		 					catch (FileNotFoundException e) 
		 					{
								e.printStackTrace();
		 					}
		 					catch (IOException e) 
		 					{
								e.printStackTrace();
		 					} 
		 			     }
		 			     
		 			     VideoPlay.mImageView.setImageBitmap(bm);
		 			     
		 			     VideoPlay.mImageView.postInvalidate();// needs a redraw, otherwise nothing is shown
					 }
					 else
					 {
						 Log.e("---Robin---", "VideoWidth: " + VideoWidth + " VideoHeight = " + VideoHeight);
					 }
		            break;
	             default:
	                break;
             }
         }
     };
      
     ThreadDecode= new Thread(new Runnable()
     {
		public synchronized void run()
		{		
			
			Log.d("Decoder","run");
			Decode();
		}
     });
    
     ThreadDecode.setPriority(Thread.NORM_PRIORITY);
     ThreadDecode.start();
    }
    
    /**
     * Polls every 20 ms until Decode_stop clears isDecoding, then posts to myhandler to blank the
     * view.
     */
    void Decode()
    {
        while(true)
        {  
        	if( !isDecoding )
        	{
            	// Decode finished, send stop message
        		myhandler.sendMessage(myhandler.obtainMessage());
            	break;
        	}	        
	        try
			{	  
				Thread.sleep( 20 );  
			}
		    catch(Exception e)
		    {
		      e.printStackTrace();
		    }
	        
	        
	        // isDecoding is re-checked for every frame, so a stop ends the drain after the current
	        // frame.
	        while( !MEPlayerCore.mPacket.isEmpty() && isDecoding )
	        {
	        	// If deQueue yields null, the field access below throws, and the catch logs it and
	        	// moves on.
	        	TSourceFrame mFrame = MEPlayerCore.mPacket.deQueue(DisplayPicture.videoIndex, 0);
	        	 
		         try
		         {            
		            ByteBuffer pInBuffer = ByteBuffer.wrap(mFrame.iData, 0, mFrame.iLen);
		            pInBuffer.position(0);
		            if(pRGBBuffer != null)
	            	{
		            	pRGBBuffer.position(0);
	            	} 

	            	int VideoPTS = mFrame.iPTS;
	            	
	            	int iLen = 0;
	            	// Decode_stop cleans up under the same lock, so Cleanup cannot run during a
	            	// decode. Once the field is null, entering this block throws, the catch logs
	            	// it, and the outer check ends the loop.
	            	synchronized (videoDecoder) 
		    		{
	            		iLen = videoDecoder.DecodeOneFrame(pInBuffer, mFrame.iLen, pRGBBuffer);
	    			}

	            	// audio decoding, currently disabled
	            	boolean bDisableAudio = false;
	            	while(bDisableAudio)
	            	{
	            		TSourceFrame mAudioFrame = MEPlayerCore.aPacket.deQueue(DisplayPicture.audioIndex, VideoPTS);
	            		if(mAudioFrame != null)
	            		{
	            			ByteBuffer pAudioInBuffer = ByteBuffer.wrap(mAudioFrame.iData, 0, mAudioFrame.iLen);
	            			pAudioInBuffer.position(0);
	            			if(pAudioOutBuffer != null)
	            			{
	            				pAudioOutBuffer.position(0);
	            			} 

	            			int nAudioOut;
	            			synchronized (aacDecoder) 
	            			{
	            				nAudioOut = aacDecoder.DecodeOneFrame(pAudioInBuffer, mAudioFrame.iLen, pAudioOutBuffer);
	            			}
	            			try
	            			{
	            				Log.d("decode audio","nAudioOut: " + nAudioOut + " totalnum: " + totalnum);
	            			}
	            			catch(Exception e)
	            			{
	            				e.printStackTrace();
	            			}

	            			Thread.sleep( 20 );  
	            			Message msg1 = frameHandler.obtainMessage(STATE_MSG_AUDIO_ID);
	            			msg1.sendToTarget();
	            		}
	            	}
	            	// A positive length means a picture was written to pRGBBuffer. The 20 ms sleep
	            	// before posting paces display to at most about 50 frames per second.
	            	if(iLen > 0)
	            	{
		            	 Thread.sleep( 20 );  
		          		 Message msg = frameHandler.obtainMessage(STATE_MSG_VIDEO_ID);
		                 msg.sendToTarget();
		                 // This also sends an extra message with what 0, which frameHandler drops
		                 // in its default case.
		                 frameHandler.sendMessage(frameHandler.obtainMessage());
	            	}
	            	else
	            	{
	            		 Log.d("decode statu","decode fail.........");
	            	}
	             }
		        catch(Exception e)
				{
	            	e.printStackTrace();
	            }
	         }
	        
        }
    }

    /**
     * Clearing isDecoding ends the decode loop. Each decoder is cleaned up under its own lock, and
     * the inner re-check prevents a second Cleanup.
     */
    public void Decode_stop() throws InterruptedException
    {
    	// This is set first so the loop stops taking frames before the decoders are cleaned up.
    	isDecoding = false;
    	
   	 	if( videoDecoder != null)	
	    {
	    	 synchronized (videoDecoder) 
	    	 {
	    		 if(videoDecoder != null)
	    		 {
	    			 videoDecoder.Cleanup();
	    			 videoDecoder = null;
	    		 }
		    }
	    }  
   	 	// The AAC decoder is cleaned up the same way even though its decode path never runs.
   	 	if( aacDecoder != null)	
	     {
	    	 synchronized (aacDecoder) 
	    	 {
	    		 if(aacDecoder != null)
	    		 {
	    			 aacDecoder.Cleanup();
	    			 aacDecoder = null;
	    		 }
		     }
	     }
     }
}
