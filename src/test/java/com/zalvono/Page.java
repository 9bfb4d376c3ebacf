package com.zalvono;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import com.sun.jna.Pointer;

import plugin.PluginHost;

/* The page of the tests: starts applets through the host, reads what the page's script and the player got */
class Page {
	static final File LIB_DIR = new File("target/stubs/lib").getAbsoluteFile();
	static final Path DEBUG_QT = Path.of(InstallLibrary.SYNO_INSTALL_PATH, "debugqt.txt");
	static final Path PLAYER_LOG = Path.of(System.getenv("QTPLAYERLIB_LOG"));
	private static final ByteArrayOutputStream s_Stdout = new ByteArrayOutputStream();

	static {
		try {
			Files.deleteIfExists(PLAYER_LOG);
			/* the player library is linked from the build's folder (the applet's debug mode) */
			Files.writeString(DEBUG_QT, LIB_DIR.getPath() + "\n");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		System.setOut(new PrintStream(new FilterOutputStream(System.out) {
			@Override
			public void write(int b) throws IOException {
				super.write(b);
				synchronized (s_Stdout) {
					s_Stdout.write(b);
				}
			}
		}, true));
	}

	static MainApplet Start(String... params) {
		return PluginHost.Start(params);
	}

	/* the app id the player gave this applet */
	static String Handle(MainApplet applet) {
		return String.valueOf(Pointer.nativeValue(applet.GetAppId()));
	}

	static String PlayerLog() {
		try {
			return Files.exists(PLAYER_LOG) ? Files.readString(PLAYER_LOG) : "";
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static String Stdout() {
		synchronized (s_Stdout) {
			return s_Stdout.toString(StandardCharsets.UTF_8);
		}
	}

	static void WaitFor(String strWhat, BooleanSupplier done) {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); ) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + strWhat + "\nplayer log:\n" + PlayerLog());
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/* the page's script got this call */
	static void WaitForJS(String strCall) {
		WaitFor("JS " + strCall, () -> Stdout().contains("JS " + strCall + "\n"));
	}

	/* the player got this call */
	static void WaitForPlayer(String strCall) {
		WaitFor("QTPlayerLib " + strCall, () -> PlayerLog().contains("QTPlayerLib " + strCall + "\n"));
	}

	/* the player got a call whose line matches this */
	static void WaitForPlayerLike(String strRegex) {
		Pattern pattern = Pattern.compile("^QTPlayerLib " + strRegex + "$", Pattern.MULTILINE);
		WaitFor("QTPlayerLib " + strRegex, () -> pattern.matcher(PlayerLog()).find());
	}
}
