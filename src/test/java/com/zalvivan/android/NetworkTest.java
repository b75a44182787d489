/*
 * Integration tests for the networking code against local stub servers: the asynchronous MINA
 * connection with its progress dialog, callbacks, reconnect and disconnect; the protocol decoder
 * fed by hand; and the HTTP POST helper. The MINA connection is static, so tearDown disconnects
 * it, stops the echo server and empties PotevioHelper.DATAS to keep tests independent. Results can
 * arrive on other threads or through the main looper, so waitFor polls while idling the looper.
 */
package com.zalvivan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import com.zalvivan.android.frameworks.net.http.HttpCommunication;
import com.zalvivan.android.frameworks.net.http.Request;
import com.zalvivan.android.frameworks.net.http.Response;
import com.zalvivan.android.frameworks.net.mina.potevio.MinaSocketPotevioConnAsync;
import com.zalvivan.android.frameworks.net.mina.potevio.MinaSocketPotevioConnAsync.MinaSocketConnCallBack;
import com.zalvivan.android.frameworks.net.mina.potevio.PotevioHelper;
import com.zalvivan.android.frameworks.net.mina.potevio.PotevioProtocolDecoder;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.DummySession;
import org.apache.mina.filter.codec.AbstractProtocolDecoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.FormEchoHttpServer;
import stubs.LineEchoServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	/** The app's callback: what end and receiveResult were given. */
	static class CallBack implements MinaSocketConnCallBack {
		final List<Boolean> ends = new ArrayList<Boolean>();
		final List<String> messages = new ArrayList<String>();

		public void end(boolean flag) {
			ends.add(flag);
		}

		/**
		 * Synchronized because results may be added from a thread other than the one counting
		 * them.
		 */
		public synchronized void receiveResult(String msg) {
			messages.add(msg);
		}

		synchronized int received() {
			return messages.size();
		}
	}

	private Activity activity;
	private LineEchoServer jsonServer;
	private final CallBack callBack = new CallBack();

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Port 0 lets the system pick a free port, and getPort returns the one bound.
		jsonServer = LineEchoServer.start(0);
	}

	@After
	public void tearDown() throws Exception {
		MinaSocketPotevioConnAsync.disconnect();
		jsonServer.stop();
		// DATAS is static, so it is replaced with an empty list before the next test.
		PotevioHelper.DATAS = new ArrayList<Byte>();
	}

	/** Runs the main looper until the condition holds, for 10 seconds at most. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Each pass idles the main looper so results posted there are delivered, then sleeps 20 ms
		// to let network threads progress.
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private void waitForEnds(final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return callBack.ends.size() == count;
			}
		});
	}

	/** Sends a command and waits for the server's answer. */
	private void sendAndReceive(String cmd) throws Exception {
		// Counting before sending makes the wait end on this command's answer, not an earlier one.
		final int before = callBack.received();
		MinaSocketPotevioConnAsync.sendCommand(cmd);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return callBack.received() > before;
			}
		});
	}

	private static NioSocketConnector connector() throws Exception {
		// connector is a private static field, read by reflection to check whether it was cleared
		// or disposed.
		Field field = MinaSocketPotevioConnAsync.class.getDeclaredField("connector");
		field.setAccessible(true);
		return (NioSocketConnector) field.get(null);
	}

	private static int freePort() throws Exception {
		// Binding port 0 and closing at once yields a port with nothing listening, so a connection
		// to it fails.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	@Test
	public void connectSendReceiveDisconnect() throws Exception {
		MinaSocketPotevioConnAsync.exceuteConn(callBack, activity, "127.0.0.1", jsonServer.getPort());
		// exceuteConn shows the progress dialog at once, before the connection completes.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("正在连接服务器", shadowOf(dialog).getMessage().toString());
		waitForEnds(1);
		assertEquals(true, callBack.ends.get(0));
		// By the time end has been called, the dialog is closed.
		assertFalse(dialog.isShowing());

		sendAndReceive("{\"type\":\"status\",\"id\":1}");
		sendAndReceive("{\"type\":\"status\",\"id\":2,\"text\":\"你好\"}");
		// Each answer equals its command, in sending order, so the Chinese text survives encoding
		// and decoding.
		assertEquals("[{\"type\":\"status\",\"id\":1}, {\"type\":\"status\",\"id\":2,\"text\":\"你好\"}]",
				callBack.messages.toString());

		MinaSocketPotevioConnAsync.disconnect();
		// After disconnect a send yields no result; the 300 ms sleep gives a stray answer time to
		// appear.
		MinaSocketPotevioConnAsync.sendCommand("{\"type\":\"late\"}");
		Thread.sleep(300);
		assertEquals(2, callBack.received());
	}

	@Test
	public void failedConnectEndsFalseAndReconnectConnects() throws Exception {
		MinaSocketPotevioConnAsync.exceuteConn(callBack, activity, "127.0.0.1", freePort());
		waitForEnds(1);
		assertEquals(false, callBack.ends.get(0));
		// A failed connect leaves the static connector null.
		assertNull(connector());
		MinaSocketPotevioConnAsync.executeReconn(callBack, "127.0.0.1", jsonServer.getPort());
		waitForEnds(2);
		assertEquals(true, callBack.ends.get(1));
		sendAndReceive("{\"type\":\"again\"}");

		MinaSocketPotevioConnAsync.disconnect();
		// Reconnecting also works after an explicit disconnect, not only after a failure.
		MinaSocketPotevioConnAsync.executeReconn(callBack, "127.0.0.1", jsonServer.getPort());
		waitForEnds(3);
		assertEquals(true, callBack.ends.get(2));
		sendAndReceive("{\"type\":\"more\"}");
		assertEquals("[{\"type\":\"again\"}, {\"type\":\"more\"}]", callBack.messages.toString());

		// Connecting again disposes of the earlier connector.
		NioSocketConnector earlier = connector();
		MinaSocketPotevioConnAsync.exceuteConn(callBack, activity, "127.0.0.1", jsonServer.getPort());
		waitForEnds(4);
		assertTrue(earlier.isDisposed());
		sendAndReceive("{\"type\":\"last\"}");
	}

	@Test
	public void decoderPassesOnlyWholeTypedJson() throws Exception {
		PotevioProtocolDecoder decoder = new PotevioProtocolDecoder();
		DummySession session = new DummySession();
		AbstractProtocolDecoderOutput out = new AbstractProtocolDecoderOutput() {
			public void flush(org.apache.mina.core.filterchain.IoFilter.NextFilter nextFilter,
					org.apache.mina.core.session.IoSession session) {
			}
		};
		// The first chunk ends mid-message, so nothing is emitted until the rest arrives.
		decoder.decode(session, IoBuffer.wrap("{\"type\":\"st".getBytes("utf-8")), out);
		assertTrue(out.getMessageQueue().isEmpty());
		decoder.decode(session, IoBuffer.wrap("atus\"}\n".getBytes("utf-8")), out);
		// The emitted string keeps its trailing newline.
		assertEquals("{\"type\":\"status\"}\n", out.getMessageQueue().poll());

		decoder.decode(session, IoBuffer.wrap("hello\n".getBytes("utf-8")), out);
		decoder.decode(session, IoBuffer.wrap("{\"id\":1}".getBytes("utf-8")), out);
		// Neither the plain line nor the JSON without a type is emitted.
		assertTrue(out.getMessageQueue().isEmpty());
		// What had no type holds nothing back, and one read may hold several messages.
		decoder.decode(session, IoBuffer.wrap("{\"type\":\"a\"}\n{\"type\":\"你\"}\n{\"ty".getBytes("utf-8")), out);
		// The last message arrives with no newline, yet it is emitted once its closing brace
		// completes the JSON.
		decoder.decode(session, IoBuffer.wrap("pe\":\"c\"}".getBytes("utf-8")), out);
		assertEquals("[{\"type\":\"a\"}\n, {\"type\":\"你\"}\n, {\"type\":\"c\"}]", out.getMessageQueue().toString());
		// A message cut off by a disconnect does not hold back the next connection's.
		decoder.decode(session, IoBuffer.wrap("{\"ty".getBytes("utf-8")), out);
		MinaSocketPotevioConnAsync.disconnect();
		decoder.decode(session, IoBuffer.wrap("{\"type\":\"d\"}".getBytes("utf-8")), out);
		// Index 3 follows the three messages from the previous step, which are still queued.
		assertEquals("{\"type\":\"d\"}", out.getMessageQueue().toArray()[3]);
	}

	private static Request request(String url, int timeout) {
		Request request = new Request();
		request.setRequestUrl(url);
		request.setRequestAction("login");
		request.setRequestMethod("post");
		// The body mixes non-ASCII text, a space and an ampersand to test form encoding:
		// percent-encoded bytes, a plus and %26.
		request.setRequestData("名 a&b");
		request.setTimeout(timeout);
		return request;
	}

	@Test
	public void httpPostEchoesFormOrReportsErrors() throws Exception {
		FormEchoHttpServer httpServer = FormEchoHttpServer.start(0);
		try {
			String url = "http://127.0.0.1:" + httpServer.getPort();
			// The stub echoes the form body, which holds action, method and content in that order.
			String form = "action=login&method=post&content=%E5%90%8D+a%26b";
			// 0 runs with no timeout set and 5000 with one, and both must succeed.
			for (int timeout : new int[] { 0, 5000 }) {
				Response response = HttpCommunication.RequestDoPost(request(url + "/post", timeout));
				assertEquals(1, response.getStatus());
				assertEquals(form, response.getMessage());
			}
			Response response = HttpCommunication.RequestDoPost(request(url + "/other", 0));
			assertEquals(-1, response.getStatus());
			// An error status gives -1 and a message built from the response status line.
			assertEquals("Error Response: HTTP/1.1 404 Not Found", response.getMessage());
		} finally {
			httpServer.stop();
		}
		// With nothing listening, the failed connection gives -1 and the generic network error
		// text.
		Response response = HttpCommunication.RequestDoPost(request("http://127.0.0.1:" + freePort() + "/post", 2000));
		assertEquals(-1, response.getStatus());
		assertEquals("网络异常！", response.getMessage());
	}
}
