/*
 * Stand-in for the Windows registry library (ca.beq.util.win32.registry): keys and values are
 * kept in memory in this process instead of the Windows registry.
 */
package ca.beq.util.win32.registry;

/**
 * Thrown when a registry key cannot be read.
 */
public class Win32Exception extends RuntimeException {
	public Win32Exception(String message) {
		super(message);
	}
}
