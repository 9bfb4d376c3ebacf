/*
 * A CT_SETSIZE command holding a width and a height.
 */
package com.zalvono;

import com.sun.jna.Pointer;

class ArgsSetSize extends CommandObj {
	int m_Width;
	int m_Height;
	
	public ArgsSetSize(Pointer QtAppId, int width, int height) {
		m_CmdType = CommandType.CT_SETSIZE;
		m_QtAppId = QtAppId;
		m_Width = width;
		m_Height = height;
	}
}
