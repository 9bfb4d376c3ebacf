/*
 * A command with no payload beyond the type and m_QtAppId that every command carries.
 */
package com.zalvono;

import com.sun.jna.Pointer;

class ArgsVoid extends CommandObj {

	public ArgsVoid(CommandType cmd_type, Pointer QtAppId) {
		m_CmdType = cmd_type;
		m_QtAppId = QtAppId;
	}
}
