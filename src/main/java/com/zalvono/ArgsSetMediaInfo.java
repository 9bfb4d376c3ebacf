/*
 * A CT_SETMEDIAINFO command identifying a camera by id, with its address, two ports, cross-site
 * and https flags and attribute flags. The constructor parameter flags is stored as m_AttrFlags.
 */
package com.zalvono;

import com.sun.jna.Pointer;

class ArgsSetMediaInfo extends CommandObj {
	long m_CamId;
	String m_DsIp;
	long m_Port;
	long m_StreamPort;
	int m_IsCrossSite;
	int m_Https;
	long m_AttrFlags;

	public ArgsSetMediaInfo(Pointer QtAppId, long camid, String dsIp, long port, long streamport, int isCrossSite, int https, long flags) {
		m_CmdType = CommandType.CT_SETMEDIAINFO;
		m_QtAppId = QtAppId;
		m_CamId = camid;
		m_DsIp= dsIp;
		m_Port = port;
		m_StreamPort = streamport;
		m_IsCrossSite = isCrossSite;
		m_Https = https;
		m_AttrFlags = flags;
	}
}
