/*
 * Stand-in for the long-connection JSON server, which can't be had here.
 * A plain TCP server on a loopback port: it answers each line it receives with that same line,
 * so a JSON command such as {"type":"status","id":1} comes back as the message.
 * Run: java stubs/LineEchoServer.java <port>
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class LineEchoServer {

	private final ServerSocket serverSocket;

	public static void main(String[] args) throws IOException {
		LineEchoServer server = start(Integer.parseInt(args[0]));
		System.out.println("LineEchoServer on 127.0.0.1:" + server.getPort());
	}

	/** Listens on the loopback port (0: any free one) and serves each client on its own thread. */
	public static LineEchoServer start(int port) throws IOException {
		final LineEchoServer server = new LineEchoServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
		new Thread(new Runnable() {
			public void run() {
				server.accept();
			}
		}, "LineEchoServer").start();
		return server;
	}

	private LineEchoServer(ServerSocket serverSocket) {
		this.serverSocket = serverSocket;
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void stop() throws IOException {
		serverSocket.close();
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				new Thread(new Runnable() {
					public void run() {
						echo(socket);
					}
				}, "LineEchoClient").start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private static void echo(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			OutputStream out = socket.getOutputStream();
			String line;
			while ((line = in.readLine()) != null) {
				out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
			socket.close();
		} catch (IOException e) {
			// the client went away
		}
	}
}
