package com.media.stream;

/**
 * Plain holder for a codec id, frame width and height, and a status code.
 */
public class MediaType {
    public int codec_id;
    public int nWidth;
    public int nHeight;
    public int nStatusCode;
}
