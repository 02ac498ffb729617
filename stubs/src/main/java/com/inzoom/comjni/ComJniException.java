/*
 * Stand-in for the Java-to-COM bridge library (com.inzoom.comjni). No COM server can be reached
 * from here, so a call through the bridge fails with this exception.
 */
package com.inzoom.comjni;

/**
 * A call through the COM bridge failed.
 */
public class ComJniException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ComJniException(String message)
	{
		super(message);
	}
}
