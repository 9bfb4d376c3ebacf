/*
 * A CT_SETPLAYERSTR command that pairs an index with a wide-character WString.
 */
package com.zalvono;

import com.sun.jna.Pointer;
import com.sun.jna.WString;

class ArgsSetPlayerStr extends CommandObj {
	int m_Idx;
	WString m_strInfo;
	
	public ArgsSetPlayerStr(Pointer QtAppId, int idx, WString strInfo) {
		m_CmdType = CommandType.CT_SETPLAYERSTR;
		m_QtAppId = QtAppId;
		m_Idx = idx;
		m_strInfo = strInfo;
	}
}
