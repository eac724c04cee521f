package com.torderio.wuyicommon.mp3;

/**
 * LAME MP3 encoder in libmp3lame (src/main/jni/simple_lame.c), which CXGameActivity loads. One
 * encoder at a time: init starts it, close ends it.
 */
public class SimpleLame {
	public native static void init(int inSamplerate, int outChannel, int outSamplerate, int outBitrate);

	/**
	 * Encodes 16-bit samples into mp3buf and returns the count of MP3 bytes written there.
	 */
	public native static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf);

	/**
	 * Writes LAME's last frames into mp3buf and returns their byte count.
	 */
	public native static int flush(byte[] mp3buf);

	public native static void close();
}
