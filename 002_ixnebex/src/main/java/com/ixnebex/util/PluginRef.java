package com.ixnebex.util;

/**
 * A plug-in found for the application: its class, the jar it came from, and whether it started
 * (with the error when it did not).
 */
public class PluginRef
{
	private final String _className;
	private final String _jarFile;
	private final boolean _started;
	private final Throwable _exception;

	public PluginRef(String className, String jarFile, boolean started, Throwable exception)
	{
		_className = className;
		_jarFile = jarFile;
		_started = started;
		_exception = exception;
	}

	public String getClassName()
	{
		return _className;
	}

	public String getJarFile()
	{
		return _jarFile;
	}

	public boolean hasStartedSucessfully()
	{
		return _started;
	}

	/** @return why the plug-in did not start, or null */
	public Throwable getException()
	{
		return _exception;
	}

	public String toString()
	{
		return _className;
	}
}
