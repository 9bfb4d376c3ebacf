/*
 * A command that carries one JNA WString (a wide-character string); the caller chooses the command
 * type.
 */
package com.zalvono;

import com.sun.jna.Pointer;
import com.sun.jna.WString;

class ArgsOneWString extends CommandObj {
	WString m_WString;

	public ArgsOneWString(CommandType cmd_type, Pointer QtAppId, WString value) {
		m_CmdType = cmd_type;
		m_QtAppId = QtAppId;
		m_WString = value;
	}
}
