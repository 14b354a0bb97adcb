package com.ibm.tivoli.monitoring.install.utils.ras;

import java.util.Arrays;

/**
 * Trace and log output on System.err. Tracing is off unless the system property
 * {@value #TRACE_PROP} names a level (DEBUG_MIN or DEBUG_MID); that level and the less detailed
 * ones are traced. Exceptions and log texts are always printed.
 */
public final class RAS
{
	private static final String TRACE_PROP = "com.ibm.tivoli.monitoring.install.trace";

	private RAS()
	{
	}

	static boolean isTraced(RASLevel level)
	{
		String p = System.getProperty(TRACE_PROP);
		if (p == null)
			return false;
		try
		{
			return level.compareTo(RASLevel.valueOf(p.trim().toUpperCase())) <= 0;
		} catch (IllegalArgumentException ex)
		{
			return false;
		}
	}

	private static String caller()
	{
		// 0 is this method, 1 the RAS method that called it, 2 the traced method
		StackTraceElement[] stack = new Throwable().getStackTrace();
		return stack.length < 3 ? "?" : stack[2].getClassName() + "." + stack[2].getMethodName();
	}

	private static void print(String kind, String text)
	{
		System.err.println(kind + " " + text);
	}

	public static void entry(RASLevel level, Object... args)
	{
		if (isTraced(level))
			print("ENTRY", caller() + (args.length == 0 ? "" : " " + Arrays.deepToString(args)));
	}

	public static void exit(RASLevel level)
	{
		if (isTraced(level))
			print("EXIT", caller());
	}

	public static void exit(RASLevel level, Object result)
	{
		if (isTraced(level))
			print("EXIT", caller() + " = " + result);
	}

	public static void traceText(RASLevel level, String text)
	{
		if (isTraced(level))
			print("TRACE", caller() + " " + text);
	}

	public static void exception(Throwable t)
	{
		print("EXCEPTION", caller() + " " + t);
	}

	public static void logText(String text)
	{
		print("LOG", text);
	}
}
