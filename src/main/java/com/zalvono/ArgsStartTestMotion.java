/*
 * A CT_STARTTESTMOTION command holding a server address and port, a cookie, a camera id, a mode
 * flag, a media type, a source path, an https flag and attribute flags. The constructor copies
 * them without any checks.
 */
package com.zalvono;

import com.sun.jna.Pointer;

class ArgsStartTestMotion extends CommandObj {
	String m_DsIp;
	long m_DsPort;
	String m_Cookie;
	long m_CamId;
	int m_IsCamMode;
	long m_MediaType;
	String m_SrcPath;
	int m_Https;
	long m_AttrFlags;

	public ArgsStartTestMotion(Pointer QtAppId, String dsIp, long dsPort, String cookie, long camId, int isCamMode, long mediaType, String srcPath, int https, long flags) {
		m_CmdType = CommandType.CT_STARTTESTMOTION;
		m_QtAppId = QtAppId;
		m_DsIp = dsIp;
		m_DsPort = dsPort;
		m_Cookie = cookie;
		m_CamId = camId;
		m_IsCamMode = isCamMode;
		m_MediaType = mediaType;
		m_SrcPath= srcPath;
		m_Https = https;
		m_AttrFlags = flags;
	}
}
