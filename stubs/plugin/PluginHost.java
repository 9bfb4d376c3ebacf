/*
 * Stand-in for the browser's Java plug-in: loads the applet with a page's parameters (Name=Value arguments) into a
 * Frame, calls init() and start(), then runs one call of the page's script per line of stdin
 * ("Method arg1 arg2 ...", a string with spaces in double quotes), and stop() and destroy() at the end of input,
 * then ends.
 */
package plugin;

import com.sun.jna.Platform;
import com.zalvono.MainApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PluginHost implements AppletStub {
	static {
		/* The applet runs only on macOS or Windows: JNA reports macOS, and keeps loading its Linux dispatch library */
		System.setProperty("jna.prefix", System.getProperty("os.arch").contains("aarch64") ? "linux-aarch64" : "linux-x86-64");
		String strOsName = System.getProperty("os.name");
		System.setProperty("os.name", "Mac OS X");
		Platform.getOSType();
		System.setProperty("os.name", strOsName);
	}

	private final Map<String, String> m_Params = new HashMap<String, String>();

	private PluginHost(String[] params) {
		for (String strParam : params) {
			int iEq = strParam.indexOf('=');
			if (0 < iEq) {
				m_Params.put(strParam.substring(0, iEq), strParam.substring(iEq + 1));
			}
		}
	}

	/* Loads the applet as a page with these Name=Value parameters does */
	public static MainApplet Start(String... params) {
		PluginHost host = new PluginHost(params);
		MainApplet applet = new MainApplet();
		applet.setStub(host);
		String strWidth = host.getParameter("width");
		String strHeight = host.getParameter("height");
		applet.setPreferredSize(new Dimension(null == strWidth ? 640 : Integer.parseInt(strWidth), null == strHeight ? 480 : Integer.parseInt(strHeight)));
		Frame frame = new Frame("Applet");
		frame.add(applet);
		frame.pack();
		frame.setVisible(true);
		applet.init();
		applet.start();
		return applet;
	}

	public static void main(String[] args) throws Exception {
		MainApplet applet = Start(args);
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String strLine = reader.readLine(); null != strLine; strLine = reader.readLine()) {
			Call(applet, strLine);
		}
		applet.stop();
		applet.destroy();
		/* The plug-in unloads the applet once destroy() has returned */
		System.exit(0);
	}

	/* One call of the page's script: the public method of that name and argument count */
	static void Call(Object target, String strLine) {
		List<String> words = new ArrayList<String>();
		Matcher matcher = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(strLine);
		while (matcher.find()) {
			words.add(null != matcher.group(1) ? matcher.group(1) : matcher.group(2));
		}
		if (words.isEmpty()) {
			return;
		}
		String strName = words.remove(0);
		for (Method method : target.getClass().getMethods()) {
			if (!method.getName().equals(strName) || method.getParameterCount() != words.size()) {
				continue;
			}
			try {
				Object[] values = new Object[words.size()];
				for (int i = 0; i < values.length; i++) {
					values[i] = Convert(words.get(i), method.getParameterTypes()[i]);
				}
				Object result = method.invoke(target, values);
				if (void.class != method.getReturnType()) {
					System.out.println("= " + result);
				}
			} catch (InvocationTargetException e) {
				System.out.println("error: " + strName + " threw " + e.getCause());
			} catch (Exception e) {
				System.out.println("error: " + strName + ": " + e.getMessage());
			}
			return;
		}
		System.out.println("error: no method " + strName + " with " + words.size() + " arguments");
	}

	private static Object Convert(String strValue, Class<?> type) {
		if (int.class == type) {
			return Integer.parseInt(strValue);
		} else if (long.class == type) {
			return Long.parseLong(strValue);
		} else if (boolean.class == type && (strValue.equals("true") || strValue.equals("false"))) {
			return Boolean.parseBoolean(strValue);
		} else if (String.class == type) {
			return strValue;
		}
		throw new IllegalArgumentException("\"" + strValue + "\" is no " + type.getSimpleName());
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public URL getDocumentBase() {
		return null;
	}

	@Override
	public URL getCodeBase() {
		return null;
	}

	@Override
	public String getParameter(String strName) {
		return m_Params.get(strName);
	}

	@Override
	public AppletContext getAppletContext() {
		return null;
	}

	@Override
	public void appletResize(int width, int height) {
	}
}
