/*
 * Stand-in for the Windows registry library (ca.beq.util.win32.registry): keys and values are
 * kept in memory in this process instead of the Windows registry.
 */
package ca.beq.util.win32.registry;

/**
 * The registry hives a key path is rooted at.
 */
public enum RootKey {
	HKEY_CLASSES_ROOT,
	HKEY_CURRENT_USER,
	HKEY_LOCAL_MACHINE,
	HKEY_USERS,
	HKEY_CURRENT_CONFIG
}
