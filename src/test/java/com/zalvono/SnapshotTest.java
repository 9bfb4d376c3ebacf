/*
 * Answers the save dialog from the test: it waits until a dialog holding a given Swing component
 * is shown and its thread sits in the modal loop, then answers it on the event thread. It checks
 * that an approved name gets .jpg and reaches the player. It checks cancelling after the player's
 * OpenSnapshotWindow event, that refusing to overwrite reopens the dialog, that PreSnapshot takes
 * no snapshot, and that a sub-applet can snapshot. A second test checks the cursors that SetCursor
 * events set.
 */
package com.zalvono;

import static com.zalvono.Page.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SnapshotTest {
	/* answers the open dialog that holds a component of this type */
	static <T> void Answer(Class<T> type, Consumer<T> answer) throws Exception {
		// This holds the component found in the last showing window that has one, or null while
		// none is on screen.
		AtomicReference<T> found = new AtomicReference<T>();
		WaitFor(type.getSimpleName(), () -> {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && null != Find(type, window)) {
					found.set(Find(type, window));
				}
			}
			return null != found.get();
		});
		/* an answer before the showing thread waits in the dialog's modal loop is lost, or undone by the shown event */
		WaitFor("the modal loop", () -> Thread.getAllStackTraces().values().stream().anyMatch(stack -> 3 < stack.length
				&& Arrays.stream(stack, 0, 4).anyMatch(frame -> "java.awt.WaitDispatchSupport.enter".equals(frame.getClassName() + "." + frame.getMethodName()))
				&& stack[0].getMethodName().startsWith("wait")));
		// invokeAndWait returns only after the answer has run on the event thread, so the test
		// goes on once the dialog has its value.
		SwingUtilities.invokeAndWait(() -> answer.accept(found.get()));
	}

	/**
	 * Searches depth first, checking the container itself before its children, and returns the
	 * first match in component order, or null if there is none.
	 */
	static <T> T Find(Class<T> type, Container container) {
		if (type.isInstance(container)) {
			return type.cast(container);
		}
		for (Component child : container.getComponents()) {
			T found = (child instanceof Container) ? Find(type, (Container) child) : null;
			if (null != found) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The limit -1 keeps trailing empty parts, so Count("aXbX", "X") splits into a, b and "" and
	 * gives 3 - 1 = 2. Pattern.quote makes characters such as "(" and "." match literally.
	 */
	static int Count(String strText, String strPart) {
		return strText.split(Pattern.quote(strPart), -1).length - 1;
	}

	@Test
	void snapshotThroughTheSaveDialog() throws Exception {
		MainApplet applet = Start("ProjectName=SSTimeline", "EventCBFuncPrefix=sn_");
		WaitForJS("sn_PluginInitComplete()");
		String strApp = Handle(applet);
		// The chooser is given "shot" without an extension, and the player is expected to receive
		// shot.jpg.
		File shot = new File(InstallLibrary.SYNO_INSTALL_PATH, "shot.jpg");
		shot.delete();

		applet.Snapshot();
		WaitForJS("sn_ShowSaveDialog()");
		Answer(JFileChooser.class, chooser -> {
			chooser.setSelectedFile(new File(InstallLibrary.SYNO_INSTALL_PATH, "shot"));
			chooser.approveSelection();
		});
		WaitForPlayer("Snapshot(" + strApp + ", " + shot.getPath() + ")");
		WaitFor("the snapshot file", () -> 0 < shot.length());
		assertTrue(Stdout().contains("JS sn_CloseSaveDialog()\n"));

		/* the player's event; cancelled: no snapshot */
		applet.FirCBEvent("OpenSnapshotWindow", 0, 0);
		// Earlier lines stay in the collected stdout, so each step waits for a total count rather
		// than a single line.
		WaitFor("second dialog", () -> 2 == Count(Stdout(), "JS sn_ShowSaveDialog()\n"));
		Answer(JFileChooser.class, chooser -> chooser.cancelSelection());
		WaitFor("second close", () -> 2 == Count(Stdout(), "JS sn_CloseSaveDialog()\n"));

		/* an existing file, "No": the dialog again */
		applet.Snapshot();
		WaitFor("third dialog", () -> 3 == Count(Stdout(), "JS sn_ShowSaveDialog()\n"));
		Answer(JFileChooser.class, chooser -> {
			chooser.setSelectedFile(shot);
			chooser.approveSelection();
		});
		// Answering NO_OPTION to the overwrite question must bring the chooser back once more.
		Answer(JOptionPane.class, pane -> pane.setValue(JOptionPane.NO_OPTION));
		WaitFor("dialog again", () -> 4 == Count(Stdout(), "JS sn_ShowSaveDialog()\n"));
		Answer(JFileChooser.class, chooser -> chooser.cancelSelection());
		WaitFor("last close", () -> 4 == Count(Stdout(), "JS sn_CloseSaveDialog()\n"));

		applet.PreSnapshot();
		// The player log must hold four of this app's PreSnapshot lines, but still only the one
		// Snapshot from the first approved dialog.
		WaitFor("PreSnapshot alone", () -> 4 == Count(PlayerLog(), "PreSnapshot(" + strApp + ")"));
		assertEquals(1, Count(PlayerLog(), "QTPlayerLib Snapshot("));

		/* a sub-applet, which has no event thread */
		MainApplet sub = Start("ProjectName=SSLiveview", "EventCBFuncPrefix=sb_", "AppID=9");
		new File(InstallLibrary.SYNO_INSTALL_PATH, "sub.jpg").delete();
		sub.Snapshot();
		Answer(JFileChooser.class, chooser -> {
			chooser.setSelectedFile(new File(InstallLibrary.SYNO_INSTALL_PATH, "sub"));
			chooser.approveSelection();
		});
		WaitForPlayer("Snapshot(9, " + new File(InstallLibrary.SYNO_INSTALL_PATH, "sub.jpg").getPath() + ")");
		WaitForPlayer("SetAttr(9, 430, 0)");
		WaitForJS("sb_CloseSaveDialog()");
	}

	@Test
	void setCursorEventGivesTheFlagsCursor() throws Exception {
		MainApplet applet = Start("ProjectName=SSLiveview", "EventCBFuncPrefix=cu_");
		WaitForJS("cu_PluginInitComplete()");
		// The enum's ordinal is passed as the event's first argument.
		applet.FirCBEvent("SetCursor", MainApplet.JAVA_CURSOR_FLAG.JCF_WAIT.ordinal(), 0);
		WaitFor("wait cursor", () -> Cursor.WAIT_CURSOR == applet.getCursor().getType());
		applet.FirCBEvent("SetCursor", MainApplet.JAVA_CURSOR_FLAG.JCF_NORMAL_ABS.ordinal(), 0);
		// Image cursors are identified by their name, which is the resource path of their image.
		WaitFor("ABS cursor", () -> "com/zalvono/mouse_absolute_position.png".equals(applet.getCursor().getName()));
		applet.FirCBEvent("SetCursor", MainApplet.JAVA_CURSOR_FLAG.JCF_CLICK_07.ordinal(), 0);
		WaitFor("click cursor 7", () -> "com/zalvono/mouse_click_7.png".equals(applet.getCursor().getName()));
	}
}
