/*
 * A CT_SETDATEINFO command holding a calendar date as three ints, plus start and end timestamps as
 * longs. The constructor stores all five values as given. It does not check that the timestamps
 * fall within the stated date or that start precedes end.
 */
package com.zalvono;

import com.sun.jna.Pointer;

class ArgsSetDateInfo extends CommandObj {
	int m_Year;
	int m_Month;
	int m_Date;
	long m_DayStartTimestamp;
	long m_DayEndTimestamp;
	
	public ArgsSetDateInfo(Pointer QtAppId, int year, int month, int date, long dayStartTimestamp, long dayEndTimestamp) {
		m_CmdType = CommandType.CT_SETDATEINFO;
		m_QtAppId = QtAppId;
		m_Year = year;
		m_Month = month;
		m_Date = date;
		m_DayStartTimestamp = dayStartTimestamp;
		m_DayEndTimestamp = dayEndTimestamp;
	}
}
