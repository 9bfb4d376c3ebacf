/*
 * Packs one view's media, connection and analytics settings into a CT_SET_CAMVIEW_MEDIA_INFO
 * command, keyed by m_Location. The constructor only copies its arguments into fields, with no
 * checks or conversion, so nulls and out-of-range numbers pass through as given.
 */
package com.zalvono;

import com.sun.jna.Pointer;
import com.sun.jna.WString;

class ArgsSetCamViewMediaInfo extends CommandObj {
	int m_Location;
	int m_CamId;
	int m_Port;
	int m_StreamPort;
	int m_AttrFlag;
	int m_MediaType;
	int m_HasAudio;
	int m_Status;
	int m_IsCrossSite;
	int m_IsHttps;
	int m_RegionX;
	int m_RegionY;
	int m_CamType;
	int m_DewarpType;
	int m_DetectWidth;
	int m_DetectHeight;
	int m_AnalyticsType;
	int m_DisplayType;
	int m_Sensitivity;
	int m_ObjectSize;
	int m_Zoom;
	/**
	 * The display name and status text are JNA WString values (wide characters), while the IP,
	 * cookie and region stay plain String.
	 */
	WString m_strDsName;
	String m_strDsIp;
	String m_strCookie;
	WString m_strStatusText;
	String m_strRegion;
	
	/**
	 * The parameter order differs from the field order: port comes before mediaType, streamPort
	 * after it, and attFlag sits between isHttps and regionX. Most parameters are int, so swapping
	 * two of them still compiles; match each argument to this signature by position.
	 */
	public ArgsSetCamViewMediaInfo(Pointer QtAppid, int location, int camId, WString strDsName, String strDsIp, int port, String strCookie, int mediaType, int streamPort, int hasAudio,
		int status, WString strStatusText, int isCrossSite, int isHttps, int attFlag, int regionX, int regionY, int camType, int dewarpType, int zoom, int detectWidth, int detectHeight, int analyticsType,
		int displayType, int sensitivity, int objectSize, String strRegion) {
		
		m_CmdType = CommandType.CT_SET_CAMVIEW_MEDIA_INFO;
		m_QtAppId = QtAppid;
		m_Location = location;
		m_CamId = camId;
		m_Port = port;
		m_StreamPort = streamPort;
		m_MediaType = mediaType;
		m_HasAudio = hasAudio;
		m_Status = status;
		m_IsCrossSite = isCrossSite;
		m_IsHttps = isHttps;
		m_AttrFlag = attFlag;
		m_RegionX = regionX;
		m_RegionY = regionY;
		m_CamType = camType;
		m_DewarpType = dewarpType;
		m_Zoom = zoom;
		m_DetectWidth = detectWidth;
		m_DetectHeight = detectHeight;
		m_AnalyticsType = analyticsType;
		m_DisplayType = displayType;
		m_Sensitivity = sensitivity;
		m_ObjectSize = objectSize;
		
		m_strDsName = strDsName;
		m_strDsIp = strDsIp;
		m_strCookie = strCookie;
		m_strStatusText = strStatusText;
		m_strRegion = strRegion;
	}
}
