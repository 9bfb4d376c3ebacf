/*
 * Runs a consumer thread that drains a FIFO queue of events; other threads post events through
 * SendEvent, and GetEvent takes them, both under this object's monitor. Three internal events
 * (stop, snapshot, cursor) are handled in Java. Every other event becomes a call to a page
 * JavaScript function named prefix plus event name, with arguments chosen by project and event,
 * and some events also copy their parameters into result fields of the parent applet. Quit
 * enqueues a stop marker, and IsExist reports true once the loop has ended.
 */
package com.zalvono;

import java.util.LinkedList;
import java.util.Queue;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public class EventControlThread extends Thread {
	private static final String QUIT_THREAD       = "QuitThread";
	private static final String OPEN_SNAPSHOT_WINDOW = "OpenSnapshotWindow";
	private static final String SET_CURSOR       = "SetCursor";

	private String m_strProject;
	private String m_strCBFuncPrefix;
	private MainApplet m_ParentApplet;
	private Queue<EventObj> m_EventQue;
	/**
	 * Set only after run's loop ends, whether by the stop marker or by an exception; volatile so
	 * polling threads see it.
	 */
	private volatile boolean m_blExist;

	public EventControlThread(MainApplet parentApplet, String strProject, String strCBFuncPrefix)
	{
		m_ParentApplet = parentApplet;
		setStrProject(strProject);
		// A null prefix becomes empty, so the JS function name is then just the event name.
		m_strCBFuncPrefix = (null == strCBFuncPrefix ? "" : strCBFuncPrefix );
		m_EventQue = new LinkedList<EventObj>();
		m_blExist = false;
	}

	/**
	 * Blocks until an event is queued; wait releases the monitor so SendEvent can enqueue and
	 * notify. An interrupt is logged and the wait resumes.
	 */
	synchronized private EventObj GetEvent() throws InterruptedException {

		notify();

		while(null == m_EventQue.peek())
		{
			try {
				wait();
			} catch (java.lang.InterruptedException ie) {
				Logger.Printf("EventCtrl InterruptedException caught");
			}
		}
		return m_EventQue.remove();
	}

	synchronized public void SendEvent(EventObj event)
	{
		m_EventQue.offer(event);
		notify();
	}

	public boolean IsExist()
	{
		return m_blExist;
	}

	/**
	 * The marker joins the back of the queue, so events already queued are still dispatched before
	 * the loop stops.
	 */
	public void Quit()
	{
		SendEvent(new EventObj(QUIT_THREAD, 0, 0));
	}

	@Override
	public void run()
	{
        try {
        	// The window object is fetched once and reused for all later events.
        	JSObject sJSO = null;
			while (true) {
                EventObj ev = GetEvent();
                if (0 == ev.m_strEvent.compareTo(QUIT_THREAD)) {
					Logger.Printf("Exit thread in EventControlThread.");
					break;
                } else if (0 == ev.m_strEvent.compareTo(OPEN_SNAPSHOT_WINDOW)) {
                	Logger.Printf("Get event " + ev.m_strEvent);
                    m_ParentApplet.Snapshot();
                    continue;
                }
                else if (0 == ev.m_strEvent.compareTo(SET_CURSOR)) {
                    // Param1 is used as the ordinal of a cursor flag constant; an index outside
                    // the enum throws and, through the outer catch, ends the loop.
                    m_ParentApplet.SetCustomCursor(MainApplet.JAVA_CURSOR_FLAG.values()[ev.m_Param1]);
                    continue;
                }

                Logger.Printf("Get event " + ev.m_strEvent);

                // Example: prefix "On" and event "StatusUpdate" give the JS function
                // "OnStatusUpdate".
                String strFuncName = m_strCBFuncPrefix + ev.m_strEvent;
                // Events not matched below are delivered with no arguments; integer parameters are
                // autoboxed.
                Object[] oArgs = new Object[] {};

                // Per-project handling: some events only store their params in applet fields and
                // still call JS with no arguments, while others choose which params to pass.
                if (0 == getStrProject().compareTo("SSLiveview")) {
                    if (0 == ev.m_strEvent.compareTo("DigitalZoomChanged")) {
                        m_ParentApplet.m_retZoom = ev.m_Param1;
                    }
                    else if (0 == ev.m_strEvent.compareTo("CameraFocusChanged")) {
                        m_ParentApplet.m_retFocusLocation = ev.m_Param1;
                        m_ParentApplet.m_retZoom = ev.m_Param2;
                    }
                    else if (0 == ev.m_strEvent.compareTo("GetFocusStatusCB")) {
                        oArgs = new Object[] { ev.m_Param1 };
                    }
                    else if (0 == ev.m_strEvent.compareTo("AnalyticsStartRecord")) {
                        String strDetectedValue = m_ParentApplet.GetAnalyticsDetectedValue();
                        oArgs = new Object[] { strDetectedValue };
                        Logger.Printf("Analytics Detected : " + strDetectedValue);
                    }
                    else if (0 == ev.m_strEvent.compareTo("AnalyticsStopRecord")) {
                        oArgs = new Object[] { ev.m_Param1 };
                    }
                    else if (0 == ev.m_strEvent.compareTo("LoadCameraInfo")) {
                        oArgs = new Object[] { ev.m_Param1, ev.m_Param2 };
                    }
                    else if (0 == ev.m_strEvent.compareTo("LoadEmapInfo")) {
                        oArgs = new Object[] { ev.m_Param1, ev.m_Param2 };
                    }
                    else if (0 == ev.m_strEvent.compareTo("StatusUpdate")) {
                        oArgs = new Object[] { ev.m_Param1, ev.m_Param2 };
                    }
                    else if (0 == ev.m_strEvent.compareTo("ChangeCameraFocus")) {
                        oArgs = new Object[] { ev.m_Param1, ev.m_Param2 };
                    }
                    else if (0 == ev.m_strEvent.compareTo("ChangeEmapFocus")) {
                        oArgs = new Object[] { ev.m_Param1, ev.m_Param2 };
                    }
                }
                else if (0 == getStrProject().compareTo("SSTimeline")) {
                    if (0 == ev.m_strEvent.compareTo("NextEventInfo")) {
                        m_ParentApplet.m_retViewIdx = ev.m_Param1;
                    }
                    else if (0 == ev.m_strEvent.compareTo("UpdateControlStatus")) {
                        m_ParentApplet.m_retCtrlStatus = ev.m_Param1;
                        m_ParentApplet.m_retZoom = ev.m_Param2;
                    }
                    else if (0 == ev.m_strEvent.compareTo("DigitalZoomChanged")) {
                        m_ParentApplet.m_retZoom = ev.m_Param1;
                    }
                    else if (0 == ev.m_strEvent.compareTo("CameraFocusChanged")) {
                        m_ParentApplet.m_retFocusLocation = ev.m_Param1;
                        m_ParentApplet.m_retZoom = ev.m_Param2;
                    }
                    else if (0 == ev.m_strEvent.compareTo("AlarmOn") || 0 == ev.m_strEvent.compareTo("AlarmOff")) {
                        oArgs = new Object[] { ev.m_Param1, ev.m_Param2 };
                    }
                    else if (0 == ev.m_strEvent.compareTo("ViewFullModeChanged")) {
                        // Converted to a Boolean: any nonzero Param1 passes true, 0 passes false.
                        oArgs = new Object[] { (0 != ev.m_Param1) };
                    }
                }
                else if (0 == getStrProject().compareTo("SSFisheyeSetting")) {
                    if (0 == ev.m_strEvent.compareTo("SetPos")) {
                        oArgs = new Object[] { ev.m_Param1, ev.m_Param2 };
                    }
                }
                // Checked for every project after the project block, so these two events always
                // carry both params.
                if (0 == ev.m_strEvent.compareTo("PlayerData")) {
                    oArgs = new Object[] { ev.m_Param1, ev.m_Param2 };
                }
                else if (0 == ev.m_strEvent.compareTo("AbsPosition")) {
                    oArgs = new Object[] { ev.m_Param1, ev.m_Param2 };
                }

                Logger.Printf(getStrProject() + " Fire(" + ev.m_strEvent + ") call " + strFuncName + ", para:" + ev.m_Param1 + "," + ev.m_Param2);

                // Retries every 10 ms until the browser window object is available; the result
                // stays in sJSO for later events.
                while (null == sJSO){
                    sJSO = JSObject.getWindow(m_ParentApplet);
                    if (null == sJSO) {
                        Logger.Printf("failed to get Applet Object, wait 10ms");
                        Thread.sleep(10);
                    }
                }
                try{
                    sJSO.call(strFuncName, oArgs);
                    Logger.Printf("Finish " + strFuncName);
                }
                catch(JSException jsException){
                    Logger.Printf(jsException.toString());
                }
			}
        } catch (Exception e) {
            Logger.Printf("Exception in EventControlThread: " + e);
        }
		m_blExist = true;
	}

	public String getStrProject() {
		return m_strProject;
	}

	public void setStrProject(String strProject) {
		m_strProject = strProject;
	}
}
