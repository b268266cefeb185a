package com.video;

/**
 * Media parameters that the RTSP stack reports for a stream.
 */
public class VideoFrameInfor {
	public int VideoWidth = 0;
	public int VideoHeight = 0;
	public int VideoFormat = 0;
	public int VideoStatus = 0;
}
