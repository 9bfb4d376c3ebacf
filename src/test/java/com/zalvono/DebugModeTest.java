/*
 * Starts the applet in debug-invoker mode and checks which player library file got linked. It then
 * starts the applet with no parameters and checks the project and size the player is asked to
 * create.
 */
package com.zalvono;

import static com.zalvono.Page.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.Test;

import com.sun.jna.NativeLibrary;

class DebugModeTest {
	@Test
	void debugInvokerLinksTheGivenLibraryAndEclipseRunsTheDefaultProject() throws Exception {
		File debugLibDir = new File(InstallLibrary.SYNO_INSTALL_PATH, "qtcreator");
		debugLibDir.mkdirs();
		// The library is copied into a folder of its own, so the file that gets linked shows
		// whether DebugLibPath decided what the applet loaded.
		Files.copy(new File(LIB_DIR, "libQTPlayerLib.so").toPath(), new File(debugLibDir, "libQTPlayerLib.so").toPath(), StandardCopyOption.REPLACE_EXISTING);
		Start("ProjectName=SSLiveview", "DebugInvoker=1", "DebugLibPath=" + debugLibDir, "EventCBFuncPrefix=qt_");
		WaitForJS("qt_PluginInitComplete()");
		// Canonical files are compared, so the same library reached through different path
		// spellings still compares equal.
		assertEquals(new File(debugLibDir, "libQTPlayerLib.so").getCanonicalFile(), NativeLibrary.getInstance("QTPlayerLib").getFile().getCanonicalFile());

		Start();
		// With no parameters, the player is asked for a timeline app at 500 by 400, not the host
		// frame's default of 640 by 480.
		WaitForPlayerLike("SynoPlayerCreateApp\\(SSTimeline, .*, \\d+, 500, 400\\) = \\d+");
	}
}
