/*
 * Describes the PCM sample layout used for recording, pairing a byte size with the matching
 * AudioFormat encoding constant.
 */
package com.torderio.wuyicommon.mp3;

import android.media.AudioFormat;

/**
 * PCM sample format of the recording.
 */
public enum PCMFormat {
	/**
	 * Two bytes hold one 16-bit sample.
	 */
	PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);

	private int bytesPerFrame;
	private int audioFormat;

	PCMFormat(int bytesPerFrame, int audioFormat) {
		this.bytesPerFrame = bytesPerFrame;
		this.audioFormat = audioFormat;
	}

	public int getBytesPerFrame() {
		return bytesPerFrame;
	}

	public int getAudioFormat() {
		return audioFormat;
	}
}
