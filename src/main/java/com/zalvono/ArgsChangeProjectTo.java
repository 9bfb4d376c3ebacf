/*
 * Bundles a project string and a width and height into a command that also carries the m_QtAppId
 * handle.
 */
package com.zalvono;

import com.sun.jna.Pointer;

/**
 * Command fixed to CT_CHANGEPROJECTTO.
 */
class ArgsChangeProjectTo extends CommandObj {
	String m_strProj;
	int m_Width;
	int m_Height;
	
	public ArgsChangeProjectTo(Pointer QtAppId, String strProj, int width, int height) {
		m_CmdType = CommandType.CT_CHANGEPROJECTTO;
		m_QtAppId = QtAppId;
		m_strProj = strProj;
		m_Width = width;
		m_Height = height;
	}
}
