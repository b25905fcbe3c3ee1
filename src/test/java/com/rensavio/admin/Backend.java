package com.rensavio.admin;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The backend stand-in (stubs/server) in a child JVM, serving data that a test wrote, with a media
 * folder of its own. It is up once all its ports answer; close() stops it.
 */
public class Backend implements AutoCloseable {

	public final File media;
	final Process process;

	public Backend(String data) throws Exception {
		File dir = Files.createTempDirectory("backend").toFile();
		File file = new File(dir, "data.json");
		Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
		media = new File(dir, "media");
		media.mkdirs();
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djavax.net.ssl.keyStore=target/stubs/server.p12", "-Djavax.net.ssl.keyStorePassword=changeit", "-cp",
				"target/stubs/json.jar", "stubs/server/ChefServer.java", file.getPath(), media.getPath())
				.redirectErrorStream(true).redirectOutput(new File(dir, "server.log")).start();
		long end = System.currentTimeMillis() + 60000;
		// Ready only when ports 80, 443 and 4728 all accept a connection.
		while (!(answers(80) && answers(443) && answers(4728))) {
			// Fails with the server log when the child process dies or 60 seconds pass.
			if (!process.isAlive() || System.currentTimeMillis() > end) {
				throw new IllegalStateException("backend stand-in did not start: "
						+ new String(Files.readAllBytes(new File(dir, "server.log").toPath())));
			}
			Thread.sleep(100);
		}
	}

	static boolean answers(int port) {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void close() throws Exception {
		// Waits for the process to end, so its ports are free for the next Backend.
		process.destroyForcibly().waitFor();
	}
}
