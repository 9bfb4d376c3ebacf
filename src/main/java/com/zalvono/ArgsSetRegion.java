/*
 * A CT_SET_REGION command holding a type, an x and y position, and a zoom.
 */
package com.zalvono;

import com.sun.jna.Pointer;

class ArgsSetRegion extends CommandObj {
	int m_XPos;
	int m_YPos;
	int m_Type;
	int m_Zoom;
	
	/**
	 * Type comes first here although it is declared third, so pass arguments in this order.
	 */
	public ArgsSetRegion(Pointer QtAppId, int type, int xPos, int yPos, int zoom) {
		m_CmdType = CommandType.CT_SET_REGION;
		m_QtAppId = QtAppId;
		m_Type = type;
		m_XPos = xPos;
		m_YPos = yPos;
		m_Zoom = zoom;
	}
}
