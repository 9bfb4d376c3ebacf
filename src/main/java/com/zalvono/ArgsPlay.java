/*
 * A CT_PLAY command holding a sync flag and a full-view index, copied unchanged from the
 * constructor.
 */
package com.zalvono;

import com.sun.jna.Pointer;

class ArgsPlay extends CommandObj {
	boolean m_bSync;
	int m_FullViewIdx;
	
	public ArgsPlay(Pointer QtAppId, boolean bSync, int fullviewIdx) {
		m_CmdType = CommandType.CT_PLAY;
		m_QtAppId = QtAppId;
		m_bSync = bSync;
		m_FullViewIdx = fullviewIdx;
	}
}
