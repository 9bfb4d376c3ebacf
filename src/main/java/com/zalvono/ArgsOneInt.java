/*
 * A command that carries one int; the caller chooses the command type.
 */
package com.zalvono;

import com.sun.jna.Pointer;

class ArgsOneInt extends CommandObj {
	int m_Value;

	public ArgsOneInt(CommandType cmd_type, Pointer QtAppId, int value) {
		m_CmdType = cmd_type;
		m_QtAppId = QtAppId;
		m_Value = value;
	}
}
