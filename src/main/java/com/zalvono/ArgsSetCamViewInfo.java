/*
 * A CT_SET_CAMVIEW_INFO command describing the view at m_Location: its width and height, its
 * camera name as a wide-character WString, and a status code.
 */
package com.zalvono;

import com.sun.jna.Pointer;
import com.sun.jna.WString;

class ArgsSetCamViewInfo extends CommandObj {
	int m_Location;
	int m_Width;
	int m_Height;
	WString m_CamName;
	int m_Status;

	public ArgsSetCamViewInfo(Pointer QtAppId, int location, int width, int height, WString cam_name, int status) {
		m_CmdType = CommandType.CT_SET_CAMVIEW_INFO;
		m_QtAppId = QtAppId;
		m_Location = location;
		m_Width = width;
		m_Height = height;
		m_CamName = cam_name;
		m_Status = status;
	}

}
