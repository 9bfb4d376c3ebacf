/*
 * A command that carries one boolean; the caller chooses the command type.
 */
package com.zalvono;

import com.sun.jna.Pointer;

class ArgsOneBool extends CommandObj {
	boolean m_bValue;

	public ArgsOneBool(CommandType cmd_type, Pointer QtAppId, boolean bValue) {
		m_CmdType = cmd_type;
		m_QtAppId = QtAppId;
		m_bValue = bValue;
	}

}
