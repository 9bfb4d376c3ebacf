/*
 * Base class for every command object. Each subclass constructor sets both fields, and the fields
 * are package-private, so only code in this package can read them.
 */
package com.zalvono;

import com.sun.jna.Pointer;

public class CommandObj {
	CommandType m_CmdType;
	Pointer m_QtAppId;
}
