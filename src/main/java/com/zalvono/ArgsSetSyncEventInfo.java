/*
 * Carries one event for a given view as a CT_SETSYNCEVENTINFO command. It contains everything
 * ArgsSetEventInfo holds, plus a current flag, a view index, the video dimensions and a region
 * offset. The constructor copies all twenty-seven values as given.
 */
package com.zalvono;

import com.sun.jna.Pointer;
import com.sun.jna.WString;

class ArgsSetSyncEventInfo extends CommandObj {
	/**
	 * Only this event command carries these two leading fields, which target a particular view.
	 */
	boolean m_bCurrent;
	int m_ViewIdx;
	WString m_CamName;
	String m_strIP;
	long m_Port;
	String m_Cookie;
	long m_MountID;
	long m_EvtID;
	String m_EvtName;
	long m_StartFrame;
	long m_StartTime;
	long m_EndTime;
	long m_FrameCount;
	long m_TimeStamp;
	long m_MediaType;
	int m_HasAudio;
	int m_IsHttps;
	int m_IsCrossSite;
	long m_AttrFlags;
	/**
	 * Video width and height sit between the attribute flags and the region fields; the
	 * constructor takes them in that same order.
	 */
	long m_VideoWidth;
	long m_VideoHeight;

	long m_RegionX;
	long m_RegionY;
	long m_CamType;
	long m_DewarpType;
	long m_Zoom;
	
	/**
	 * Many adjacent parameters are long (for example videoWidth and videoHeight, or regionX and
	 * regionY), so a swapped pair compiles unnoticed; match each argument to this signature by
	 * position.
	 */
	public ArgsSetSyncEventInfo(Pointer QtAppid, boolean bCurrent, int viewIdx, WString camName, String strIP, long port, String cookie, long mountId, long evtid,
			String evtname, long startFrame, long startTime, long endTime, long frameCount, long timestamp,
			long mediaType, int hasAudio, int isHttps, int isCrossSite, long attFlags, long videoWidth, long videoHeight, long regionX, long regionY,
			long camType, long dewarpType, long zoom) {

		m_CmdType = CommandType.CT_SETSYNCEVENTINFO;
		m_QtAppId = QtAppid;
		m_bCurrent = bCurrent;
		m_ViewIdx = viewIdx;
		m_CamName = camName;
		m_strIP = strIP;
		m_Port = port;
		m_Cookie = cookie;
		m_MountID = mountId;
		m_EvtID = evtid;
		m_EvtName = evtname;
		m_StartFrame = startFrame;
		m_StartTime = startTime;
		m_EndTime = endTime;
		m_FrameCount = frameCount;
		m_TimeStamp = timestamp;
		m_MediaType = mediaType;
		m_HasAudio = hasAudio;
		m_IsHttps = isHttps;
		m_IsCrossSite = isCrossSite;
		m_AttrFlags = attFlags;
		m_VideoWidth = videoWidth;
		m_VideoHeight = videoHeight;

		m_RegionX = regionX;
		m_RegionY = regionY;
		m_CamType = camType;
		m_DewarpType = dewarpType;
		m_Zoom = zoom;
	}
}
