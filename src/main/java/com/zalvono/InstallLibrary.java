/*
 * Keeps native libraries in a per-user directory matched to a server copy and shows progress on a
 * Swing bar. DoInstall compares the first line of the remote version file with the local copy and
 * stops on a match. Otherwise it unpacks the remote library zip into the lib directory, then
 * writes the version file, and on macOS runs a native path patcher. Each stage sets m_status,
 * which a background ProgressThread turns into a bar position every 100 ms until Quit is called.
 */
package com.zalvono;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JProgressBar;

public class InstallLibrary {
	static final public String      FILE_SP                = System.getProperty("file.separator"); //$NON-NLS-1$
	static final public String      PATH_SP                = System.getProperty("path.separator"); //$NON-NLS-1$
	/**
	 * Declaration order matters: GetInstallPath uses FILE_SP, which is set in time only because it
	 * is declared above.
	 */
	static final public String      SYNO_INSTALL_PATH      = GetInstallPath();
	static final public String      SYNO_LIBRARY_PATH      = SYNO_INSTALL_PATH + FILE_SP + "lib" + FILE_SP; //$NON-NLS-1$
	static final public String      VERSION_FILE           = "VERSION.txt"; //$NON-NLS-1$
	static final public String      LIBRARY_ZIP_FILE       = "library.zip"; //$NON-NLS-1$
	static final public int         READBUF_SIZE           = 32768;
	/**
	 * Expected number of zip entries; used only to scale the progress bar.
	 */
	static final public int         LIBRARY_TOTAL_COUNT    = 50;
	/**
	 * Accumulates one line per failure across calls and is never cleared here.
	 */
	private String                  m_strErrorMsg          = ""; //$NON-NLS-1$
	private String                  m_strDownloadPath      = ""; //$NON-NLS-1$
	private JProgressBar            m_pgBar;
	private int                     m_pgMin;
	private int                     m_pgMax;
	private int                     m_installCnt;
	private InstallStatus           m_status;

	static public interface     SSMacLibPatcher extends Library {
	    /**
	     * Interface fields initialize on first use, so the native library loads only when INSTANCE
	     * is first touched on the macOS path.
	     */
	    public SSMacLibPatcher INSTANCE = Native.loadLibrary("MacLibPatcher", SSMacLibPatcher.class); //$NON-NLS-1$
	    public int PatchLibPath(String strLibraryPath);
	}

	public InstallLibrary(JProgressBar pgBar, int nMin, int nMax) {
		File fileLibPath = new File(SYNO_LIBRARY_PATH);
		fileLibPath.mkdirs();

		m_pgBar = pgBar;
		m_pgMin = nMin;
		m_pgMax = nMax;
	}

	public String GetErrorMsg() {
		return m_strErrorMsg;
	}

	static public String GetInstallPath() {
	    String strUserHome = System.getProperty("user.home"); //$NON-NLS-1$
	    String strInstallPath = strUserHome + FILE_SP + "Synology" + FILE_SP + "surveillance" + FILE_SP + "java"; //$NON-NLS-1$
		File fileInstallPath = new File(strInstallPath);
		fileInstallPath.mkdirs();
		return strInstallPath;
	}

	public boolean DoInstall(String strDownloadPath) {

		// A null or empty path returns false before the progress thread starts.
		if (null == strDownloadPath || 0 == strDownloadPath.length())
			return false;

		m_strDownloadPath = strDownloadPath;
		Logger.Printf("Library download path : " +  m_strDownloadPath); //$NON-NLS-1$
		ProgressThread thProgress = new ProgressThread();
		thProgress.start();

		// Matching versions skip the download; each early return stops the progress thread first.
		if (true == CheckVersion())
		{
			thProgress.Quit();
			Logger.Printf("Native lib version is the same."); //$NON-NLS-1$
			return true;
		}

		if (false == CopyLibFromZipToClient())
		{
			thProgress.Quit();
			return false;
		}

		if (false == CopyVersionFileToClient())
		{
			thProgress.Quit();
			return false;
		}

		if (Platform.MAC == Platform.getOSType())
		{
		    Logger.Printf("Patch MAC Lib Path." + SYNO_LIBRARY_PATH); //$NON-NLS-1$
			// A nonzero return from the patcher is treated as failure.
			if ( 0 != SSMacLibPatcher.INSTANCE.PatchLibPath(SYNO_LIBRARY_PATH) )
			{
				Logger.Printf("Failed to Patch MAC Lib Path."); //$NON-NLS-1$
				thProgress.Quit();
				return false;
			}
		}

		// Set only on success, so the bar reaches m_pgMax only after every step has passed.
		m_status = InstallStatus.IS_COPELETE;
		thProgress.Quit();

		return true;
	}

	private void UpdateProgress() {

		switch (m_status)
		{
		case IS_CHECKVERSION:
			m_pgBar.setValue((int) (m_pgMin + (m_pgMax - m_pgMin) * 0.05));
			break;
		case IS_DOWNLOAD_ZIP:
			m_pgBar.setValue((int) (m_pgMin + (m_pgMax - m_pgMin) * 0.1));
			break;
		case IS_INSTALL_LIB:
			// Example with bar range 0..100 and 25 of 50 files installed: db = 0.1 + 0.5 × 0.85 =
			// 0.525, so the bar shows 52.
			double db = 0.1 + ((double) m_installCnt / LIBRARY_TOTAL_COUNT) * 0.85;
			m_pgBar.setValue((int) (m_pgMin + (m_pgMax - m_pgMin) * db));
			break;
		case IS_COPY_VERSION:
			m_pgBar.setValue((int) (m_pgMin + (m_pgMax - m_pgMin) * 0.95));
			break;
		case IS_COPELETE:
			m_pgBar.setValue(m_pgMax);
			break;
		default:
			break;
		}
	}

	private boolean CheckVersion()
	{
		m_status = InstallStatus.IS_CHECKVERSION;

		String strServerVersion = GetVersion(m_strDownloadPath + VERSION_FILE + "?alwaysUpdate", true); //$NON-NLS-1$
		// Empty means the server file was unreadable or blank; returning false forces a full
		// reinstall.
		if (0 == strServerVersion.length())
		{
			Logger.Printf("Server version file doesn't exist."); //$NON-NLS-1$
			return false;
		}

		File versionFile = new File(SYNO_LIBRARY_PATH + VERSION_FILE);
		if (false == versionFile.exists())
		{
			Logger.Printf("Client version file doesn't exist."); //$NON-NLS-1$
			return false;
		}

		String strClientVersion = GetVersion(SYNO_LIBRARY_PATH + VERSION_FILE, false);

		if (0 == strServerVersion.compareTo(strClientVersion))
			return true;
		else
			return false;
	}

	/**
	 * Returns only the first line, or an empty string if the source is empty or cannot be read;
	 * errors are appended to m_strErrorMsg.
	 */
	private String GetVersion(String strSource, boolean blRemote)
	{
		String strVersion = ""; //$NON-NLS-1$
		try {
			InputStream isReader;
			if (blRemote)
				isReader = new URL(strSource).openConnection().getInputStream();
			else
				isReader = new BufferedInputStream(new FileInputStream(strSource));
			try (BufferedReader br = new BufferedReader(new InputStreamReader(isReader))) {
				String line;
				if ((line = br.readLine()) != null) {
					strVersion = line;
				}
			}
		} catch (Exception e) {
			m_strErrorMsg += "\nGetVersion(" + strSource + "):" + e; //$NON-NLS-1$
		}
		return strVersion;
	}

	private boolean CopyLibFromZipToClient()
	{
		try {
			m_status = InstallStatus.IS_DOWNLOAD_ZIP;
			byte[] buffer = new byte[READBUF_SIZE];

			URLConnection conn = new URL(m_strDownloadPath + LIBRARY_ZIP_FILE).openConnection();
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			try (ZipInputStream zis = new ZipInputStream(conn.getInputStream())) {
				m_status = InstallStatus.IS_INSTALL_LIB;
				m_installCnt = 0;

				// Canonical base with a trailing separator, so the prefix check cannot match a
				// sibling directory such as lib2.
				String strLibBase = new File(SYNO_LIBRARY_PATH).getCanonicalPath() + File.separator;

				for (ZipEntry ze = zis.getNextEntry(); ze != null; ze = zis.getNextEntry()) {
					String fileName = ze.getName();
					// Directory entries are skipped; their paths are created with the files
					if ('\\' == fileName.charAt(fileName.length() - 1) ||
							'/' == fileName.charAt(fileName.length() - 1))
						continue;
					File newFile = new File(SYNO_LIBRARY_PATH + fileName);
					// Entries that resolve outside the lib directory, e.g. "../x.so", abort the
					// whole install with an exception caught below.
					if (!newFile.getCanonicalPath().startsWith(strLibBase)) {
						throw new IOException("Zip entry is outside the library path: " + fileName); //$NON-NLS-1$
					}
					File fileParentPath = newFile.getParentFile();
					fileParentPath.mkdirs();
					try (FileOutputStream fos = new FileOutputStream(SYNO_LIBRARY_PATH + fileName)) {
						int len;
						// read returns -1 at the end of the current entry, not of the whole
						// archive, so each file gets only its own bytes.
						while ((len = zis.read(buffer, 0, READBUF_SIZE)) > -1) {
							fos.write(buffer, 0, len);
						}
					}
					// Counts written files for the progress bar.
					m_installCnt++;
					zis.closeEntry();
					Logger.Printf("Install " + fileName); //$NON-NLS-1$
				}
			}

		} catch (Exception e) {
			m_strErrorMsg += "\nDoInstall():" + e; //$NON-NLS-1$
			return false;
		}

		return true;
	}

	private boolean CopyVersionFileToClient()
	{
		// Runs only after every library file is written, so a partial install never records the
		// new version and the next CheckVersion tries again.
		m_status = InstallStatus.IS_COPY_VERSION;
		try (InputStream openStream = new URL(m_strDownloadPath + VERSION_FILE).openConnection().getInputStream()) {

			File newFile = new File(SYNO_LIBRARY_PATH + VERSION_FILE);
			File fileParentPath = newFile.getParentFile();
			fileParentPath.mkdirs();

			try (FileOutputStream fos = new FileOutputStream(SYNO_LIBRARY_PATH + VERSION_FILE)) {
				int len;
				byte[] buffer = new byte[READBUF_SIZE];
				while ((len = openStream.read(buffer, 0, READBUF_SIZE)) > -1) {
					fos.write(buffer, 0, len);
				}
			}

			Logger.Printf("Install " + m_strDownloadPath + VERSION_FILE); //$NON-NLS-1$

		} catch (Exception e) {
			m_strErrorMsg += "\nCopyVersionFileToClient(" + m_strDownloadPath + VERSION_FILE + "):" + e; //$NON-NLS-1$
			return false;
		}

		return true;
	}

	class ProgressThread extends Thread {

		/**
		 * Volatile so the flag set by Quit on the installing thread is seen by this loop.
		 */
		private volatile boolean m_bQuit;

		public ProgressThread() {
			super();
			m_bQuit = false;
		}

		public void run() {
			try {
				// Any exception, including an interrupt during sleep, ends the thread silently.
				while (!m_bQuit) {
					UpdateProgress();
					sleep(100);
				}
			} catch (Exception e) {
				return;
			}
		}

		public void Quit() {
			m_bQuit = true;
		}
	}
}
