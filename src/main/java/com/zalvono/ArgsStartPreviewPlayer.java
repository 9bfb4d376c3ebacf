/*
 * A CT_STARTPREVIEWPLAYER command holding a cookie, a media type, a path string and an int source
 * selector. All four are stored as given.
 */
package com.zalvono;

import com.sun.jna.Pointer;

class ArgsStartPreviewPlayer extends CommandObj {
	String m_Cookie;
	long m_MediaType;
	String m_StrPath;
	int m_SrcFrom;
	
	public ArgsStartPreviewPlayer(Pointer QtAppId, String cookie, long mediaType, String strPath, int srcFrom) {
		m_CmdType = CommandType.CT_STARTPREVIEWPLAYER;
		m_QtAppId = QtAppId;
		m_Cookie = cookie;
		m_MediaType = mediaType;
		m_StrPath = strPath;
		m_SrcFrom = srcFrom;
	}
}
