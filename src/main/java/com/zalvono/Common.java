/*
 * Shared helpers: a numeric project-type code enum, a blocking alert dialog, and a recursive
 * directory delete.
 */
package com.zalvono;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Common {

    public enum ProjType {
        PT_NONE             (0),
        PT_EVENTPLAYER      (1),
        PT_LIVEVIEW         (2),
        PT_TIMELINE         (3),
        PT_MOTIONCHART      (4),
        PT_PREVIEWPLAYER    (5);

        private final int m_value;
        ProjType(int nValue) {
            m_value = nValue;
        }

        public int getValue() {
            return m_value;
        }

        /**
         * Linear search over the constants by code; an unknown code such as 9 returns null rather
         * than throwing.
         */
        public static ProjType fromValue(int nValue) {
            for(ProjType type : values()) {
                if(type.getValue() == nValue) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * createDialog yields a modal dialog, so setVisible blocks until the user dismisses it; the
     * hidden owner frame is disposed afterwards.
     */
    public static void ShowAlertWindow(String strAlertTitle, String strAlert)
    {
        JOptionPane pane = new JOptionPane(strAlert);
        JFrame frame = new JFrame();
        JDialog dialog = pane.createDialog(frame, strAlertTitle);
        dialog.setVisible(true);
        frame.dispose();
    }

    /**
     * Depth-first: subdirectories are emptied and removed before their parent. Only the top-level
     * delete result is returned, so a missing path gives false, and an undeleted inner file shows
     * up as false because its parent cannot be removed.
     */
    public static boolean DeleteDirectory(File aStartingDir)
    {
        // Delete all files under this directory
        if (aStartingDir.exists()) {
            File[] aFiles = aStartingDir.listFiles();
            for (int i=0; null != aFiles && i<aFiles.length; i++) {
                if (aFiles[i].isDirectory()) {
                    DeleteDirectory(aFiles[i]);
                } else {
                    aFiles[i].delete();
                }
            }
        }

        return (aStartingDir.delete());
    }
}
