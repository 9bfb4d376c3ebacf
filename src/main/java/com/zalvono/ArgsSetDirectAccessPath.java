/*
 * A CT_SET_DIRECT_ACCESS_PATH command assigning the path string to the view at m_Location.
 */
package com.zalvono;

import com.sun.jna.Pointer;

class ArgsSetDirectAccessPath extends CommandObj {
	int m_Location;
	String m_strPath;
	
	public ArgsSetDirectAccessPath(Pointer QtAppId, int location, String strPath) {
		m_CmdType = CommandType.CT_SET_DIRECT_ACCESS_PATH;
		m_QtAppId = QtAppId;
		m_Location = location;
		m_strPath = strPath;
	}
}
