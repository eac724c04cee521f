/*
 * Runs the app under Robolectric and drives voice recording through GameHandler.RecordVoice
 * commands. Each test then checks the CXChatVoice Lua callbacks in the app's output, and the MP3
 * file the recorder leaves in the writable folder. The fake microphone source has to be installed
 * before launch(), so that the recorder reads the tone. One test also checks RingBuffer's
 * capacity, wrap-around and overrun rules directly.
 */
package com.torderio.wuyi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torderio.wuyicommon.GameHandler;
import com.torderio.wuyicommon.mp3.Mp3Recorder;
import com.torderio.wuyicommon.mp3.RingBuffer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;

public class VoiceTest extends AppTest {
	@Before
	public void start() throws Exception {
		// The microphone hears a 440 Hz tone.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			private int sample;

			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// Writes 16-bit little-endian samples, so a trailing odd byte is left unwritten.
				// sample is a field and keeps counting across reads, so the tone carries on
				// without a break.
				for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
					short value = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 8000));
					data[i] = (byte) value;
					data[i + 1] = (byte) (value >> 8);
				}
				return size;
			}
		});
		launch();
	}

	private void recordOnce() throws Exception {
		send(GameHandler.RecordVoice, "start");
		// State 1 must already be the last output line when send returns, so start reports it
		// synchronously.
		assertTrue(out().endsWith(lua("CXChatVoice_onState", "1") + "\n"));
		Thread.sleep(300);
		send(GameHandler.RecordVoice, "stop");
		// State 2 can come later than the send, so the test waits for it instead of checking the
		// output at once.
		waitFor(lua("CXChatVoice_onState", "2"));
		Thread.sleep(300);
		byte[] mp3 = Files.readAllBytes(new File(writable(), "tmp/recording.mp3").toPath());
		// An MPEG audio frame first, and more than LAME's flush of an empty stream
		assertEquals(0xff, mp3[0] & 0xff);
		// 0xff followed by the top three bits of the next byte is the 11-bit MPEG frame sync.
		assertEquals(0xe0, mp3[1] & 0xe0);
		assertTrue(mp3.length > 1000);
	}

	@Test
	public void recordsTheMicrophoneToMp3TwiceOver() throws Exception {
		recordOnce();
		assertTrue(out().contains(lua("CXChatVoice_getRecCount", "")));
		recordOnce();
	}

	@Test
	public void startsRightAfterCreationAndAgainRightAfterAStop() throws Exception {
		synchronized (Mp3Recorder.getInstance()) {
			// The start comes before the new worker waits for it.
			send(GameHandler.RecordVoice, "start");
		}
		Thread.sleep(300);
		send(GameHandler.RecordVoice, "stop");
		// Splitting on the callback name gives one more piece than there are occurrences, so four
		// states give 5 pieces.
		recordOnce();
		// 1, 2 for the first recording, then 1, 2 for the second
		assertEquals(5, out().split("CXChatVoice_onState").length);
	}

	@Test
	public void aStartThatCannotOpenItsFileRecordsNothingAndTheNextWorks() throws Exception {
		File mp3 = new File(writable(), "tmp/recording.mp3");
		// A directory at the file's path makes the start fail, and no state is reported.
		mp3.mkdirs();
		send(GameHandler.RecordVoice, "start");
		assertFalse(out().contains("CXChatVoice_onState"));
		mp3.delete();
		recordOnce();
	}

	@Test
	public void ringBufferKeepsOneSlotFreeWrapsAroundAndDropsOnOverrun() {
		RingBuffer ring = new RingBuffer(8);
		// A capacity of 8 holds only 7 bytes because one slot stays free. Of the 9 bytes offered,
		// the 8 and the 9 are dropped.
		assertEquals(7, ring.write(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9}, 9));
		assertEquals(0, ring.write(new byte[] {1}, 1));
		byte[] read = new byte[9];
		// Leaves 6 and 7 in the buffer, so there are 5 free slots for the next write, which wraps
		// past the end.
		assertEquals(5, ring.read(read, 5));
		assertEquals(5, ring.write(new byte[] {10, 11, 12, 13, 14}, 5));
		// Asks for 9 bytes but gets only the 7 stored.
		assertEquals(7, ring.read(read, 9));
		assertArrayEquals(new byte[] {6, 7, 10, 11, 12, 13, 14}, Arrays.copyOf(read, 7));
		assertEquals(0, ring.read(read, 1));
	}

	@Test
	public void cancelEndsWithStateZeroAndOtherWordsDoNothing() throws Exception {
		// A null word and an unknown word produce no callback at all.
		send(GameHandler.RecordVoice, null);
		send(GameHandler.RecordVoice, "pause");
		assertFalse(out().contains("CXChatVoice"));
		send(GameHandler.RecordVoice, "start");
		Thread.sleep(300);
		send(GameHandler.RecordVoice, "cancel");
		waitFor(lua("CXChatVoice_onState", "0"));
		assertFalse(out().contains(lua("CXChatVoice_onState", "2")));
	}
}
