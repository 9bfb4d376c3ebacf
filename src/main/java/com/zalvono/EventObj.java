/*
 * Plain holder for an event name and two integer parameters.
 */
package com.zalvono;

class EventObj {
	String m_strEvent;
	int m_Param1;
	int m_Param2;

	public EventObj(String strEvent, int nParam1, int nParam2) {
		m_strEvent = strEvent;
		m_Param1 = nParam1;
		m_Param2 = nParam2;
	}
}
