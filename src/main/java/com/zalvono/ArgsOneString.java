/*
 * A command that carries one Java String; the caller chooses the command type.
 */
package com.zalvono;

import com.sun.jna.Pointer;

class ArgsOneString extends CommandObj {
	String m_String;

	public ArgsOneString(CommandType cmd_type, Pointer QtAppId, String str) {
		m_CmdType = cmd_type;
		m_QtAppId = QtAppId;
		m_String = str;
	}

}
