/*
 * Embeds a native video player library in a browser applet page and acts as the bridge between
 * page JavaScript and that player. init() checks the JVM and platform, can download the native
 * libraries and a server certificate, and then creates a player through JNA, either a new one or a
 * sub-player attached to an existing application pointer passed as the AppID parameter. Most
 * public methods called from JavaScript only wrap their arguments in a command object and queue it
 * on APIControlThread, while a few getters call the library directly. Native events go through
 * m_EventDeliver into EventControlThread, and page notifications are made by calling named
 * JavaScript functions with the EventCBFuncPrefix prefix.
 */
package com.zalvono;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;
import com.sun.jna.Pointer;
import com.sun.jna.WString;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import netscape.javascript.JSObject;

/* Java Applet */
public class MainApplet extends Applet {

	private static final long serialVersionUID = 6905714251134122597L;
	private static final String ECLIPSE_DEFAULT_PROJECT = "SSTimeline";
	/**
	 * Number of view slots polled by GetAnalyticsDetectedValue, one native call per slot index
	 * from 0 to 63.
	 */
	private static final int MAX_LIVEVIEW_VIEW_COUNT = 64;
	/**
	 * Attribute id sent through ArgsSetAttr with value 0 after a snapshot save dialog for the
	 * SSLiveview project on Mac.
	 */
	private static final int SHOW_FULL_SCREEN = 430;
	
	/**
	 * Set to true when init() reaches a point where start() should report PluginInitComplete to
	 * the page, including the 32/64-bit mismatch paths that only show a message. It is cleared in
	 * destroy().
	 */
	public boolean Installed = false;
	
	/**
	 * Written by the player-creation thread and polled by init() every 50 ms. It is volatile so
	 * the polling loop sees the write made on the other thread.
	 */
	private volatile boolean m_bGetAppId = false;
	/**
	 * True when the AppID parameter named a nonzero existing application. This applet then
	 * attaches as a sub-player and creates no EventControlThread.
	 */
	private boolean m_bSubApplet = false;
	
	/**
	 * Native application handle. It is null until a player is created or adopted, and nearly every
	 * JavaScript entry point returns early while it is null.
	 */
	private Pointer m_QtAppId;
	/**
	 * Queue consumer for player commands. It is created only when m_QtAppId is non-null at the end
	 * of init().
	 */
	private APIControlThread m_APICtrlThread = null;

	private EventControlThread m_EventControlThread = null;
	
	/**
	 * Callback structure handed to the native create calls. CreateEventDeliver fills it before
	 * either create call is made.
	 */
	private EventCallback.JavaEventDeliver m_EventDeliver;

	private JFileChooser m_filechooser = new JFileChooser();
	
	private Logger m_Logger = new Logger();
	/**
	 * Relative default search path for the native libraries. A debug file or the DebugLibPath
	 * parameter can replace it before it is copied into jna.library.path.
	 */
	private String m_strQtLibPath = "." + InstallLibrary.PATH_SP + InstallLibrary.SYNO_LIBRARY_PATH;
	/**
	 * Set when debugqt.txt supplied the library path, so the library download step is skipped.
	 */
	private boolean m_bLinkMyQtPlayer = false;
	private int m_PlatformType = Platform.getOSType();
	/**
	 * Becomes false when Native.getComponentID fails. destroy() and the end of init() then treat a
	 * null m_QtAppId as expected rather than as a second applet.
	 */
	private boolean m_bGetComponentID = true;
	
	/**
	 * A single runnable that is reused for every cursor change and posted to the event dispatch
	 * thread by SetCustomCursor.
	 */
	private RunSetCursor m_RunSetCursor = new RunSetCursor(this); 

	/**
	 * Borderless progress window shown only on Windows while init() runs, and hidden in start().
	 */
	JFrame m_pgFrame = new JFrame("Installing...");

	/**
	 * Cursor choices the player can request. JCF_TOTAL_CNT is not a cursor: its ordinal equals the
	 * number of real entries and sizes m_CursorArr, so new cursors must be added before it.
	 */
	public enum JAVA_CURSOR_FLAG {
		JCF_ARROW,
		JCF_OPENHAND, 	//open hand cursor
		JCF_CLOSEHAND, 	//close hand cursor
		JCF_POINTHAND, 	//point hand cursor
		JCF_WAIT, 		//wait cursor
		JCF_NORMAL_ABS, 	//=====custom cursors
		JCF_CLICK_ABS,   
		JCF_NORMAL_01, 
		JCF_NORMAL_02,
		JCF_NORMAL_03,
		JCF_NORMAL_04,
		JCF_NORMAL_05,
		JCF_NORMAL_06,
		JCF_NORMAL_07,
		JCF_NORMAL_08,
		JCF_NORMAL_09,
		JCF_NORMAL_10,
		JCF_NORMAL_11,
		JCF_NORMAL_12,
		JCF_NORMAL_13,
		JCF_NORMAL_14,
		JCF_NORMAL_15,
		JCF_NORMAL_16,
		JCF_NORMAL_17,
		JCF_NORMAL_18,
		JCF_NORMAL_19,
		JCF_NORMAL_20,
		JCF_NORMAL_21,
		JCF_NORMAL_22,
		JCF_NORMAL_23,
		JCF_NORMAL_24,
		JCF_NORMAL_25,
		JCF_NORMAL_26,
		JCF_NORMAL_27,
		JCF_NORMAL_28,
		JCF_NORMAL_29,
		JCF_NORMAL_30,
		JCF_NORMAL_31,
		JCF_NORMAL_32,
		JCF_CLICK_01,
		JCF_CLICK_02,
		JCF_CLICK_03,
		JCF_CLICK_04,
		JCF_CLICK_05,
		JCF_CLICK_06,
		JCF_CLICK_07,
		JCF_CLICK_08,
		JCF_CLICK_09,
		JCF_CLICK_10,
		JCF_CLICK_11,
		JCF_CLICK_12,
		JCF_CLICK_13,
		JCF_CLICK_14,
		JCF_CLICK_15,
		JCF_CLICK_16,
		JCF_CLICK_17,
		JCF_CLICK_18,
		JCF_CLICK_19,
		JCF_CLICK_20,
		JCF_CLICK_21,
		JCF_CLICK_22,
		JCF_CLICK_23,
		JCF_CLICK_24,
		JCF_CLICK_25,
		JCF_CLICK_26,
		JCF_CLICK_27,
		JCF_CLICK_28,
		JCF_CLICK_29,
		JCF_CLICK_30,
		JCF_CLICK_31,
		JCF_CLICK_32,
		JCF_TOTAL_CNT
	};
	/**
	 * Last requested cursor, read and written only under m_CursorLock.
	 */
	private JAVA_CURSOR_FLAG m_CursorFlag = JAVA_CURSOR_FLAG.JCF_ARROW;
	/**
	 * Indexed by ordinal and filled in start(). Entries whose image resource is missing stay null.
	 */
	private Cursor m_CursorArr[] = new Cursor[JAVA_CURSOR_FLAG.JCF_TOTAL_CNT.ordinal()];
	/**
	 * Guards m_CursorFlag so that SetCustomCursor, which can be called from any thread, and
	 * UpdateCustomCursor, which runs on the event thread, agree on one value.
	 */
	private Object m_CursorLock = new Object();

	/**
	 * JNA mapping of the native player library. INSTANCE is loaded when the interface is first
	 * used, so jna.library.path must already be set in init() before any call through it.
	 */
	public interface SSQtPlayer extends Library {      
		SSQtPlayer INSTANCE = Native.loadLibrary("QTPlayerLib", SSQtPlayer.class);
		public Pointer SynoPlayerCreateApp(String proj, WString root, long id, int w, int h, EventCallback.JavaEventDeliver eventDeliver);
		public void SynoPlayerCreateSubApp(Pointer appID, String proj, WString root, long id, int w, int h, EventCallback.JavaEventDeliver eventDeliver);
		public void SynoPlayerExitSubApp(Pointer appID);
		public void SynoPlayerStartApp(Pointer appID);
		public void SynoPlayerStopApp(Pointer appID);
		public int SynoEventLoop(int ms);
		public void ShowCurrentThread(String str, int line);
		public void EventCloseWnd(Pointer appID);
		public void EventResizeWnd(Pointer appID, int w, int h);
		public int GetVolume(Pointer appID);
		public int GetProgressTime(Pointer appID);
		public int GetAnalyticsZoneValue(Pointer appID, int width, int height);
		public int GetAnalyticsDetectedValue(Pointer appID, int index);
		public int GetAttr(Pointer appID, int attr);
	}  
	 
	/**
	 * Runs on the event dispatch thread and applies whatever cursor flag is current when it runs,
	 * not the flag current when it was posted.
	 */
	public class RunSetCursor implements Runnable {
		public MainApplet m_MainApplet;

		RunSetCursor(MainApplet mainApplet) {
			m_MainApplet = mainApplet;
		}
		@Override
		public void run() {
			m_MainApplet.UpdateCustomCursor();
		}
	}

	/**
	 * Runs the whole startup in order: logging, platform check, progress UI, choosing the library
	 * path, optional install, choosing the project, event wiring, certificate fetch, player
	 * creation and the command thread. Each early return leaves m_QtAppId null.
	 */
	@Override   
    public void init() {   
		String strInstallFailed = getParameter("InstallFailedMsg");
		if (null == strInstallFailed) {
			strInstallFailed = "Failed to install Java applet. Please check whether your account is administrator or standard user with writing privilege.";
		}
		// Without a debug log nothing else is attempted and Installed stays false, so start()
		// sends no completion event.
		if(false == m_Logger.InitDebugLog()) {
			Common.ShowAlertWindow("Exception", strInstallFailed + "\n" + m_Logger.GetErrorMsg());
			return;
		}
		Logger.Printf("SSApplet init().");
		
		/* check platfrom */
		String s32or64BitIdentifier = System.getProperty("sun.arch.data.model");
	    // Only 64-bit JVMs on Mac and 32-bit JVMs on Windows continue. A mismatch shows the
	    // warning and still sets Installed so the page gets PluginInitComplete, while other
	    // platforms return silently with Installed false.
	    switch (m_PlatformType) {
	    case Platform.MAC:
	    	/* 64 bit on Mac */
	    	if (false == s32or64BitIdentifier.equals("64")) {
	    		ShowErrorMsg(getParameter("Msg64BitWrn"));	    		
	    		Installed = true;
	    		return;
	    	}
	    	break;
	    case Platform.WINDOWS:
	    	/* 32 bit on Windows */
	    	if (false == s32or64BitIdentifier.equals("32")) {
	    		ShowErrorMsg(getParameter("Msg32BitWrn"));
	    		Installed = true;
	    		return;
	    	}
	    	break;
    	// Returning here also guarantees that CheckForHTTPS only ever runs on Windows or Mac.
    	default:
    		Logger.Printf("Not support platform.");
    		return;
	    }
		
		JPanel progressPane = new JPanel();
		JProgressBar progressBar = new JProgressBar(0, 100);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
		
		progressPane.add(progressBar);
		
		// The progress window appears only on Windows, but progressBar is still updated on every
		// platform.
		if (Platform.WINDOWS == m_PlatformType) {
			m_pgFrame.setBackground(Color.BLACK);
			m_pgFrame.setUndecorated(true);		//need to set it before one line below: pack()
			m_pgFrame.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
			m_pgFrame.setContentPane(progressPane);
			m_pgFrame.pack();
			m_pgFrame.setLocationRelativeTo(this);
			m_pgFrame.setVisible(true);
		}
		
		// Prepares the save dialog used later by DoSnapshot. DoSnapshot replaces the file name
		// with a timestamped one each time.
		m_filechooser.setCurrentDirectory(new File(System.getProperty("user.home")));
		m_filechooser.setSelectedFile(new File("snapshot.jpg"));
		m_filechooser.setFileFilter(new FileNameExtensionFilter("JPEG Files(*.jpg)\0*.jpg", "jpg"));
		
		// invoker only ever holds one of the string literals assigned in this method, so the
		// identity comparisons below match those same literals.
		String invoker = (null == getParameter("DebugInvoker")) ? "SSorEclipse" : "QtCreator";
		if ("SSorEclipse" == invoker) {
			if (null == getParameter("ProjectName")) {
				Logger.Printf("Invoke SSApplet by Eclipse.");
				invoker = "Eclipse";
				setSize(500, 400);
			}else {
				Logger.Printf("Invoke SSApplet by Surveillance.");
				invoker = "Surveillance";
			}
			// If this file exists, its first line replaces the library path and the library
			// download is skipped. Read errors are ignored and the default path is kept.
			String strDebugQTPath = InstallLibrary.SYNO_INSTALL_PATH + InstallLibrary.FILE_SP + "debugqt.txt";
			if (true == (new File(strDebugQTPath).exists())) {
				Logger.Printf("SSApplet is in debug mode.");
				try (FileReader fileReader = new FileReader(strDebugQTPath)) {
					m_strQtLibPath = (new BufferedReader(fileReader)).readLine();
					m_bLinkMyQtPlayer = true;
				} catch (Exception e) {
				}
			}
		}else if ("QtCreator" == invoker) {
			Logger.Printf("Invoke SSApplet by Qt Creator.");
			m_strQtLibPath = getParameter("DebugLibPath");
			setSize(640, 530);
		}
		Logger.Printf("Set qt player linking path to " + m_strQtLibPath);
		// This property must be set before the first access to SSQtPlayer.INSTANCE, which happens
		// later in this method.
		System.setProperty("jna.library.path", m_strQtLibPath); 
		
		// Only the Surveillance invoker downloads libraries, and it reports progress into the 10
		// to 80 range of progressBar.
		if ("Surveillance" == invoker && false == m_bLinkMyQtPlayer) {
			InstallLibrary installLibrary = new InstallLibrary(progressBar, 10, 80);
			boolean bInstalled = installLibrary.DoInstall(getParameter("LibDownloadPath"));
			if (false == bInstalled) {
				Logger.Printf("Failed to install library!");
				Common.ShowAlertWindow("Exception", strInstallFailed + "\n" + installLibrary.GetErrorMsg());
				return;
			}
		}
		
		// Known project names are logged with their own message, and any other non-null name is
		// still passed through unchanged. Without a ProjectName parameter, SSTimeline is used.
		String strRunProject;
		if (null == getParameter("ProjectName")) {
			Logger.Printf("run SSTimeline");
			strRunProject = ECLIPSE_DEFAULT_PROJECT;
		}else if (0 == getParameter("ProjectName").compareTo("SSEventPlayer")) {
			Logger.Printf("run SSEventPlayer");
			strRunProject = "SSEventPlayer";
		}else if (0 == getParameter("ProjectName").compareTo("SSLiveview")) {
			Logger.Printf("run SSLiveview. magic = " + getParameter("magic"));
			strRunProject = "SSLiveview";
		}else if (0 == getParameter("ProjectName").compareTo("SSTimeline")) {
			Logger.Printf("run SSTimeline. magic = " + getParameter("magic"));
			strRunProject = "SSTimeline";
		}else if (0 == getParameter("ProjectName").compareTo("SSPreviewPlayer")) {
			Logger.Printf("run SSPreviewPlayer");
			strRunProject = "SSPreviewPlayer";
		}else if (0 == getParameter("ProjectName").compareTo("SSMotionChart")) {
			Logger.Printf("run SSMotionChart");
			strRunProject = "SSMotionChart";
		}else if (0 == getParameter("ProjectName").compareTo("SSGuardPlayer")) {
			Logger.Printf("run SSGuardPlayer");
			strRunProject = "SSGuardPlayer";
		}else if (0 == getParameter("ProjectName").compareTo("SSAnalyticsHistroy")) {
			Logger.Printf("run SSAnalyticsHistroy");
			strRunProject = "SSAnalyticsHistroy";
		}else if (0 == getParameter("ProjectName").compareTo("SSFisheyeSetting")) {
			Logger.Printf("run SSFisheyeSetting");
			strRunProject = "SSFisheyeSetting";
		}else {
			Logger.Printf("run ?? " + getParameter("ProjectName"));
			strRunProject = getParameter("ProjectName");
		}
		
		// The deliverer must exist before either native create call, because both receive
		// m_EventDeliver.
		CreateEventDeliver();
		progressBar.setValue(85);
		
		CheckForHTTPS();
		
		// Long.parseLong throws NumberFormatException on a non-numeric AppID, and it is not caught
		// here. An AppID of 0 is treated like no AppID, so a new player is created.
		String strAppId = getParameter("AppID");
		if (null != strAppId) {
			Logger.Printf("AppID = (" + strAppId + ")");
			long appId = Long.parseLong(strAppId);
			if (0 != appId) {
				m_QtAppId = Pointer.createConstant(appId);
				m_bSubApplet = true;
			}
		}
		
		// In sub-applet mode the existing application is reused, and the sub-player is created
		// synchronously on the calling thread.
		if (m_bSubApplet) {
			long canvasId = 0;
			try
			{
				canvasId = Native.getComponentID(this);
			}catch (UnsatisfiedLinkError e) {
				Logger.Printf(e.toString());
				Logger.Printf("Fatal error... failed to get sub applet CanvasID");
				m_bGetComponentID = false;
			}
			if (false == m_bGetComponentID) {
				ShowErrorMsg(getParameter("MsgJavaVerWrn"));
			}else {
				WString root = new WString(InstallLibrary.SYNO_INSTALL_PATH + InstallLibrary.FILE_SP);
				Logger.Printf("Start Sub Qt player. (id = " + m_QtAppId + ")");
				SSQtPlayer.INSTANCE.SynoPlayerCreateSubApp(m_QtAppId, strRunProject, root, canvasId, getWidth(), getHeight(), m_EventDeliver);
				Logger.Printf("End Qt player. (id = " + m_QtAppId + ")");
			}
			// This is set on both outcomes so later logic does not depend on the wait loop, which
			// only the other branch uses.
			m_bGetAppId = true;
		}else {
			/* Sync mode. Get AppId at subthread */
			Logger.Printf("Run event control thread.");
			// In this mode the event thread is started before the player exists, so events fired
			// during creation already have a consumer.
			m_EventControlThread = new EventControlThread(this, strRunProject, getParameter("EventCBFuncPrefix"));
			m_EventControlThread.start();
			
			// Player creation and start run on their own thread. m_bGetAppId is set before
			// SynoPlayerStartApp, so init() can continue without waiting for the start call to
			// return.
			new Thread() {
				public void run() {
					long canvasId = 0;
					try
					{
						canvasId = Native.getComponentID(MainApplet.this);
					}catch (UnsatisfiedLinkError e) {
						Logger.Printf(e.toString());
						Logger.Printf("Fatal error... failed to get applet CanvasID");
						m_bGetComponentID = false;
					}
					if (false == m_bGetComponentID) {
						ShowErrorMsg(getParameter("MsgJavaVerWrn"));
						m_bGetAppId = true;
					}else {
						WString root = new WString(InstallLibrary.SYNO_INSTALL_PATH + InstallLibrary.FILE_SP);
						Logger.Printf("app root path : " + root);
						Logger.Printf("Create Qt player. [" + getWidth() + "x" + getHeight() + "]");
						// A null return leaves m_QtAppId null. init() then shows DoubleAppletWrn,
						// because the component id was obtained.
						m_QtAppId = SSQtPlayer.INSTANCE.SynoPlayerCreateApp(strRunProject, root, canvasId, getWidth(), getHeight(), m_EventDeliver);
						m_bGetAppId = true;
						Logger.Printf("Start Qt player. (id = " + m_QtAppId + ")");
						SSQtPlayer.INSTANCE.SynoPlayerStartApp(m_QtAppId);
						Logger.Printf("End Qt player. (id = " + m_QtAppId + ")");
					}
				}
			}.start();

			// The loop that follows spins until the creation thread sets m_bGetAppId. It sets it
			// on both the failure path and the success path, so the loop always ends once that
			// thread gets past Native.getComponentID.
			progressBar.setValue(90);
			
			/* Wait until the subthread gets the AppID or fails to get the CanvasID */
			while (false == m_bGetAppId) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e1) {
					Logger.Printf("MainThread InterruptedException caught");
				}				
			}
		}
		
		progressBar.setValue(98);
		
		// A null handle after a successful component id means creation returned null. When the
		// component id failed, the Java version warning has already been shown.
		if (null == m_QtAppId) {
			if (true == m_bGetComponentID) {
				ShowErrorMsg(getParameter("DoubleAppletWrn"));
			}	
		}else {
			Logger.Printf("Run api control thread.");
			m_APICtrlThread = new APIControlThread(this);
			m_APICtrlThread.start();
		}
		progressBar.setValue(100);
		// Installed is set only after the command thread exists, so the PluginInitComplete sent
		// from start() comes after the JavaScript entry points are ready.
		Installed = true;
    	return;
    }
	
	/**
	 * Repeated requests for the current flag post nothing. A change stores the flag and posts
	 * RunSetCursor under the same lock, so the runnable reads the newest value.
	 */
	public void SetCustomCursor(JAVA_CURSOR_FLAG cursorId) {
		synchronized (m_CursorLock) {
			if (m_CursorFlag == cursorId) {
				return;
			}
			m_CursorFlag = cursorId;
			SwingUtilities.invokeLater(m_RunSetCursor);
		}
	}
	
	/**
	 * The lookup needs m_CursorArr to have been filled by start(). Before that, or for a missing
	 * image, setCursor receives null.
	 */
	void UpdateCustomCursor() {
		synchronized (m_CursorLock) {
			setCursor(m_CursorArr[m_CursorFlag.ordinal()]);
		}
	}
	
	/**
	 * Builds a Cursor for one flag. Standard flags map to AWT cursor types, with all three hand
	 * flags using HAND_CURSOR. Custom flags load PNG resources through GetCursorByPath and may
	 * yield null.
	 */
	public Cursor GetCursor(JAVA_CURSOR_FLAG cursorId) {
		Cursor cursor = null;
		switch (cursorId) {
		case JCF_ARROW:
			cursor = new Cursor(Cursor.DEFAULT_CURSOR);
			break;
		case JCF_OPENHAND:
			cursor = new Cursor(Cursor.HAND_CURSOR);
			break;
		case JCF_CLOSEHAND:
			cursor = new Cursor(Cursor.HAND_CURSOR);
			break;
		case JCF_POINTHAND:
			cursor = new Cursor(Cursor.HAND_CURSOR);
			break;
		case JCF_WAIT:
			cursor = new Cursor(Cursor.WAIT_CURSOR);
			break;
		case JCF_NORMAL_ABS:
			cursor = GetCursorByPath("com/zalvono/mouse_absolute_position.png");
			break;
		case JCF_CLICK_ABS:
			cursor = GetCursorByPath("com/zalvono/mouse_absolute_position_click.png");
			break;
		case JCF_NORMAL_01:
		case JCF_NORMAL_02:
		case JCF_NORMAL_03:
		case JCF_NORMAL_04:
		case JCF_NORMAL_05:
		case JCF_NORMAL_06:
		case JCF_NORMAL_07:
		case JCF_NORMAL_08:
		case JCF_NORMAL_09:
		case JCF_NORMAL_10:
		case JCF_NORMAL_11:
		case JCF_NORMAL_12:
		case JCF_NORMAL_13:
		case JCF_NORMAL_14:
		case JCF_NORMAL_15:
		case JCF_NORMAL_16:
		case JCF_NORMAL_17:
		case JCF_NORMAL_18:
		case JCF_NORMAL_19:
		case JCF_NORMAL_20:
		case JCF_NORMAL_21:
		case JCF_NORMAL_22:
		case JCF_NORMAL_23:
		case JCF_NORMAL_24:
		case JCF_NORMAL_25:
		case JCF_NORMAL_26:
		case JCF_NORMAL_27:
		case JCF_NORMAL_28:
		case JCF_NORMAL_29:
		case JCF_NORMAL_30:
		case JCF_NORMAL_31:
		case JCF_NORMAL_32:{
			// The numbering starts at 1. For example, JCF_NORMAL_05 is 4 ordinals after
			// JCF_NORMAL_01, so cursorIdx is 4 + 1 = 5 and the resource is mouse_5.png.
			int cursorIdx = cursorId.ordinal() - JAVA_CURSOR_FLAG.JCF_NORMAL_01.ordinal() + 1;
			cursor = GetCursorByPath("com/zalvono/mouse_" + cursorIdx + ".png");
			break;
		}
		case JCF_CLICK_01:
		case JCF_CLICK_02:
		case JCF_CLICK_03:
		case JCF_CLICK_04:
		case JCF_CLICK_05:
		case JCF_CLICK_06:
		case JCF_CLICK_07:
		case JCF_CLICK_08:
		case JCF_CLICK_09:
		case JCF_CLICK_10:
		case JCF_CLICK_11:
		case JCF_CLICK_12:
		case JCF_CLICK_13:
		case JCF_CLICK_14:
		case JCF_CLICK_15:
		case JCF_CLICK_16:
		case JCF_CLICK_17:
		case JCF_CLICK_18:
		case JCF_CLICK_19:
		case JCF_CLICK_20:
		case JCF_CLICK_21:
		case JCF_CLICK_22:
		case JCF_CLICK_23:
		case JCF_CLICK_24:
		case JCF_CLICK_25:
		case JCF_CLICK_26:
		case JCF_CLICK_27:
		case JCF_CLICK_28:
		case JCF_CLICK_29:
		case JCF_CLICK_30:
		case JCF_CLICK_31:
		case JCF_CLICK_32:{
			// Same numbering as the normal cursors. JCF_CLICK_01 gives 0 + 1 = 1, so
			// mouse_click_1.png, and JCF_CLICK_32 gives mouse_click_32.png.
			int cursorIdx = cursorId.ordinal() - JAVA_CURSOR_FLAG.JCF_CLICK_01.ordinal() + 1;
			cursor = GetCursorByPath("com/zalvono/mouse_click_" + cursorIdx + ".png");
			break;
		}
		// Only JCF_TOTAL_CNT reaches this branch, and it returns null.
		default:
			break;
		}
		
		return cursor;
	}
	
	/**
	 * Browser lifecycle step after init(). It builds the cursor table every time, hides the
	 * progress window, and tells the page that startup finished only if init() set Installed.
	 */
	public void start() {
		Logger.Printf("SSApplet start().");
		// JCF_TOTAL_CNT is the last constant, so stopping there fills every real slot exactly
		// once.
		for (JAVA_CURSOR_FLAG cursorId : JAVA_CURSOR_FLAG.values()) {
			if (JAVA_CURSOR_FLAG.JCF_TOTAL_CNT == cursorId) {
				break;
			}
			m_CursorArr[cursorId.ordinal()] = GetCursor(cursorId);
		}
		
		m_pgFrame.setVisible(false);
		if (false == Installed) {
			return;
		}
		
		// The callback name is formed by prefixing. For example, the prefix "cb_" gives the
		// JavaScript function cb_PluginInitComplete.
		DirectFireEventToJS(getParameter("EventCBFuncPrefix") + "PluginInitComplete", null);
    	return;
	}
	
	public void stop() {
		Logger.Printf("SSApplet stop().");
		return;
	}
	
	/**
	 * Tells the page first, then stops EventControlThread and APIControlThread, polling IsExist
	 * every 100 ms until each reports it has exited, before the native player is released.
	 */
	public void destroy() {
		Logger.Printf("SSApplet destroy().");
		
		// Cleared first so that a later start() on this instance would not report completion
		// again.
		Installed = false;		
		DirectFireEventToJS(getParameter("EventCBFuncPrefix") + "PluginDestroyed", null);
		
		// Returns early only when no player exists and the component id lookup succeeded. When the
		// lookup failed, cleanup and System.exit still run.
		if (null == m_QtAppId && true == m_bGetComponentID) {
			/* No Qt player was created by this applet */
			return;
		}
		
		if (null != m_EventControlThread) {
			m_EventControlThread.Quit();
			while (false == m_EventControlThread.IsExist()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Logger.Printf("EventControlThread Exception: " + e);
				}
			}
		}
		
		// The native player is released only after the command thread has exited, so no queued
		// command runs against a stopped application.
		if (null != m_APICtrlThread) {
			m_APICtrlThread.Quit();
			while (false == m_APICtrlThread.IsExist()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Logger.Printf("APICtrlThread Exception: " + e);
				}
			}
			
			// A main applet stops the application it created, and a sub-applet only detaches from
			// the shared one. The same split decides below whether the debug log is closed.
			if (false == m_bSubApplet) {
				Logger.Printf("Stop Qt player.");
				SSQtPlayer.INSTANCE.SynoPlayerStopApp(m_QtAppId);
				Logger.Printf("Stop Qt player done.");
			}else {
				SSQtPlayer.INSTANCE.SynoPlayerExitSubApp(m_QtAppId);
			}
		}
		
		if (false == m_bSubApplet) {
			m_Logger.CloseDebugLog();
		}
		
		// This ends the whole JVM, not just this applet.
		System.exit(0);
	}

	/**
	 * Looks up the image on this class's class loader. The hotspot is fixed at pixel (16, 16), so
	 * images are expected to have their active point there. A missing resource returns null.
	 */
	private Cursor GetCursorByPath(String strCursorPath) {
		Cursor cursor = null;
		URL imageURL = this.getClass().getClassLoader().getResource(strCursorPath);  
		if (null != imageURL) {
		    Image cursorImage = (new ImageIcon(imageURL)).getImage();
		    cursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImage, new Point(16, 16), strCursorPath);
		}
		return cursor;
	}
	
	/**
	 * Replaces the applet area with a centered white message on a dark background, then calls the
	 * page's PluginError function.
	 */
	private void ShowErrorMsg(String strMsg) {
		Logger.Printf(strMsg);
		
		setBackground(new Color(60, 70, 80));
		
		// Wrapping the text in html lets the label wrap long messages. The message text is
		// inserted unescaped.
		JLabel newJLabel = new JLabel("<html>" + strMsg + "</html>");
		newJLabel.setSize(getWidth() - 20, getHeight() - 20);
		newJLabel.setFont(new Font("Courier", Font.PLAIN, 12)); 
		newJLabel.setForeground(Color.WHITE);
		newJLabel.setHorizontalAlignment(SwingConstants.CENTER);
		setLayout(new BorderLayout());
		add(newJLabel, BorderLayout.CENTER);
		
		DirectFireEventToJS(getParameter("EventCBFuncPrefix") + "PluginError", null);
	}

	/**
	 * Calls a JavaScript function on the page's window with an empty argument array when none is
	 * given. It keeps retrying every 10 ms while the window is null, and only logs exceptions from
	 * getWindow, the sleep or the call.
	 */
	private void DirectFireEventToJS(String strFunctionName, Object[] arrayParams) {
		/* No user defined params now */
		if (null == arrayParams) {
			arrayParams = new Object[0];
		}
		try {
			JSObject window = null;
			
			/* Ensure get a valid JSObject */
			while (null == window) {
				window = JSObject.getWindow(this);
				if (null == window) {
					Logger.Printf("failed to get Applet Object, wait 10ms");
					Thread.sleep(10);
				}
            }
			
		    Logger.Printf("Call JS func: " + strFunctionName + " directly.");
			// This runs synchronously on the caller's thread. A JavaScript error surfaces as an
			// exception and is only logged.
			window.call(strFunctionName, arrayParams);
			Logger.Printf("Finish " + strFunctionName);
		}catch (Exception e) {
			Logger.Printf(e.toString());
		}
	}
	
	/**
	 * Every native event, and every FirCBEvent call from JavaScript, is turned into an EventObj
	 * and queued on EventControlThread.
	 */
	private void CreateEventDeliver() {
		m_EventDeliver = new EventCallback.JavaEventDeliver();
		m_EventDeliver.fire = new EventCallback.Fire(){
			public void fire(String eventName, int eventVal, int arg) {
				if (null == m_EventControlThread) {
					/* Drop this event */
					return;
				}
				m_EventControlThread.SendEvent(new EventObj(eventName, eventVal, arg));
			}
		};
	}
	
	/**
	 * Runs only when HTTPS_IP is given. It deletes the local certificate folder tree, then
	 * downloads the server's CA file into ssl/certs as "(<ip>)server.crt".
	 */
	private void CheckForHTTPS() {
		String strIP = getParameter("HTTPS_IP");
		if (null == strIP) {
			return;
		}
		
		// Integer.parseInt throws NumberFormatException when HTTPS_PORT is missing or not numeric,
		// and that exception is not caught here.
		int iPort = Integer.parseInt(getParameter("HTTPS_PORT"));
		String url = "https://" + strIP + ":" + iPort + "/webman/3rdparty/SurveillanceStation/cgi" + "/event.cgi?action=load_CA_file&cookie=" + getParameter("HTTPS_COOKIE") + "&isCrossSite=0";
		/* Same URL with the cookie masked, for logging */
		String strLogUrl = "https://" + strIP + ":" + iPort + "/webman/3rdparty/SurveillanceStation/cgi" + "/event.cgi?action=load_CA_file&cookie=***&isCrossSite=0";
		
		String strCertPath = "";
        // init() returns earlier on other platforms, so one of these two cases always sets
        // strCertPath.
        switch (m_PlatformType) {
        case Platform.WINDOWS:
        	strCertPath = System.getenv("APPDATA") + InstallLibrary.FILE_SP + "vlc";
        	break;
        case Platform.MAC:
        	strCertPath = System.getProperty("user.home") + "/Library/Preferences/VLC";
        	break;
        }

        // The whole folder is cleared, not just the certificate subfolder, before the new file is
        // written.
        Common.DeleteDirectory(new File(strCertPath));
        
		String strCertDir = strCertPath + InstallLibrary.FILE_SP + "ssl" + InstallLibrary.FILE_SP + "certs";
		String strCertFile = strCertDir + InstallLibrary.FILE_SP + "(" + strIP + ")server.crt";
		Logger.Printf("Load CA file from : \"" + strLogUrl + "\" to \"" + strCertFile + "\"");
		
		try {
			File certFile = new File(strCertFile);
			// The canonical parent of the certificate file must be exactly the certs folder. An IP
			// value containing path separators or ".." would resolve elsewhere and is rejected
			// without downloading.
			if (false == new File(strCertDir).getCanonicalFile().equals(certFile.getCanonicalFile().getParentFile())) {
				Logger.Printf("Invalid CA file path: \"" + strCertFile + "\"");
				return;
			}
			/* Download CA file */
		    URLConnection conn = new URL(url).openConnection();
		    // The folder is created only after the connection has returned a stream, so a failed
		    // request leaves nothing behind except the earlier deletion.
		    try (InputStream uis = conn.getInputStream()) {
		        File folder = certFile.getParentFile();
		        if (false == folder.exists()) {
		        	folder.mkdirs();
		        }
		        try (FileOutputStream ofs = new FileOutputStream(strCertFile)) {
		            byte[] buf = new byte[InstallLibrary.READBUF_SIZE];
		            int len;
		            // read returns -1 only at end of stream. Each chunk of up to READBUF_SIZE
		            // bytes is written as it arrives.
		            while ((len = uis.read(buf, 0, buf.length)) > -1){
		            	ofs.write(buf, 0, len);
		            }
		        }
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*---------Public function for JS START*/
	
	/* Mainthread function */
	public void FirCBEvent(String eventName, int eventVal, int arg) {
		// Entry point for JavaScript. It reuses the native callback path, so it follows the same
		// drop rule as native events.
		m_EventDeliver.fire.fire(eventName, eventVal, arg);
	}
	
	public void SetEventInfo(String strCamName, String strIP, long lPort, String strCookie, long lMountId, long lEvtId, String strEvtName,
			long lStartFrame, long lStartTime, long lEndTime, long lFrameCount, long lTimestamp, long lMediaType,
			int iHasAudio, int iIsHttps, int iIsCrossSite,
			long lAttrFlags, long lCamType, long lDewarpType, long lZoom) {
		Logger.Printf("JS call SetEventInfo()");
		// Like most entry points, this queues a command and returns at once. The player applies it
		// later, on APIControlThread, in queue order.
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsSetEventInfo(m_QtAppId, new WString(strCamName), strIP, lPort, strCookie, lMountId, lEvtId, strEvtName,
				lStartFrame, lStartTime, lEndTime, lFrameCount, lTimestamp, lMediaType, iHasAudio, iIsHttps, iIsCrossSite, 
				lAttrFlags, lCamType, lDewarpType, lZoom));
		return;
	}
	
	public void PlayEvent()
	{
		Logger.Printf("JS call PlayEvent()");
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_PLAYEVENT, m_QtAppId));

		return;
	}
	
	public void StopEvent(int iPlayerId){

		Logger.Printf("JS call StopEvent()");
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_STOPEVENT, m_QtAppId));

		return;
	}
	
	public void SetPlayerStr(int iPlayerId, String strTitle)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsSetPlayerStr(m_QtAppId, iPlayerId, new WString(strTitle)));

		return;
	}
	
	public void SetRate(int iRate)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_SETRATE, m_QtAppId, iRate));

		return;
	}
	
	/**
	 * Reply slot for GetRate. Integer.MAX_VALUE means no answer yet, so a real rate of MAX_VALUE
	 * cannot be told apart from waiting.
	 */
	public volatile int m_retRate;
	public int GetRate()
	{		
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return 0;
		}
		
		Logger.Printf("wait GetRate");
		// The slot is reset before queuing, so an old answer cannot satisfy this request.
		m_retRate = Integer.MAX_VALUE;
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_GETRATE, m_QtAppId));
		// This class never writes m_retRate itself. The loop ends only when another thread stores
		// a different value, and it blocks the calling JavaScript thread with no timeout.
		while (Integer.MAX_VALUE == m_retRate) {
			try {
				Thread.sleep(10);
			} catch (Exception e) {
			}
		}
		return m_retRate;
	}
	
	public void SetSyncEventInfo(boolean bCurrent, int iViewIdx, String strCamName, String strIP, long lPort, String strCookie, long lMountId, long lEvtId,
			String strEvtName, long lStartFrame, long lStartTime, long lEndTime, long lFrameCount, long lTimestamp, long lMediaType, 
			int iHasAudio, int iIsHttps, int iIsCrossSite,
			long lAttrFlags, long lVideoWidth, long lVideoHeight, long lRegionX, long lRegionY, long lCamType, long lDewarpType, long lZoom)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsSetSyncEventInfo(m_QtAppId, bCurrent, iViewIdx, new WString(strCamName), strIP, lPort, strCookie, lMountId, lEvtId, strEvtName,
				lStartFrame, lStartTime, lEndTime, lFrameCount, lTimestamp, lMediaType, iHasAudio, iIsHttps, iIsCrossSite, 
				lAttrFlags, lVideoWidth, lVideoHeight, lRegionX, lRegionY, lCamType, lDewarpType, lZoom));

		return;
	}
	
	public void PlayView(int viewIndex)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_PLAYVIEW, m_QtAppId, viewIndex));

		return;
	}
	
	public void StopView(int viewIndex)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_STOPVIEW, m_QtAppId, viewIndex));

		return;
	}
	
	public void Play(boolean bSync, int iFullViewIdx)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsPlay(m_QtAppId, bSync, iFullViewIdx));

		return;
	}
	
	public void Stop()
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_STOP, m_QtAppId));

		return;
	}
	
	public void Pause()
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_PAUSE, m_QtAppId));

		return;
	}
	

	public void Snapshot()
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_OPEN_SNAPSHOT_WIN, m_QtAppId));

		return;
	}
	
	public void PreSnapshot()
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_PRE_SNAPSHOT, m_QtAppId));
		return;
	}
	
	public void DoSnapshot()
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		
		boolean again = false;
		
        // The file name becomes "snapshot" followed by the date-time pattern and ".jpg".
        String strDate = new SimpleDateFormat("-yyyyMMdd-HHmmss").format(new Date());
		m_filechooser.setSelectedFile(new File("snapshot" + strDate + ".jpg"));
		DirectFireEventToJS(getParameter("EventCBFuncPrefix") + "ShowSaveDialog", null);
		if (JFileChooser.APPROVE_OPTION == m_filechooser.showSaveDialog(this)) {
			String strSelFilename = m_filechooser.getSelectedFile().getPath();
			// The check ignores case, so "a.JPG" is kept as is and "a" becomes "a.jpg".
			if (false == strSelFilename.toLowerCase().endsWith(".jpg")) {
				strSelFilename += ".jpg";
			}
			File newFile = new File(strSelFilename);
			int iOverWrite = JOptionPane.YES_OPTION;
			
			// A new file counts as confirmed. An existing one asks Yes, No or Cancel.
			if (newFile.exists()) {
				iOverWrite = JOptionPane.showConfirmDialog(this, "Overwrite files with the same name", strSelFilename, JOptionPane.YES_NO_CANCEL_OPTION);
			}
			// Yes queues the save. No re-opens the dialog through the recursive call below, after
			// the close event. Cancel or closing the dialog does nothing more.
			if (JOptionPane.YES_OPTION == iOverWrite) {
				m_APICtrlThread.SendCommand(new ArgsOneWString(CommandType.CT_SNAPSHOT, m_QtAppId, new WString(strSelFilename)));
				
				// For SSLiveview on Mac, the full-screen attribute is reset after a confirmed save
				// or a cancelled file dialog, but not after No or Cancel in the overwrite prompt.
				if ("SSLiveview".equals(getParameter("ProjectName")) && Platform.MAC == m_PlatformType) {
					m_APICtrlThread.SendCommand(new ArgsSetAttr(m_QtAppId, SHOW_FULL_SCREEN, 0));
				}
			}else if (JOptionPane.NO_OPTION == iOverWrite) {
				/* "No" chosen: ask for another file name */
				again = true;
			}
		}else {
			if ("SSLiveview".equals(getParameter("ProjectName")) && Platform.MAC == m_PlatformType) {
				m_APICtrlThread.SendCommand(new ArgsSetAttr(m_QtAppId, SHOW_FULL_SCREEN, 0));
			}
		}
		DirectFireEventToJS(getParameter("EventCBFuncPrefix") + "CloseSaveDialog", null);
		// The recursion happens after CloseSaveDialog, so the page sees matching show and close
		// events for each dialog.
		if (true == again) {
			DoSnapshot();
		}
		return;
	}
	
	public void SetDateInfo(int year, int month, int day, long lDayBegin, long lDayEnd)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsSetDateInfo(m_QtAppId, year, month, day, lDayBegin, lDayEnd));

		return;
	}
	
	
	public void SetBrightness(int iPara)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_SETBRIGHTNESS, m_QtAppId, iPara));

		return;
	}
	
	public void SetContrast(int iPara)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_SETCONTRAST, m_QtAppId, iPara));

		return;
	}

	public void SetSaturation(int iPara)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_SETSATURATION, m_QtAppId, iPara));

		return;
	}

	public void SetSharpness(int iPara)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_SETSHARPNESS, m_QtAppId, iPara));

		return;
	}
	
	public void ResetEnhancement(int iPlayerId)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_RESETENHANCEMENT, m_QtAppId, iPlayerId));

		return;
	}
	
	public void ChangeProjectTo(String strProjName, int iWidth, int iHeight)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsChangeProjectTo(m_QtAppId, strProjName, iWidth, iHeight));

		return;
	}
	
	public void ChangeProjectBack()
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return; 
		}
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_CHANGEPROJECTBACK, m_QtAppId));

		return;
	}
	
	public volatile int m_retViewFrame;
	public int GetViewPlayFrame(int iIdx)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return 0;
		}
		Logger.Printf("wait GetViewPlayFrame");
		m_retViewFrame = Integer.MAX_VALUE;
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_GETVIEWPLAYFRAME, m_QtAppId, iIdx));
		while (Integer.MAX_VALUE == m_retViewFrame) {
			try {
				Thread.sleep(10);
			} catch (Exception e) {
			}
		}
		Logger.Printf("JS call GetViewPlayFrame():" + m_retViewFrame);
		return m_retViewFrame;
	}
	
	/**
	 * Unlike m_retRate, this slot starts at the sentinel and is reset after every read, so
	 * GetViewIdx only queries when no answer is already waiting.
	 */
	public volatile int m_retViewIdx = Integer.MAX_VALUE;
	public int GetViewIdx()
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return 0;
		}
		// If a value was stored before the call, it is returned at once without queuing a command.
		// Either way the slot goes back to MAX_VALUE.
		if (Integer.MAX_VALUE == m_retViewIdx) {
			Logger.Printf("wait GetViewIdx");
			m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_GETVIEWIDX, m_QtAppId));
			while (Integer.MAX_VALUE == m_retViewIdx) {
				try {
					Thread.sleep(10);
				} catch (Exception e) {
				}
			}
		}
		int iRet = m_retViewIdx;
		m_retViewIdx = Integer.MAX_VALUE;
		Logger.Printf("JS call GetViewIdx():" + iRet);
		return iRet;
	}
	
	/**
	 * Calls the library directly on the caller's thread instead of through the command queue, so
	 * it needs only m_QtAppId.
	 */
	public int GetProgressTime()
	{
		if (null == m_QtAppId) {
			return 0;
		}
		int iRet = SSQtPlayer.INSTANCE.GetProgressTime(m_QtAppId);
		Logger.Printf("JS call GetProgressTime():" + iRet);
		return iRet;
	}
	
	public volatile int m_retFocusLocation = Integer.MAX_VALUE;
	public int GetFocusLocation()
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return 0;
		}
		Logger.Printf("wait GetFocusLocation");
		m_retFocusLocation = Integer.MAX_VALUE;
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_GETFOCUSLOCATION, m_QtAppId));
		while (Integer.MAX_VALUE == m_retFocusLocation) {
			try {
				Thread.sleep(10);
			} catch (Exception e) {
			}
		}
		int iRet = m_retFocusLocation;
		Logger.Printf("JS call GetFocusLocation():" + iRet);
		return iRet;
	}

	public void GetFocusStatus(){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_GET_FOCUS_STATUS, m_QtAppId));
		return;
	}
	
	public volatile int m_retCtrlStatus = Integer.MAX_VALUE;
	/**
	 * Same cached-answer rule as GetViewIdx: a stored value is consumed without a query, and
	 * otherwise the method waits for one.
	 */
	public int GetControlStatus()
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return 0;
		}
		if (Integer.MAX_VALUE == m_retCtrlStatus) {
			Logger.Printf("wait GetControlStatus");
			m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_GETCONTROLSTATUS, m_QtAppId));
			while (Integer.MAX_VALUE == m_retCtrlStatus) {
				try {
					Thread.sleep(10);
				} catch (Exception e) {
				}
			}
		}
		int iRet = m_retCtrlStatus;
		m_retCtrlStatus = Integer.MAX_VALUE;
		Logger.Printf("JS call GetControlStatus():" + iRet);
		return iRet;
	}
	
	public volatile int m_retZoom = Integer.MAX_VALUE;
	/**
	 * Same cached-answer rule as GetViewIdx, applied to the digital zoom reply.
	 */
	public int GetDigitalZoom()
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return 0;
		}
		if (Integer.MAX_VALUE == m_retZoom) {
			Logger.Printf("wait GetDigitalZoom");
			m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_GETDIGITALZOOM, m_QtAppId));
			while (Integer.MAX_VALUE == m_retZoom) {
				try {
					Thread.sleep(10);
				} catch (Exception e) {
				}
			}
		}
		int iRet = m_retZoom;
		m_retZoom = Integer.MAX_VALUE;
		Logger.Printf("JS call GetDigitalZoom():" + iRet);
		return iRet;
	}
	
	public void SetDigitalZoom(int iPara)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_SETDIGITALZOOM, m_QtAppId, iPara));

		return;
	}
	
	public int GetVolume()
	{
		if (null == m_QtAppId) {
			return 0;
		}
		int iRet = SSQtPlayer.INSTANCE.GetVolume(m_QtAppId);
		Logger.Printf("JS call GetVolume(): " + iRet);
		return iRet;
	}
	
	public void SetVolume(int iPara)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_SETVOLUME, m_QtAppId, iPara));

		return;
	}
	
	public volatile int m_retViewEvtID;
	public int GetViewEventID(int viewIndex)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return 0;
		}
		Logger.Printf("wait GetViewEventID");
		m_retViewEvtID = Integer.MAX_VALUE;
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_GETVIEWEVENTID, m_QtAppId, viewIndex));
		while (Integer.MAX_VALUE == m_retViewEvtID) {
			try {
				Thread.sleep(10);
			} catch (Exception e) {
			}
		}
		Logger.Printf("JS call GetViewEventID():" + m_retViewEvtID);
		return m_retViewEvtID;
	}
	
	public void InitVideoView()
	{
		Logger.Printf("JS call InitVideoView()");
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_INITVIDEOVIEW, m_QtAppId));

		return;
	}
	
	public Pointer GetAppId() {
		return m_QtAppId;
	}
	
	public void ReLayout() {
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_RELAYOUT, m_QtAppId));

		return;
	}
	
	public void ShowLayout(){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_SHOW_LAYOUT, m_QtAppId));
		
		return;
	}
	
	public void StartConnection(){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_START_CONNECTION, m_QtAppId));
		
		return;
	}
	
	public void StopConnection(){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		// Resetting to 0 makes the next IsConnectionReady call queue a readiness query again.
		m_retConnectionReady = 0;
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_STOP_CONNECTION, m_QtAppId));
		
		return;
	}
	
	public void SetLabelHeight(int iPara){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_SET_LABEL_HEIGHT, m_QtAppId, iPara));
		
		return;
	}
	
	public void SetLayoutType(int iType, int iInterval){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsSetLayoutType(m_QtAppId, iType, iInterval));
		
		return;
	}
	
	public void SetChannelPosList(String strChannelPosList){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsSetChannelPosList(m_QtAppId, strChannelPosList));
		
		return;
	}
		
	public void SetSize(int iWidth, int iHeight) {
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsSetSize(m_QtAppId, iWidth, iHeight));
		
		return;
	}
	
	public void SetVisible(boolean bVisible) {
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneBool(CommandType.CT_SETVISIBLE, m_QtAppId, bVisible));
		
		return;
	}
	
	public void SetCamViewInfo(int iLocation, int iWidth, int iHeight, String strCamName, int iStatus) {
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsSetCamViewInfo(m_QtAppId, iLocation, iWidth, iHeight, new WString(strCamName), iStatus));
		
		return;
	}
	
	public void SetCamViewMediaInfo(int iLocation, int iCamId, String strDsName, String strDsIp, int iPort, String strCookie, int iMediaType, int iStreamPort, int iHasAudio, int iStatus, String strStatusText, int iIsCrossSite,
									int iIsHttps,int iAttrFlag,  int iRegionX, int iRegionY, int iCamType, int iDewarpType, int iZoom, int iDetectWidth, int iDetectHeight, 
									int iAnalyticsType, int iDisplayType, int iSensitivity, int iObjectSize, String strRegion)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsSetCamViewMediaInfo(m_QtAppId, iLocation, iCamId, new WString(strDsName), strDsIp, iPort, strCookie, iMediaType, iStreamPort, iHasAudio, iStatus, new WString(strStatusText), iIsCrossSite,
				iIsHttps, iAttrFlag,  iRegionX, iRegionY, iCamType, iDewarpType, iZoom, iDetectWidth, iDetectHeight, iAnalyticsType, iDisplayType, iSensitivity, iObjectSize, strRegion));
		
		return;
	}
	
	public void SetDirectAccessPath(int iLocation, String strPath)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsSetDirectAccessPath(m_QtAppId, iLocation, strPath));
		
		return;
	}
	
	/**
	 * 0 means not known to be ready. Other threads can set it, as only StopConnection and this
	 * field's initializer write it in this class.
	 */
	int m_retConnectionReady = 0;
	public int IsConnectionReady()
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return 0;
		}
		
		// The method never waits. It queues a query while the value is 0 and returns the current
		// value, which is 0 until something else updates it.
		if (0 == m_retConnectionReady) {
			
			m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_IS_CONNECTION_READY, m_QtAppId));
		}
		Logger.Printf("JS call IsConnectionReady():" + m_retConnectionReady);
		return m_retConnectionReady;
	}
	
	public void SetFocusLocation(int iPara)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_SET_FOCUS_LOCATION, m_QtAppId, iPara));
		
		return;
	}
	
	public void FullScreen()
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_FULL_SREEN, m_QtAppId));
		
		return;
	}
	
	public void EnableAnalytics(boolean bEnable)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneBool(CommandType.CT_ENABLE_ANALYTICS, m_QtAppId, bEnable));
		
		return;
	}
	
	public String GetAnalyticsDetectedValue(){
		if (null == m_QtAppId) {
			return "";
		}
		// The result is "s" followed by the 64 per-view values with no separator. For example,
		// values 1, 0, 0 and so on give "s1000...", while multi-digit values run together.
		String strDetectedValue = "s";
		for (int i = 0; i < MAX_LIVEVIEW_VIEW_COUNT; i++)
		{
			strDetectedValue += SSQtPlayer.INSTANCE.GetAnalyticsDetectedValue(m_QtAppId, i);
		}
		return strDetectedValue;
	}
	
	public void StartTestMotion(String strDsIp, long lDsPort, String strCookie, long lCamId, int iIsCamMode, long lMediaType, String strSrcPath, int iHttps, long lAttrFlags)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsStartTestMotion(m_QtAppId, strDsIp, lDsPort, strCookie, lCamId, iIsCamMode, lMediaType, strSrcPath, iHttps, lAttrFlags));
		
		return;
	}
	
	public void StopTestMotion()
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_STOPTESTMOTION, m_QtAppId));
		
		return;
	}
	
	public void SetMediaInfo(long lCamId, String strDsIp, long lPort, long lStreamPort, int iIsCrossSite, int iHttps, long lAttrFlags )
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsSetMediaInfo(m_QtAppId, lCamId, strDsIp, lPort, lStreamPort, iIsCrossSite, iHttps, lAttrFlags));
		
		return;
	}
	
	public void StopPreviewPlayer(){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_STOPPREVIEWPLAYER, m_QtAppId));
		
		return;
	}
	
	public void StartPreviewPlayer(String strCookie, long lMediaType, String strPath, int iSrcFrom ){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsStartPreviewPlayer(m_QtAppId, strCookie, lMediaType, strPath, iSrcFrom));
		
		return;
		
	}
	
	public void OnEdit(boolean bEnable){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneBool(CommandType.CT_ONEDIT, m_QtAppId, bEnable));
		
		return;
	}
	
	public void ClearEditData(){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_CLEAREDITDATA, m_QtAppId));
		
		return;
	}
	
	public void StartSearch(int iPara){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_STARTSEARCH, m_QtAppId, iPara));
		
		return;
	}


	
	public void SetDetectionType(int iPara){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_SETDETECTIONTYPE, m_QtAppId, iPara));
		
		return;
	}

	public void SetSensitivity(int iPara){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_SETSENSITIVITY, m_QtAppId, iPara));
		
		return;
	}
		
	public void SetInterval(int iPara){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_SETINTERVAL, m_QtAppId, iPara));
		
		return;
	}

	public void SetSearchAreaType(int iPara){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_SETSEARCHAREATYPE, m_QtAppId, iPara));
		
		return;
	}

	public void SetZoneOperation(int iPara){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_SETZONEOPERATION, m_QtAppId, iPara));
		
		return;
	}
	
	public void SetObjectSize(int iPara){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_SETOBJECTSIZE, m_QtAppId, iPara));
		
		return;
	}
	
	volatile int m_retZoneSet;
	public int IsZoneSet(){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return 0;
		}
		Logger.Printf("wait IsZoneSet");
		m_retZoneSet = Integer.MAX_VALUE;
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_ISZONESET, m_QtAppId));
		while (Integer.MAX_VALUE == m_retZoneSet) {
			try {
				Thread.sleep(10);
			} catch (Exception e) {
			}
		}
		int iRet = m_retZoneSet;
		Logger.Printf("JS call IsZoneSet():" + iRet);
		return iRet;
		
	}

	volatile int m_retObjectSet;
	public int IsObjectSet(){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return 0;
		}
		Logger.Printf("wait IsObjectSet");
		m_retObjectSet = Integer.MAX_VALUE;
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_ISOBJECTSET, m_QtAppId));
		while (Integer.MAX_VALUE == m_retObjectSet) {
			try {
				Thread.sleep(10);
			} catch (Exception e) {
			}
		}
		int iRet = m_retObjectSet;
		Logger.Printf("JS call IsObjectSet():" + iRet);
		return iRet;
		
	}
	
	public void PlayClip(boolean bPlay, long lEndFrame){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsPlayClip(m_QtAppId, bPlay, lEndFrame));
		
		return;
	}

	public void OnMouseUp(){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_ONMOUSEUP, m_QtAppId));
		
		return;
		
	}

	public void SetAnalyticsRegion(String strPara){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneString(CommandType.CT_SETANALYTICSREGION, m_QtAppId, strPara));
		
		return;
	}
	
	public String GetArrayZoneString(int width, int height)
	{
		if (null == m_QtAppId) {
			return "";
		}
		String strZoneValue = "";
		// Rows come from the outer loop and columns from the inner one, passed as (j, i). For
		// width 2 and height 2 the calls are (0,0), (1,0), (0,1), (1,1). A width or height of 0 or
		// less gives "".
		for (int i = 0; i < height; i++)
		{
			for (int j = 0; j < width; j++)
			{
				strZoneValue += SSQtPlayer.INSTANCE.GetAnalyticsZoneValue(m_QtAppId, j, i);
			}
		}
		Logger.Printf("JS call GetArrayZoneString():" + strZoneValue);
		return strZoneValue;
	}
	
	public void SetHistoryEventInfo(String strCamName, String strIP, long lPort, String strCookie, long lMountId, long lEvtId, String strEvtName,
			long lStartFrame, long lStartTime, long lEndTime, long lFrameCount, long lTimestamp, long lMediaType,
			int iHasAudio, int iIsHttps, int iIsCrossSite,
			long lAttrFlags, long lOffsetFrameCnt, long lPlayFrameCnt)
	{
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsSetHistoryEventInfo(m_QtAppId, new WString(strCamName), strIP, lPort, strCookie, lMountId, lEvtId, strEvtName,
				lStartFrame, lStartTime, lEndTime, lFrameCount, lTimestamp, lMediaType, iHasAudio, iIsHttps, iIsCrossSite, 
				lAttrFlags, lOffsetFrameCnt, lPlayFrameCnt));
		
		return;
	}
	
	public void ClearChartData(){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_CLEARCHARTDATA, m_QtAppId));
		
		return;
	}
	
	public void InputChartData(int iPara){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsOneInt(CommandType.CT_INPUTCHARTDATA, m_QtAppId, iPara));
		
		return;
	}
	
	public void ShowChartData(){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsVoid(CommandType.CT_SHOWCHARTDATA, m_QtAppId));
		
		return;
	}
		
	public void SetRegion(int iType, int iXPos, int iYPos, int iZoom){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsSetRegion(m_QtAppId, iType, iXPos, iYPos, iZoom));
		
		return;
	}

	public void SetAttr(int eAttr, int iVal){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsSetAttr(m_QtAppId, eAttr, iVal));
		
		return;
	}
	
	public void SetMultiAttr(int EAttr, int iVal,int iVal1,int iVal2){
		if (null == m_QtAppId || null == m_APICtrlThread) {
			return;
		}
		m_APICtrlThread.SendCommand(new ArgsSetMultiAttr(m_QtAppId, EAttr, iVal, iVal1, iVal2));
		
		return;
	}

	public volatile int m_retAttr;
	public int GetAttr(int eAttr)
	{
		if (null == m_QtAppId)
		{
			return 0;
		}
		// Reads the attribute synchronously from the library on the caller's thread. It bypasses
		// the command queue, so commands still queued are not yet reflected in the result.
		int iRet = SSQtPlayer.INSTANCE.GetAttr(m_QtAppId, eAttr);
		Logger.Printf("JS call GetAttr():" + eAttr + ", " + iRet);
		return iRet;
	}
	/*---------Public function for JS END*/
	public final static boolean TEST_LIVE_VIEW = false;

}
