/*
 * Tests PService.slice and the shutdown of the push socket's receive thread. slice cuts quote
 * frames out of a received byte buffer and posts each frame's text to a Handler. quoteFrame builds
 * frames byte by byte, and the slice wrapper idles the main looper so posted texts land in the
 * texts list. Each framing test then checks how many bytes slice reports as used and which texts
 * arrived.
 */
package com.mr.Aser.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mr.Aser.AppHost;
import com.mr.Aser.util.JavaCppConvert;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PServiceTest {
	/**
	 * Collects posted texts in order. The handler runs on the main looper, so the list fills only
	 * when that looper is idled.
	 */
	private final List<String> texts = new ArrayList<String>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			texts.add((String) msg.obj);
		}
	};

	/** A 2561 quote frame as the quotation server writes it. */
	private static byte[] quoteFrame(String text) throws Exception {
		byte[] utf8 = text.getBytes("UTF-8");
		// Payload: the 2561 type as a short, two '0' bytes, the text length as an int, the UTF-8
		// text and a zero byte. A 16-byte text gives 2+2+4+16+1 = 25 bytes.
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		payload.write(JavaCppConvert.tolShort((short) 2561));
		payload.write(new byte[] { '0', '0' });
		payload.write(JavaCppConvert.tolInt(utf8.length));
		payload.write(utf8);
		payload.write(0);
		// Frame: the four header characters, the payload length as an int, then the payload. The
		// 25-byte payload above makes a 33-byte frame.
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(new byte[] { '0', '4', '2', '9' });
		frame.write(JavaCppConvert.tolInt(payload.size()));
		frame.write(payload.toByteArray());
		return frame.toByteArray();
	}

	/**
	 * Returns the byte count slice reports as used, after idling the looper so any posted text is
	 * already in the list.
	 */
	private int slice(byte[] bytes, int count) {
		int used = PService.slice(bytes, count, handler, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return used;
	}

	@Test
	public void readsWholeFramesAndKeepsWhatFollows() throws Exception {
		byte[] one = quoteFrame("[{\"Code\":\"XAU\"}]");
		byte[] two = quoteFrame("[{\"Code\":\"AG1\"}]");
		// One whole frame plus the first 10 bytes of a second. For 16-byte texts that is 33 + 10 =
		// 43 bytes, of which slice must use only 33.
		byte[] buf = new byte[one.length + 10];
		System.arraycopy(one, 0, buf, 0, one.length);
		System.arraycopy(two, 0, buf, one.length, 10);
		assertEquals(one.length, slice(buf, buf.length));
		assertEquals(1, texts.size());
		assertEquals("[{\"Code\":\"XAU\"}]", texts.get(0));
	}

	@Test
	public void waitsForTheRestOfASplitFrame() throws Exception {
		byte[] frame = quoteFrame("[{\"Code\":\"LSAG5\",\"Last\":\"5210.00\"}]");
		// 20 bytes cover the 8-byte frame head but not all of the payload, so nothing is used and
		// nothing is posted.
		assertEquals(0, slice(frame, 20));
		assertTrue(texts.isEmpty());
		// With the whole frame present, the same bytes give the full length and one text.
		assertEquals(frame.length, slice(frame, frame.length));
		assertEquals("[{\"Code\":\"LSAG5\",\"Last\":\"5210.00\"}]", texts.get(0));
	}

	@Test
	public void dropsEverythingAfterABadHeader() throws Exception {
		byte[] frame = quoteFrame("[{\"Code\":\"XAU\"}]");
		// Spoils the second header character. slice then reports the whole buffer as used, so it
		// is discarded, and posts nothing.
		frame[1] = 'X';
		assertEquals(frame.length, slice(frame, frame.length));
		assertTrue(texts.isEmpty());
	}

	/** Whether a receive thread of the push socket runs. */
	private static boolean receiving() {
		// Scans every live thread for one of PService's receive-thread class.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof PService.threadReceive && thread.isAlive()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aDestroyedServiceStopsReadingAndDoesNotReconnect() throws Exception {
		AppHost.launch();
		// Launching the app starts the service, which connects the socket and starts a receive
		// thread.
		assertTrue(AppHost.runUntil(() -> receiving() && PService.socket != null, 20000));
		AppHost.destroy(PService.class);
		assertTrue(AppHost.runUntil(() -> !receiving(), 5000));
		// Runs a further 5000 so a reconnect would have happened by now; the socket must still be
		// the closed one.
		AppHost.runUntil(() -> false, 5000);
		assertTrue(PService.socket.isClosed());
	}
}
