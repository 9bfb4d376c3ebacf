/* Stand-in for the browser Java plug-in's JavaScript bridge: the page's window prints each call as "JS <function>(<args>)". */
package netscape.javascript;

import java.applet.Applet;
import java.util.Arrays;
import java.util.stream.Collectors;

public abstract class JSObject {
	private static final JSObject WINDOW = new JSObject() {
		@Override
		public Object call(String strFunction, Object... args) {
			String strArgs = (null == args) ? "" : Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", "));
			System.out.println("JS " + strFunction + "(" + strArgs + ")");
			return null;
		}
	};

	public abstract Object call(String strFunction, Object... args);

	public static JSObject getWindow(Applet applet) {
		return WINDOW;
	}
}
