/*
 * Prints trace lines only while the static TRACING flag is true; each enter, return and debug
 * helper builds its text and passes it to println. Entries are marked "->", returns "<-" and debug
 * lines are indented by two spaces, which gives a readable call log on standard output. The return
 * helpers hand their argument back, so a caller can wrap the value it returns without changing it.
 */
package quatatra.sql;

/**
 * Call tracing of the driver, printed to standard output while TRACING is set (the URL option
 * :trace=1). Each return method hands its value back unchanged.
 */
public class jobTrace {
	/**
	 * Static, so one setting covers every connection in the JVM; OptionsTest sets it back to false
	 * in a finally block.
	 */
	public static boolean TRACING = false;

	public static void println(String s) {
		// Callers build the message before this check, so the string concatenation still runs when
		// tracing is off.
		if (TRACING)
			System.out.println(s);
	}

	public static void debug(String s) {
		println("  " + s);
	}

	public static void enter(String className, String method) {
		println("-> " + className + "." + method);
	}

	public static void enter(String className, String method, String args) {
		println("-> " + className + "." + method + "(" + args + ")");
	}

	public static void returnVoid() {
		println("<-");
	}

	public static void returnVoid(String method) {
		println("<- " + method);
	}

	public static boolean returnBool(boolean b) {
		println("<- " + b);
		return b;
	}

	public static boolean returnBool(String method, boolean b) {
		println("<- " + method + " " + b);
		return b;
	}

	public static int returnInt(int i) {
		println("<- " + i);
		return i;
	}

	public static long returnLong(long l) {
		println("<- " + l);
		return l;
	}

	public static double returnDouble(String method, double d) {
		println("<- " + method + " " + d);
		return d;
	}

	public static float returnFloat(String method, float f) {
		println("<- " + method + " " + f);
		return f;
	}

	public static String returnString(String s) {
		println("<- " + s);
		return s;
	}

	public static String returnString(String method, String s) {
		println("<- " + method + " " + s);
		return s;
	}

	public static Object returnObject(Object o) {
		println("<- " + o);
		return o;
	}
}
