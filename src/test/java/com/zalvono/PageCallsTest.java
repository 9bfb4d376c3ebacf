/*
 * Each test starts a liveview applet whose callback prefix is its own method name, so the JS lines
 * it waits for on the shared stdout belong to it alone. Each test then makes page calls and checks
 * them in the player log, with the app id as first argument, or through the applet's getters. Some
 * tests also wait for the callbacks the page gets back.
 */
package com.zalvono;

import static com.zalvono.Page.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;

/* The page's calls reach the player through APIControlThread, each in its slot and in order */
class PageCallsTest {
	MainApplet m_App;
	/**
	 * This is the app id as text, which the player log puts first in every call line of this
	 * applet.
	 */
	String m_strApp;
	String m_strPrefix;

	@BeforeEach
	void StartLiveview(TestInfo info) {
		// For example, the test eventPlayback gets the prefix "eventPlayback_" and waits for "JS
		// eventPlayback_PluginInitComplete()".
		m_strPrefix = info.getTestMethod().get().getName() + "_";
		m_App = Start("ProjectName=SSLiveview", "EventCBFuncPrefix=" + m_strPrefix);
		WaitForJS(m_strPrefix + "PluginInitComplete()");
		m_strApp = Handle(m_App);
	}

	void Sees(String strCall) {
		// Puts the app id in as first argument. With id 7, Sees("SetVolume(30)") waits for
		// "SetVolume(7, 30)", and Sees("PlayEvent()") first becomes "PlayEvent(7, )", which the
		// replace turns into "PlayEvent(7)".
		WaitForPlayer(strCall.replaceFirst("\\(", "(" + m_strApp + ", ").replace(", )", ")"));
	}

	@Test
	void eventPlayback() {
		m_App.SetEventInfo("cam", "host", 3, "cookie", 4, 5, "evt", 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18);
		Sees("SetEventInfo(cam, host, 3, cookie, 4, 5, evt, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18)");
		m_App.SetHistoryEventInfo("hcam", "hhost", 21, "hcookie", 22, 23, "hevt", 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35);
		Sees("SetHistoryEventInfo(hcam, hhost, 21, hcookie, 22, 23, hevt, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35)");
		m_App.PlayEvent();
		Sees("PlayEvent()");
		m_App.StopEvent(0);
		// The player call has no argument: the 0 passed to StopEvent does not show in the log.
		Sees("StopEvent()");
		m_App.PlayClip(true, -99);
		// Booleans reach the player as 1 and 0, and a negative int is passed through unchanged.
		Sees("PlayClip(1, -99)");
		m_App.SetPlayerStr(2, "Ünïcødé 日本");
		// Text outside ASCII must reach the player unchanged.
		Sees("SetPlayerStr(2, Ünïcødé 日本)");
	}

	@Test
	void synchronisedPlayback() throws Exception {
		m_App.SetSyncEventInfo(true, 2, "scam", "shost", 41, "scookie", 42, 43, "sevt", 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60);
		Sees("SetSyncEventInfo(1, 2, scam, shost, 41, scookie, 42, 43, sevt, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60)");
		// The getters answer from the sync info just set: for view 2, the eighth argument 43 is
		// the event id and the tenth, 44, is the play frame.
		assertEquals(43, m_App.GetViewEventID(2));
		assertEquals(44, m_App.GetViewPlayFrame(2));
		m_App.PlayView(3);
		assertEquals(3, m_App.GetViewIdx());
		m_App.StopView(3);
		// The control status reads 0 after a stop and 2 after a pause.
		assertEquals(0, m_App.GetControlStatus());
		m_App.SetRate(8);
		assertEquals(8, m_App.GetRate());
		m_App.Play(false, 5);
		Sees("Play(0, 5)");
		// After a little over a second of playing, the progress time must be at least 1.
		Thread.sleep(1100);
		assertTrue(1 <= m_App.GetProgressTime());
		m_App.Pause();
		assertEquals(2, m_App.GetControlStatus());
		m_App.Stop();
		assertEquals(0, m_App.GetControlStatus());
		// Stop also puts the progress time back to 0.
		assertEquals(0, m_App.GetProgressTime());
		m_App.SetDateInfo(2026, 12, 18, 100, 200);
		Sees("SetDateInfo(2026, 12, 18, 100, 200)");
	}

	@Test
	void pictureAdjustment() {
		m_App.SetBrightness(1);
		m_App.SetContrast(2);
		m_App.SetSaturation(3);
		m_App.SetSharpness(4);
		m_App.ResetEnhancement(5);
		String strApp = m_strApp;
		// One wait on the whole joined block proves that the five calls arrived back to back, in
		// this order, with no other player line between them.
		WaitFor("the five calls in order", () -> PlayerLog().contains("SetBrightness(" + strApp + ", 1)\nQTPlayerLib SetContrast(" + strApp + ", 2)\nQTPlayerLib SetSaturation(" + strApp
				+ ", 3)\nQTPlayerLib SetSharpness(" + strApp + ", 4)\nQTPlayerLib ResetEnhancement(" + strApp + ", 5)\n"));
	}

	@Test
	void zoomFocusVolume() {
		m_App.SetVolume(30);
		Sees("SetVolume(30)");
		assertEquals(30, m_App.GetVolume());
		m_App.SetFocusLocation(6);
		assertEquals(6, m_App.GetFocusLocation());
		// SetFocusLocation also fires the page's CameraFocusChanged callback.
		WaitForJS(m_strPrefix + "CameraFocusChanged()");
	}

	@Test
	void liveviewLayoutAndConnections() {
		m_App.SetCamViewMediaInfo(1, 2, "dsname", "dsip", 3, "cookie", 4, 5, 6, 7, "timeline", 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, "film");
		Sees("SetCamViewMediaInfo(1, 2, dsname, dsip, 3, cookie, 4, 5, 6, 7, timeline, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, film)");
		m_App.StartConnection();
		// Readiness comes later than StartConnection returns, so it is polled until it reads 1.
		WaitFor("connection ready", () -> 1 == m_App.IsConnectionReady());
		m_App.StopConnection();
		// Right after StopConnection, the applet already reports 0 before the player log is
		// checked.
		assertEquals(0, m_App.IsConnectionReady());
		Sees("StopConnection()");
		Sees("IsConnectionReady()");
		assertEquals(0, m_App.IsConnectionReady());
		m_App.SetAttr(5, 55);
		Sees("SetAttr(5, 55)");
		// GetAttr returns the value that SetAttr gave for the same key.
		assertEquals(55, m_App.GetAttr(5));
		m_App.SetMultiAttr(1, 2, 3, 4);
		Sees("SetMultiAttr(1, 2, 3, 4)");
		m_App.SetLayoutType(2, 10);
		Sees("SetLayoutType(2, 10)");
		m_App.SetCamViewInfo(1, 2, 3, "cam", 4);
		Sees("SetCamViewInfo(1, 2, 3, cam, 4)");
	}

	@Test
	void fisheye() {
		m_App.ChangeProjectTo("dewarp", 30, 40);
		Sees("ChangeProjectTo(dewarp, 30, 40)");
		m_App.ChangeProjectBack();
		Sees("ChangeProjectBack()");
		m_App.SetRegion(1, 2, 3, 4);
		Sees("SetRegion(1, 2, 3, 4)");
	}

	@Test
	void analytics() {
		/* view 5: detect width 3 (motionAreaW), motion type 1 */
		m_App.SetCamViewMediaInfo(5, 0, "", "", 0, "", 0, 0, 0, 0, "", 0, 0, 0, 0, 0, 0, 0, 0, 3, 2, 0, 0, 1, 0, "");
		m_App.SetAnalyticsRegion("012345");
		Sees("SetAnalyticsRegion(012345)");
		// The zone string set above comes back unchanged for a 3 by 2 zone.
		assertEquals("012345", m_App.GetArrayZoneString(3, 2));
		m_App.EnableAnalytics(true);
		Sees("EnableAnalytics(1)");
		m_App.FirCBEvent("AnalyticsStartRecord", 0, 0);
		// The page gets "s" followed by 64 digits: five 0s, a 1 in the sixth place, then 58 more
		// 0s.
		WaitForJS(m_strPrefix + "AnalyticsStartRecord(s" + "00000" + "1" + "0".repeat(58) + ")");
		m_App.StartTestMotion("json", 1, "evt", 2, 3, 4, "cam", 5, 6);
		Sees("StartTestMotion(json, 1, evt, 2, 3, 4, cam, 5, 6)");
		m_App.StopTestMotion();
		Sees("StopTestMotion()");
	}

	@Test
	void previewPlayer() {
		m_App.SetMediaInfo(1, "url", 2, 3, 4, 5, 6);
		Sees("SetMediaInfo(1, url, 2, 3, 4, 5, 6)");
		m_App.StartPreviewPlayer("url", 7, "title", 8);
		Sees("StartPreviewPlayer(url, 7, title, 8)");
		m_App.StopPreviewPlayer();
		Sees("StopPreviewPlayer()");
	}

	@Test
	void motionSearchAndChart() {
		m_App.SetZoneOperation(1);
		// Each setter raises its own flag, and ClearEditData lowers both.
		assertEquals(1, m_App.IsZoneSet());
		m_App.SetObjectSize(2);
		assertEquals(1, m_App.IsObjectSet());
		m_App.ClearEditData();
		assertEquals(0, m_App.IsZoneSet());
		assertEquals(0, m_App.IsObjectSet());
		m_App.InputChartData(-5);
		Sees("InputChartData(-5)");
		m_App.OnEdit(true);
		m_App.StartSearch(9);
		m_App.SetDetectionType(1);
		m_App.SetSensitivity(2);
		m_App.SetInterval(3);
		m_App.SetSearchAreaType(4);
		// All six calls are made first and checked afterwards; each Sees waits for its own line,
		// so their order in the log is not checked.
		Sees("OnEdit(1)");
		Sees("StartSearch(9)");
		Sees("SetDetectionType(1)");
		Sees("SetSensitivity(2)");
		Sees("SetInterval(3)");
		Sees("SetSearchAreaType(4)");
	}
}
