/*
 * Keeps one TCP connection to a push server on its own thread and exchanges JSON messages over it.
 * run opens the connection through tryOpen when needed, then loops on the selector. readInMessage
 * splits incoming text into top-level JSON objects for handlerMessage, and writeOutMessage drains
 * the queue that other threads fill through addOutMessage. Server replies set the connected and
 * logined flags, and a successful Connect reply leads to login because this object is its own
 * listener. Every I/O failure goes through close, which clears the flags so the loop reconnects.
 */
package com.rensavio.admin.socket;

import android.os.Handler;
import android.os.Message;

import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.thread.RensaVioMessage;
import com.rensavio.admin.utils.RainbowLogger;
import com.rensavio.admin.utils.ValueUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SocketThread extends Thread implements JmpListener {

	Selector selector;
	SelectionKey selKey;
	SocketChannel channel;
	InetSocketAddress address;

	boolean opened = false;
	boolean connected = false;
	boolean logined = false;
	boolean running = false;
	/**
	 * Milliseconds left in the reconnect pause, or -1 when not pausing; it is volatile so that a
	 * reset by wakeup on another thread ends the sleeping loop.
	 */
	volatile int countDown = -1;
	public static int ReceiveSize = 2048;
	public static int ReConctInterval = 60 * 1000;
	ByteBuffer inByteBuffer;
	Charset charset;
	CharsetEncoder encoder; // 发送编码
	CharsetDecoder decoder;
	ConcurrentLinkedQueue<JmpMessage> waittingOut; // 发送队列
	/**
	 * Text of the JSON object being assembled; a new buffer starts at each top-level opening
	 * brace.
	 */
	StringBuffer inputChars;
	/**
	 * Brace depth of the message being read, and whether the reader is inside a JSON string.
	 */
	int depth;
	/**
	 * escaped is true right after a backslash inside a string, so the next quote does not end the
	 * string.
	 */
	boolean quoted, escaped;
	JmpListener listener;
	Handler svcHandler;
	/**
	 * Set by doChefJmpLogin and cleared by doChefJmpLogout; while it is empty, doLogin and
	 * doLogOut queue nothing.
	 */
	String chefID;

	/**
	 * Only prepares state; run opens the connection. The REPLACE actions turn bad bytes and
	 * unmappable characters into replacement characters instead of errors.
	 */
	public SocketThread(Handler uiHandler) {
		this.setName("Jmp_Chef_SocketThread");
		running = true;

		charset = Charset.forName("UTF-8");
		encoder = charset.newEncoder();
		encoder.onMalformedInput(CodingErrorAction.REPLACE);
		encoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
		decoder = charset.newDecoder();
		decoder.onMalformedInput(CodingErrorAction.REPLACE);
		decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);

		waittingOut = new ConcurrentLinkedQueue<JmpMessage>();
		listener = this;

		svcHandler = uiHandler;
	}

	/**
	 * When the socket is not yet connected, the ID is only stored, and login follows once the
	 * server's Connect reply reaches onConnected.
	 */
	public void doChefJmpLogin(Message uiMessage) {

		chefID = uiMessage.getData().getString("LoginChefID");

		if (connected) {
			doLogin();
		}
	}

	public void doChefJmpLogout(Message uiMessage) {

		if (connected) {
			doLogOut();
		}
		// Clearing the ID after the logout is queued keeps a later reconnect from logging in
		// again.
		chefID = null;
	}

	private void doLogin() {

		if (!ValueUtil.isEmpty(chefID) && !logined) {

			JmpMessage message = new JmpMessage();
			message.setOpeType(OpeTypes.Login);
			// Contents are the ID, the platform and a fixed 2, comma separated; chef ID c42 gives
			// c42,Android,2.
			message.setContents(String.format("%s,%s,%d", chefID, "Android",
					2));

			addOutMessage(message);
		}
	}

	private void doLogOut() {

		if (!ValueUtil.isEmpty(chefID) && logined) {

			JmpMessage message = new JmpMessage();
			message.setOpeType(OpeTypes.Logout);
			message.setContents(String.format("%s,%s,%d", chefID, "Android",
					2));

			addOutMessage(message);
		}
	}

	public void doSendJmpMessage(String to, String msgStr) {
		// Messages are dropped without notice until a Login reply with result 1 has set logined.
		if (logined) {
			JmpMessage message = new JmpMessage();
			message.setOpeType(OpeTypes.Send);
			message.setTo(to);
			message.setContents(String.format("%s", msgStr));
			addOutMessage(message);
		}
	}

	public void addOutMessage(JmpMessage message) {
		waittingOut.add(message);
		// Breaks the blocking select in run so that writeOutMessage sends the message without
		// waiting for input; selector must already have been created by tryOpen.
		selector.wakeup();
	}

	@Override
	public void run() {
		while (running) {
			if (!opened) {
				tryOpen();
			}
			if (opened) {
				try {
					selector.select();
					Iterator<SelectionKey> skeys = selector.selectedKeys()
							.iterator();
					while (skeys.hasNext()) {
						SelectionKey skey = skeys.next();
						skeys.remove();
						if (skey.isReadable()) {
							readInMessage();
						}
					}
					// Runs after every select, including one ended by wakeup, and is where queued
					// messages are written while the connection is open.
					writeOutMessage();
				} catch (Exception e) {
					close();
				}
			}
		}
	}

	/**
	 * Ends the reconnect pause early; it is synchronized with the decrement in tryOpen so the
	 * reset is not lost.
	 */
	public synchronized void wakeup() {
		countDown = -1;
	}

	void tryOpen() {
		try {
			selector = Selector.open();
			String jmpAddress = "push-server.example:4728";
			String host = jmpAddress.split(":")[0];
			String port = jmpAddress.split(":")[1];
			address = new InetSocketAddress(host, ValueUtil.parseInt(port));
			channel = SocketChannel.open();
			// Connects while the channel is still blocking, so tryOpen waits here until the
			// connection succeeds or fails; non-blocking mode is set only afterwards.
			channel.socket().connect(address);
			channel.socket().setReceiveBufferSize(ReceiveSize);
			channel.configureBlocking(false);
			selKey = channel.register(selector, SelectionKey.OP_READ);
			inByteBuffer = ByteBuffer.allocate(ReceiveSize);
			depth = 0;
			quoted = escaped = false;
			opened = true;

			{
				JmpMessage message = new JmpMessage();
				message.setOpeType(OpeTypes.Connect);
				message.setTo(host);
				waittingOut.add(message);
			}
			writeOutMessage();
		} catch (Exception e) {
			close();
			try {
				// wait before the next connection attempt; wakeup() cuts it short
				countDown = ReConctInterval;
				// Counts down in 10 ms sleeps, 6000 of them for the full 60000 ms, until countDown
				// drops below 0.
				while (countDown >= 0) {
					Thread.sleep(10);
					synchronized (this) {
						countDown -= 10;
					}
				}
			} catch (Exception ex) {
				RainbowLogger.error(e);
			}
			RainbowLogger.error(e);
		}
	}

	private synchronized void readInMessage() {
		try {
			// A read of -1 means the peer closed. A read of 0 ends the loop below, which keeps
			// reading until no bytes are waiting.
			int readed = channel.read(inByteBuffer);
			if (readed < 0) {
				close();
			}
			while (readed > 0) {

				decoder.reset();
				inByteBuffer.flip();
				CharBuffer charBuffer = CharBuffer.allocate(inByteBuffer
						.remaining() * 4);
				// endOfInput is false, so a multibyte sequence cut at the buffer end stays unread;
				// compact() keeps it for the next read.
				decoder.decode(inByteBuffer, charBuffer, false);
				if (charBuffer.remaining() > 0) {
					charBuffer.flip();
					char[] chars = new char[charBuffer.remaining()];
					charBuffer.get(chars);

					// messages are JSON objects delimited by braces outside strings
					for (char charater : chars) {
						// depth++ runs even when the test is false, so a nested brace raises the
						// depth and falls through to be appended, while braces inside strings
						// leave depth untouched. For {"a":{"b":1}} the depth goes 1, 2, 1, 0, and
						// only the last brace completes the message.
						if (charater == '{' && !quoted && depth++ == 0) {
							inputChars = new StringBuffer();
							inputChars.append(charater);
						} else if (charater == '}' && !quoted && --depth == 0) {
							inputChars.append(charater);
							RainbowLogger.info("Message readed(Thread:"
									+ Thread.currentThread().getId() + "):"
									+ inputChars);
							JmpMessage message = JmpMessage
									.readValue(inputChars.toString());
							handlerMessage(message);
						} else {
							if (charater == '"' && !escaped) {
								quoted = !quoted;
							}
							escaped = quoted && !escaped && charater == '\\';
							inputChars.append(charater);
						}
					}
				}

				inByteBuffer.compact();
				readed = channel.read(inByteBuffer);

			}

		} catch (IOException e) {
			close();
			RainbowLogger.error(e);
		}
	}

	/**
	 * result 1 marks success for every type. An Arrived message reaches the UI only then, and a
	 * failed Connect reply calls onDisconnected without clearing any flag.
	 */
	private void handlerMessage(JmpMessage message) {

		// A message whose opeType failed to parse is null here and matches none.
		if (OpeTypes.Connect.equals(message.getOpeType())) {
			if (message.getResult() == 1) {
				connected = true;
				listener.onConnected();
			} else {
				listener.onDisconnected();
			}
		}
		if (OpeTypes.Login.equals(message.getOpeType())) {
			if (message.getResult() == 1) {
				logined = true;
				listener.onLoginSucceeded();
			} else {
				listener.onLoginFailed();
			}
		}

		if (OpeTypes.Arrived.equals(message.getOpeType())
				&& message.getResult() == 1) {

			listener.onMessageReceived(message);
		}

		if (OpeTypes.Logout.equals(message.getOpeType())
				&& message.getResult() == 1) {
			logined = false;
			listener.onLogout();
		}
	}

	/**
	 * Synchronized like readInMessage, so reading and writing never overlap. A non-blocking write
	 * may send only part of the buffer, so it loops until all bytes are out.
	 */
	private synchronized void writeOutMessage() {
		try {
			JmpMessage message = null;
			while ((message = waittingOut.poll()) != null) {
				encoder.reset();
				String chars = JmpMessage.writeValueAsString(message);
				RainbowLogger.info("Message writed(Thread:"
						+ Thread.currentThread().getId() + "):" + chars);
				ByteBuffer buffer = encoder.encode(CharBuffer.wrap(chars));
				encoder.flush(buffer);
				while (buffer.hasRemaining()) {
					channel.write(buffer);
				}
			}
		} catch (IOException e) {
			close();
			RainbowLogger.error(e);
		}
	}

	/**
	 * Each close step is guarded separately so that one failure does not skip the rest; clearing
	 * opened makes run call tryOpen again.
	 */
	private void close() {
		try {
			if (selKey != null) {
				selKey.cancel();
			}
			try {
				channel.close();
			} catch (Exception e) {
			}
			try {
				selector.close();
			} catch (Exception e) {
			}
			opened = false;
			connected = false;
			logined = false;
			listener.onDisconnected();
		} catch (Exception e) {
			RainbowLogger.error(e);
		}
	}

	@Override
	public void onConnected() {
		doLogin();
	}

	@Override
	public void onLoginSucceeded() {
	}

	@Override
	public void onLoginFailed() {
	}

	@Override
	public void onLogout() {
	}

	@Override
	public void onMessageReceived(JmpMessage message) {
		MessageObject msgObject = new MessageObject(false);
		msgObject.obj0 = message;
		// Posts the message to svcHandler with what set to DoSocketMessageArrived, but only if
		// needHandler is set on msgObject.
		sendMessageToUI(msgObject, RensaVioMessage.DoSocketMessageArrived);
	}

	@Override
	public void onMessageSended(JmpMessage message) {
	}

	@Override
	public void onDisconnected() {
	}

	private void sendMessageToUI(MessageObject msgObject, int opeType) {
		if (msgObject.needHandler) {
			Message message = svcHandler.obtainMessage();
			message.what = opeType;
			message.obj = msgObject;
			message.sendToTarget();
		}
	}
}
