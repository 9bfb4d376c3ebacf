/*
 * Carries one historical event's camera, connection and frame-range details as a
 * CT_SETHISTORYEVENTINFO command. Its first seventeen fields match ArgsSetEventInfo. In place of
 * camera type, dewarp type and zoom it ends with an offset frame count and a play frame count.
 */
package com.zalvono;

import com.sun.jna.Pointer;
import com.sun.jna.WString;

class ArgsSetHistoryEventInfo extends CommandObj {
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
	 * These two counts exist only in this command and are taken from the last two constructor
	 * arguments.
	 */
	long m_OffsetFrameCnt;
	long m_PlayFrameCnt;
	
	/**
	 * All arguments are copied verbatim in declaration order. Because most are long, swapping
	 * adjacent ones such as startFrame and frameCount, or offsetFrameCnt and playFrameCnt, still
	 * compiles; check positions against this signature.
	 */
	public ArgsSetHistoryEventInfo(Pointer QtAppid, WString camName, String strIP, long port, String cookie, long mountId, long evtid,
			String evtname, long startFrame, long startTime, long endTime, long frameCount, long timestamp,
			long mediaType, int hasAudio, int isHttps, int isCrossSite, long attFlags,
			long offsetFrameCnt, long playFrameCnt) {

		m_CmdType = CommandType.CT_SETHISTORYEVENTINFO;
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
		
		m_OffsetFrameCnt = offsetFrameCnt;
		m_PlayFrameCnt = playFrameCnt;
	}
}
