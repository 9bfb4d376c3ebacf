/*
 * Runs the host in a separate JVM with stdin closed, so the applet is stopped and destroyed right
 * after it starts. Checks that the page hears PluginDestroyed and that the JVM exits with 0.
 * Checks that the player is told to stop the main app, or, with AppID set, to exit that sub-app.
 */
package com.zalvono;

import static com.zalvono.Page.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ShutdownTest {
	/* the host as the start command runs it, with a closed stdin: its output */
	static String RunHost(String... params) throws Exception {
		assertTrue(Files.isRegularFile(DEBUG_QT)); /* the child links the build's library too */
		// The child gets the compiled classes plus the classpath entries listed in
		// target/classpath.txt.
		String strClasspath = "target/classes:" + Files.readString(Path.of("target/classpath.txt")).trim();
		// Passing this JVM's user.home makes the child use the same home folder, so files kept
		// under it are shared.
		ProcessBuilder builder = new ProcessBuilder("java", "--limit-modules", "java.se", "-Duser.home=" + System.getProperty("user.home"), "-cp", strClasspath, "plugin.PluginHost");
		builder.command().addAll(List.of(params));
		Process host = builder.redirectErrorStream(true).redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
		// All output is read to the end before waiting, so the child cannot block on a full pipe.
		String strOutput = new String(host.getInputStream().readAllBytes());
		assertTrue(host.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, host.exitValue(), strOutput);
		return strOutput;
	}

	@Test
	void destroyStopsThePlayerAndEndsTheJvm() throws Exception {
		assertTrue(RunHost("ProjectName=SSLiveview", "EventCBFuncPrefix=sd_").contains("JS sd_PluginDestroyed()\n"));
		// The child inherits QTPLAYERLIB_LOG through its environment, so its player calls land in
		// the log that this JVM reads.
		WaitForPlayer("SynoPlayerStopApp(1)");
		assertTrue(RunHost("ProjectName=SSLiveview", "EventCBFuncPrefix=sub_", "AppID=4").contains("JS sub_PluginDestroyed()\n"));
		// With AppID=4, the player is told to exit sub-app 4 instead of stopping an app.
		WaitForPlayer("SynoPlayerExitSubApp(4)");
	}
}
