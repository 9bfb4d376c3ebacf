/*
 * Carries one event's camera, connection and frame-range details as a CT_SETEVENTINFO command. Its
 * first seventeen fields match ArgsSetHistoryEventInfo. It ends with camera type, dewarp type and
 * zoom, where the history command has frame counts.
 */
package com.zalvono;

import com.sun.jna.Pointer;
import com.sun.jna.WString;

class ArgsSetEventInfo extends CommandObj {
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
	/**
	 * These three flags are int while the other numeric fields are long. An int argument widens
	 * silently into a long slot, but a long argument here needs a cast.
	 */
	int m_HasAudio;
	int m_IsHttps;
	int m_IsCrossSite;
	long m_AttrFlags;

	/**
	 * Set last in the constructor and absent from ArgsSetHistoryEventInfo.
	 */
	long m_CamType;
	long m_DewarpType;
	long m_Zoom;
	
	/**
	 * Twenty-one positional arguments are copied straight into fields, so two neighbouring long
	 * arguments (such as startTime and endTime) can be swapped without any compile error.
	 */
	public ArgsSetEventInfo(Pointer QtAppid, WString camName, String strIP, long port, String cookie, long mountId, long evtid,
			String evtname, long startFrame, long startTime, long endTime, long frameCount, long timestamp,
			long mediaType, int hasAudio, int isHttps, int isCrossSite, long attFlags, long camType, long dewarpType,
			long zoom) {

		m_CmdType = CommandType.CT_SETEVENTINFO;
		m_QtAppId = QtAppid;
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
		
		m_CamType = camType;
		m_DewarpType = dewarpType;
		m_Zoom = zoom;
	}
}
