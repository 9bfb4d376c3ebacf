/*
 * Runs the library install against a local HTTPS server. A first start downloads and unpacks the
 * library, patches its path and stores the server's CA certificate. A repeat install of the same
 * version downloads nothing, and an HTTPS_IP that escapes its folder is refused. Bad URLs and a
 * zip entry that climbs out of the library folder make DoInstall fail with a reason. Both tests
 * share one server, which is started once before them and stopped after them.
 */
package com.zalvono;

import static com.zalvono.Page.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JProgressBar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.jna.NativeLibrary;
import com.sun.net.httpserver.HttpsServer;

import server.VideoServer;

class InstallTest {
	static HttpsServer s_Server;
	static String s_strBaseUrl;

	@BeforeAll
	static void StartServer() throws Exception {
		/* the server stand-in serves the build folder: its download folder is stubs/www/lib/ */
		s_Server = VideoServer.Start(0, new File("target"), new File("target/stubs/server.p12"));
		// Port 0 lets the system pick a free port, so the base URL is built from the port the
		// server actually bound.
		s_strBaseUrl = "https://127.0.0.1:" + s_Server.getAddress().getPort() + "/";
	}

	@AfterAll
	static void StopServer() {
		s_Server.stop(0);
	}

	@Test
	void installFromTheServerAndFetchItsCaFile() throws Exception {
		// Removing the debug file stops the applet from linking the build's library, so it
		// installs from LibDownloadPath instead. Clearing the library folder forces a full
		// download.
		Files.delete(DEBUG_QT);
		Common.DeleteDirectory(new File(InstallLibrary.SYNO_LIBRARY_PATH));
		String strLibUrl = s_strBaseUrl + "stubs/www/lib/";
		String strPort = String.valueOf(s_Server.getAddress().getPort());
		// The HTTPS_IP and HTTPS_PORT parameters point the CA file request at the same local
		// server that serves the library files.
		Start("ProjectName=SSLiveview", "EventCBFuncPrefix=in_", "LibDownloadPath=" + strLibUrl, "HTTPS_IP=127.0.0.1", "HTTPS_PORT=" + strPort, "HTTPS_COOKIE=c");
		WaitForJS("in_PluginInitComplete()");
		File libDir = new File(InstallLibrary.SYNO_LIBRARY_PATH);
		assertEquals(new File(libDir, "libQTPlayerLib.so").getCanonicalFile(), NativeLibrary.getInstance("QTPlayerLib").getFile().getCanonicalFile());
		assertTrue(new File(libDir, "libMacLibPatcher.so").isFile());
		// The installed VERSION.txt must equal the served one exactly; the same-version install
		// further down depends on this match.
		assertEquals(Files.readString(Path.of("target/stubs/www/lib/VERSION.txt")), Files.readString(new File(libDir, "VERSION.txt").toPath()));
		// The player log must show that the patch call got the library path and returned 0.
		assertTrue(PlayerLog().contains("MacLibPatcher PatchLibPath(" + InstallLibrary.SYNO_LIBRARY_PATH + ") = 0\n"));
		String strCaFile = Files.readString(Path.of(System.getProperty("user.home"), "Library/Preferences/VLC/ssl/certs/(127.0.0.1)server.crt"));
		// Fetching the CA file straight from the server must give the same text the applet stored.
		assertEquals(new String(new URL(s_strBaseUrl + "webman/3rdparty/SurveillanceStation/cgi/event.cgi?action=load_CA_file").openStream().readAllBytes()), strCaFile);
		assertTrue(strCaFile.startsWith("-----BEGIN CERTIFICATE-----\n"));

		/* same version: nothing is downloaded */
		new File(libDir, "libMacLibPatcher.so").delete();
		// The local VERSION.txt matches the server's, so DoInstall returns true without bringing
		// back the deleted file, which shows no zip was unpacked.
		assertTrue(new InstallLibrary(new JProgressBar(), 0, 100).DoInstall(strLibUrl));
		assertFalse(new File(libDir, "libMacLibPatcher.so").exists());

		/* an HTTPS_IP that would place the CA file outside its folder is refused */
		Start("ProjectName=SSLiveview", "EventCBFuncPrefix=ip_", "LibDownloadPath=" + strLibUrl, "HTTPS_IP=../x", "HTTPS_PORT=" + strPort, "HTTPS_COOKIE=c");
		WaitForJS("ip_PluginInitComplete()");
		assertTrue(Stdout().contains("Invalid CA file path"));
		// Besides the refusal message on stdout, no file may appear at the escaped location next
		// to the certs folder.
		assertFalse(Path.of(System.getProperty("user.home"), "Library/Preferences/VLC/ssl/x)server.crt").toFile().exists());
	}

	@Test
	void installErrors() throws Exception {
		InstallLibrary install = new InstallLibrary(new JProgressBar(), 0, 100);
		// Null and empty URLs both fail before any download.
		assertFalse(install.DoInstall(null));
		assertFalse(install.DoInstall(""));
		assertFalse(install.DoInstall(s_strBaseUrl + "nozip/"));
		// In a folder without library.zip the install fails, and the reason carries the zip's full
		// URL, here s_strBaseUrl + "nozip/library.zip".
		assertTrue(install.GetErrorMsg().contains(s_strBaseUrl + "nozip/library.zip"), install.GetErrorMsg());

		// A served folder is built whose zip holds one entry named ../evil.so, which resolves
		// above the folder it is unpacked into.
		File evilDir = new File("target/evil");
		evilDir.mkdirs();
		Files.writeString(new File(evilDir, "VERSION.txt").toPath(), "evil\n");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(evilDir, "library.zip")))) {
			zip.putNextEntry(new ZipEntry("../evil.so"));
			zip.write(1);
		}
		install = new InstallLibrary(new JProgressBar(), 0, 100);
		assertFalse(install.DoInstall(s_strBaseUrl + "evil/"));
		assertTrue(install.GetErrorMsg().contains("outside the library path"), install.GetErrorMsg());
		// The entry must not be written at the place it points to in the install folder.
		assertFalse(new File(InstallLibrary.SYNO_INSTALL_PATH, "evil.so").exists());
	}
}
