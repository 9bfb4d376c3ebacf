/*
 * Makes InitDebugLog fail by putting a folder where the log file belongs, and checks that the
 * reason names the file. It then checks that a line printed while the log is open lands in the
 * file with its timestamp, and that a line printed after closing does not.
 */
package com.zalvono;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class LoggerTest {
	@Test
	void linesLandInTheDebugLogAndAFailureKeepsItsReason() throws Exception {
		File logFile = new File(InstallLibrary.SYNO_INSTALL_PATH, Logger.DEBUG_LOG_FILE);
		Files.deleteIfExists(logFile.toPath());
		logFile.mkdirs();
		Logger logger = new Logger();
		assertFalse(logger.InitDebugLog());
		assertTrue(logger.GetErrorMsg().contains(Logger.DEBUG_LOG_FILE), logger.GetErrorMsg());
		logFile.delete();

		assertTrue(logger.InitDebugLog());
		Logger.Printf("first line");
		logger.CloseDebugLog();
		Logger.Printf("after close");
		String strLog = Files.readString(Path.of(logFile.getPath()));
		// The pattern must match the whole file, so the "after close" line must be absent and the
		// first line must appear exactly once.
		assertTrue(strLog.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} first line\n"), strLog);
	}
}
