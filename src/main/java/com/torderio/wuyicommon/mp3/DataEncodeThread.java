package com.torderio.wuyicommon.mp3;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;

/**
 * Encodes the recorded PCM from the ring buffer into MP3 on its own looper thread. Each periodic
 * notification of the recorder encodes what the buffer holds; PROCESS_STOP encodes the rest, flushes
 * LAME and ends the thread.
 */
public class DataEncodeThread extends Thread implements AudioRecord.OnRecordPositionUpdateListener {
	static final int PROCESS_STOP = 1;
	private RingBuffer ringBuffer;
	private FileOutputStream os;
	private byte[] buffer;
	private short[] samples;
	private byte[] mp3Buffer;
	private Handler handler;
	private CountDownLatch handlerReady = new CountDownLatch(1);

	public DataEncodeThread(RingBuffer ringBuffer, FileOutputStream os, int bufferSize) {
		this.ringBuffer = ringBuffer;
		this.os = os;
		buffer = new byte[bufferSize];
		samples = new short[bufferSize / 2];
		// LAME's worst case: 1.25 bytes a sample plus 7200
		mp3Buffer = new byte[(int) (7200 + samples.length * 1.25)];
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == PROCESS_STOP) {
					while (processData() > 0) {
					}
					write(SimpleLame.flush(mp3Buffer));
					SimpleLame.close();
					Looper.myLooper().quit();
				}
			}
		};
		handlerReady.countDown();
		Looper.loop();
	}

	/**
	 * Waits until the thread's handler exists.
	 */
	public Handler getHandler() {
		try {
			handlerReady.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return handler;
	}

	@Override
	public void onMarkerReached(AudioRecord recorder) {
	}

	@Override
	public void onPeriodicNotification(AudioRecord recorder) {
		processData();
	}

	private int processData() {
		int readSize = ringBuffer.read(buffer, buffer.length);
		if (readSize > 0) {
			ByteBuffer.wrap(buffer, 0, readSize).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples, 0, readSize / 2);
			write(SimpleLame.encode(samples, samples, readSize / 2, mp3Buffer));
		}
		return readSize;
	}

	private void write(int encodedSize) {
		if (encodedSize > 0) {
			try {
				os.write(mp3Buffer, 0, encodedSize);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
