/*
 * Mutable holder for one media frame's bytes, length, timestamp and kind.
 */
package com.tellator.pernet.rtsp;

public final class TSourceFrame {

	public byte[] iData = null;
	public int iLen;
	public int iPTS;
	public char iReserved;
	public byte Framekind;

}
