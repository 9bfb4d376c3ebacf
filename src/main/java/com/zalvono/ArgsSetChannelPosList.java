/*
 * A CT_SET_CHANNEL_POS_LIST command carrying a channel position list packed into a single String.
 */
package com.zalvono;

import com.sun.jna.Pointer;

class ArgsSetChannelPosList extends CommandObj {
	String m_strChannelPosList;

	public ArgsSetChannelPosList(Pointer QtAppId, String strChannelPosList) {
		m_CmdType = CommandType.CT_SET_CHANNEL_POS_LIST;
		m_QtAppId = QtAppId;
		m_strChannelPosList = strChannelPosList;
	}

}
