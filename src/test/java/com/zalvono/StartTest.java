/*
 * Starts applets as a page would, and checks in the player log how each asks the player to create
 * its app. A liveview asks at the given width and height, a timeline at the host's default of 640
 * by 480, and a sub-applet through the sub-app call carrying its AppID. It then checks that player
 * events and some setters reach the page's script under each applet's prefix, and that the getters
 * return what was set.
 */
package com.zalvono;

import static com.zalvono.Page.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StartTest {
	@Test
	void startInAPage() {
		Start("ProjectName=SSLiveview", "EventCBFuncPrefix=lv_", "width=320", "height=240");
		WaitForJS("lv_PluginInitComplete()");
		// The width and height parameters become the last two arguments of the create call.
		WaitForPlayerLike("SynoPlayerCreateApp\\(SSLiveview, .*, \\d+, 320, 240\\) = \\d+");
		Start("ProjectName=SSTimeline", "EventCBFuncPrefix=tl_");
		WaitForJS("tl_PluginInitComplete()");
		WaitForPlayerLike("SynoPlayerCreateApp\\(SSTimeline, .*, \\d+, 640, 480\\) = \\d+");
	}

	@Test
	void subAppletCallsGoToTheGivenApp() {
		MainApplet sub = Start("ProjectName=SSLiveview", "AppID=9");
		// A sub-applet creates no app of its own: the sub-app call carries id 9 first, and its
		// later calls use 9 as well.
		WaitForPlayerLike("SynoPlayerCreateSubApp\\(9, SSLiveview, .*, \\d+, 640, 480\\)");
		sub.SetRate(7);
		assertEquals(7, sub.GetRate());
		WaitForPlayer("SetRate(9, 7)");
	}

	@Test
	void playerEventsReachThePageAndTheGetters() {
		MainApplet liveview = Start("ProjectName=SSLiveview", "EventCBFuncPrefix=ev_");
		liveview.SetDigitalZoom(3);
		WaitForJS("ev_DigitalZoomChanged()");
		assertEquals(3, liveview.GetDigitalZoom());
		liveview.FirCBEvent("LoadCameraInfo", 1, 2);
		WaitForJS("ev_LoadCameraInfo(1, 2)");
		liveview.FirCBEvent("PlayerData", 7, 8);
		WaitForJS("ev_PlayerData(7, 8)");
		liveview.GetFocusStatus();
		// GetFocusStatus answers through a callback: 0 before SetFocusLocation(4) and 1 after it.
		WaitForJS("ev_GetFocusStatusCB(0)");
		liveview.SetFocusLocation(4);
		liveview.GetFocusStatus();
		WaitForJS("ev_GetFocusStatusCB(1)");

		MainApplet timeline = Start("ProjectName=SSTimeline", "EventCBFuncPrefix=et_");
		timeline.Pause();
		WaitForJS("et_UpdateControlStatus()");
		assertEquals(2, timeline.GetControlStatus());
		timeline.FirCBEvent("AlarmOn", 5, 6);
		WaitForJS("et_AlarmOn(5, 6)");
		timeline.FirCBEvent("ViewFullModeChanged", 1, 0);
		// The event's first argument, 1, reaches the page as true.
		WaitForJS("et_ViewFullModeChanged(true)");

		MainApplet fisheye = Start("ProjectName=SSFisheyeSetting", "EventCBFuncPrefix=fe_");
		fisheye.FirCBEvent("SetPos", 10, 20);
		WaitForJS("fe_SetPos(10, 20)");
	}
}
