/*
 * A CT_PLAYCLIP command holding a play flag and an end frame kept as a long.
 */
package com.zalvono;

import com.sun.jna.Pointer;

class ArgsPlayClip extends CommandObj {
	boolean m_bPlay;
	long m_EndFrame;
	
	public ArgsPlayClip(Pointer QtAppId, boolean bPlay, long endFrame) {
		m_CmdType = CommandType.CT_PLAYCLIP;
		m_QtAppId = QtAppId;
		m_bPlay = bPlay;
		m_EndFrame = endFrame;
	}
}
