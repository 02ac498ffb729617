/*
 * Stand-in for the Windows registry library (ca.beq.util.win32.registry): keys and values are
 * kept in memory in this process instead of the Windows registry.
 */
package ca.beq.util.win32.registry;

/**
 * A named string value held by a registry key.
 */
public class RegistryValue {
	private final String _name;
	private final String _value;

	public RegistryValue(String name, String value) {
		_name = name;
		_value = value;
	}

	public String getName() {
		return _name;
	}

	public String getStringValue() {
		return _value;
	}

	/**
	 * @return "name = value", the form callers search for a value's name and text
	 */
	public String toString() {
		return _name + " = " + _value;
	}
}
