/*
 * A CT_SET_ATTR command pairing one attribute code with one int value.
 */
package com.zalvono;

import com.sun.jna.Pointer;

class ArgsSetAttr extends CommandObj {
	int m_Attr;
	int m_Value;
	
	public ArgsSetAttr(Pointer QtAppId, int attr, int value) {
		m_CmdType = CommandType.CT_SET_ATTR;
		m_QtAppId = QtAppId;
		m_Attr = attr;
		m_Value = value;
	}
}
