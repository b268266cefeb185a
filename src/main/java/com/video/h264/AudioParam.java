/*
 * Holds the channel setting, sample encoding and sample rate for one audio track.
 */
package com.video.h264;

class AudioParam
{
	int mChannel;
	int mSampBit;
	int mFrequency;
}
