/* Stand-in for the browser Java plug-in's JavaScript bridge: the error a page's script call raises. */
package netscape.javascript;

public class JSException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
