package com.zalvono;

import com.sun.jna.Pointer;

/**
 * A CT_SET_MULTIATTR command carrying one attribute code with three int values, stored in argument
 * order.
 */
class ArgsSetMultiAttr extends CommandObj {
	int m_Attr;
	int m_Value1;
	int m_Value2;
	int m_Value3;
	
	public ArgsSetMultiAttr(Pointer QtAppId, int attr, int value1, int value2, int value3) {
		m_CmdType = CommandType.CT_SET_MULTIATTR;
		m_QtAppId = QtAppId;
		m_Attr = attr;
		m_Value1 = value1;
		m_Value2 = value2;
		m_Value3 = value3;
	}
}
