package com.zalvono;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/* Debug log: each line goes to the Java console and, while it is open, to the log file in the install folder */
public class Logger {
	static final public String DEBUG_LOG_FILE = "debug.log"; //$NON-NLS-1$
	static private PrintWriter m_LogWriter = null;
	private String m_strErrorMsg = ""; //$NON-NLS-1$

	public boolean InitDebugLog() {
		try {
			PrintWriter logWriter = new PrintWriter(new FileWriter(InstallLibrary.SYNO_INSTALL_PATH + InstallLibrary.FILE_SP + DEBUG_LOG_FILE, true), true);
			synchronized (Logger.class) {
				if (null != m_LogWriter) {
					m_LogWriter.close();
				}
				m_LogWriter = logWriter;
			}
		} catch (Exception e) {
			m_strErrorMsg = "InitDebugLog():" + e; //$NON-NLS-1$
			return false;
		}
		return true;
	}

	public String GetErrorMsg() {
		return m_strErrorMsg;
	}

	public void CloseDebugLog() {
		synchronized (Logger.class) {
			if (null != m_LogWriter) {
				m_LogWriter.close();
				m_LogWriter = null;
			}
		}
	}

	static public synchronized void Printf(String strMsg) {
		String strLine = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ").format(new Date()) + strMsg; //$NON-NLS-1$
		System.out.println(strLine);
		if (null != m_LogWriter) {
			m_LogWriter.println(strLine);
		}
	}
}
