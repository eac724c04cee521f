/*
 * Records microphone PCM audio on a background thread and passes it through a ring buffer to an
 * encode thread that writes an MP3 file. getInstance creates the single recorder and starts its
 * run loop. startRecording opens the recorder, ring buffer, LAME encoder and output file, sets
 * isRecording and wakes the loop, which copies each read into the ring buffer. stopRecording or
 * cancelRecording clears isRecording; the loop then releases the recorder, and for a stop it
 * finishes the encode thread before closing the file and waking any waiting start. State changes
 * are reported to Lua.
 */
package com.torderio.wuyicommon.mp3;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;

import com.torderio.wuyicommon.PlatformMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Mp3Recorder implements Runnable {
	/**
	 * 录音机句柄
	 */
	private AudioRecord audioRecord = null;
	/**
	 * 声音文件的输出流
	 */
	private FileOutputStream os = null;
	/**
	 * 采样率
	 */
	private int samplingRate;
	/**
	 * 声道个数声道数目，CHANNEL_CONFIGURATION_MONO（单声道）或者
	 * CHANNEL_CONFIGURATION_STEREO（立体声）
	 */
	private int channelConfig;
	/**
	 * 声音格式,这里是PCM 16bit
	 */
	private PCMFormat audioFormat;
	/**
	 * 环形缓冲区
	 */
	private RingBuffer ringBuffer;
	/**
	 * Holds one AudioRecord read of bufferSize bytes before it is copied into ringBuffer; it is
	 * allocated in initAudioRecorder.
	 */
	private byte[] buffer;
	/**
	 * 缓冲区大小
	 */
	private int bufferSize;

	/**
	 * 录音对象
	 */
	private static Mp3Recorder instance = null;
	/**
	 * Uses the values listed at getState; cancelRecording writes 3 directly without notifying Lua.
	 */
	private int m_state;
	/**
	 * DataEncodeThread
	 */
	private DataEncodeThread encodeThread;
	/**
	 * The output file, named from the recording count that Lua returns.
	 */
	private File mp3File;
	/**
	 * 是否正在运行
	 */
	private volatile boolean isRecording = false;
	/**
	 * LAME编码比特率
	 */
	private static final int BIT_RATE = 12;
	/**
	 * 默认录音采样率
	 */
	private static final int DEFAULT_SAMPLING_RATE = 8000;
	/**
	 * 每帧采样数，缓冲区大小按其整数倍对齐
	 */
	private static final int FRAME_COUNT = 160;

	/**
	 * 单例模式
	 */
	public static Mp3Recorder getInstance() {
		// The first call also starts the worker thread, which blocks in run() until
		// startRecording() sets isRecording and notifies it.
		if (Mp3Recorder.instance == null) {
			Mp3Recorder.instance = new Mp3Recorder();
			new Thread(Mp3Recorder.instance).start();
		}

		return Mp3Recorder.instance;
	}

	/**
	 * 获取当前录音状态 0,未录音 1,录音 2,结束录音 3,取消录音
	 */
	public int getState(){

		return m_state;
	}
	
	/**
	 * Stores the state and passes its decimal text to the Lua handler on the calling thread, which
	 * is the worker thread when run() ends a session.
	 */
	public void setState(int val) {
		this.m_state = val;
		String str = Integer.toString(m_state);
		PlatformMgr.callLua("CXChatVoice_onState", str);
	}
	
	/**
	 * 构造函数
	 */
	public Mp3Recorder() {
		this(DEFAULT_SAMPLING_RATE, AudioFormat.CHANNEL_IN_MONO,
				PCMFormat.PCM_16BIT);
	}

	/**
	 * 构造函数
	 */
	public Mp3Recorder(int samplingRate, int channelConfig,
			PCMFormat audioFormat) {
		this.samplingRate = samplingRate;
		this.channelConfig = channelConfig;
		this.audioFormat = audioFormat;
		this.m_state = 0;
	}

	/**
	 * 开始录音
	 */
	@Override
	public void run() {
		// Each pass of this loop is one recording session, from a start notification to the
		// shutdown block.
		while (instance != null) {
			// 等待开始录音的通知
			synchronized (this) {
				try {
					while (!isRecording) {
						wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// 标记为正在录音
				isRecording = true;
			}

			// 上次监测时间
			long tmptime = System.currentTimeMillis();

			// 开始录音
			while (isRecording) {
				int volume = 0;
				// AudioRecord.read returns a negative error code on failure, so only positive
				// counts are copied; the ring buffer may accept fewer bytes than offered when it
				// is nearly full.
				int readSize = audioRecord.read(buffer, 0, bufferSize);
				if (readSize > 0) {
					ringBuffer.write(buffer, readSize);
					// 粗略计算音量
					for (int i = 0; i < buffer.length; i += 100) {
						volume += buffer[i] * buffer[i];
					}
				}
				// 每200毫秒监测一次
				if (System.currentTimeMillis() - tmptime > 200) {
					tmptime = System.currentTimeMillis();
				}
			}
			// A start waits until this session is shut down and notified.
			synchronized (this) {
				try {
					System.out.println("audioRecord.stop();");
					audioRecord.stop();
					audioRecord.release();
					audioRecord = null;
					// A cancel reports 0 and skips the encoder shutdown; a normal stop reports 2
					// and drains the encoder first.
					if( m_state == 3)
					{
						setState(0);
					}
					else
					{
						setState(2);
						// PROCESS_STOP tells the encode thread to finish; joining before the close keeps
						// its last writes ahead of os.close().
						Message msg = Message.obtain(encodeThread.getHandler(),
								DataEncodeThread.PROCESS_STOP);
						msg.sendToTarget();
						// 等待编码线程结束
						encodeThread.join();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					if (os != null) {
						try {
							os.close();
						} catch (IOException e) {

							e.printStackTrace();
						}
					}
				}
				// Wakes startRecording callers that are waiting for audioRecord to become null.
				notifyAll();
			}

		}

	}

	/**
	 * 开始录音
	 */
	public synchronized void startRecording() {
		// A stopped session that is still shutting down ends first.
		while (!isRecording && audioRecord != null) {
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// 判断是否已经在运行
		if (!isRecording) {
			System.out.println("Start recording");
			if (audioRecord == null) {
				try {
					initAudioRecorder();
				} catch (IOException e) {
					e.printStackTrace();
					audioRecord.release();
					audioRecord = null;
					return;
				}
			}
			System.out.println("audioRecord.startRecording();");
			audioRecord.startRecording();
			setState(1);
			isRecording = true;
			// The worker thread waits on this same monitor in run(), so notify() lets it start
			// reading.
			notify();
		}
	}

	/**
	 * 取消录音
	 */
	public synchronized void cancelRecording() {
		m_state = 3;
		isRecording = false;
	}

	/**
	 * 结束录音
	 */
	public synchronized void stopRecording() {
		isRecording = false;
	}

	/**
	 * 初始化录音器
	 * 
	 * @throws IOException
	 */
	private void initAudioRecorder() throws IOException {
		// Rounds the minimum buffer up to a whole number of FRAME_COUNT frames, e.g. 1000 bytes at
		// 2 bytes per frame gives 500 frames, plus 140 gives 640 frames, so bufferSize is 1280.
		int bytesPerFrame = audioFormat.getBytesPerFrame();
		int frameSize = AudioRecord.getMinBufferSize(samplingRate,
				channelConfig, audioFormat.getAudioFormat()) / bytesPerFrame;
		if (frameSize % FRAME_COUNT != 0) {
			frameSize += (FRAME_COUNT - frameSize % FRAME_COUNT);
		}
		bufferSize = frameSize * bytesPerFrame;
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				samplingRate, channelConfig, audioFormat.getAudioFormat(),
				bufferSize);
		// Room for ten reads gives the encode thread slack before writes are dropped.
		ringBuffer = new RingBuffer(bufferSize * 10);
		buffer = new byte[bufferSize];

		// 初始化LAME Mp3 Encoder
		SimpleLame.init(samplingRate, 1, samplingRate, BIT_RATE);

		String recCount = PlatformMgr.callLua("CXChatVoice_getRecCount", "");
		System.out.println("recCount:" + recCount);

		// Any IOException here, including a missing tmp directory, propagates to startRecording.
		mp3File = new File(String.format(Cocos2dxHelper.getCocos2dxWritablePath() +"/tmp/recording%s.mp3",
				recCount));
		os = new FileOutputStream(mp3File);
		encodeThread = new DataEncodeThread(ringBuffer, os, bufferSize);
		encodeThread.start();
		// The encode thread gets position callbacks on its own handler every FRAME_COUNT frames.
		audioRecord.setRecordPositionUpdateListener(encodeThread,
				encodeThread.getHandler());
		audioRecord.setPositionNotificationPeriod(FRAME_COUNT);
	}
}
