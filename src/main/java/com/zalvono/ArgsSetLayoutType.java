/*
 * A CT_SET_LAYOUT_TYPE command holding a layout type code and an interval value.
 */
package com.zalvono;

import com.sun.jna.Pointer;

class ArgsSetLayoutType extends CommandObj {
	int m_Type;
	int m_Interval;
	
	public ArgsSetLayoutType(Pointer QtAppId, int type, int interval) {
		m_CmdType = CommandType.CT_SET_LAYOUT_TYPE;
		m_QtAppId = QtAppId;
		m_Type = type;
		m_Interval = interval;
	}
}
