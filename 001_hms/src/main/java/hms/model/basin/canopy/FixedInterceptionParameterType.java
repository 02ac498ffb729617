package hms.model.basin.canopy;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

/**
 * Parameters of the fixed interception capacity method of a dynamic canopy.
 */
public enum FixedInterceptionParameterType implements ParameterType {
	STORAGE_CAPACITY("Canopy Storage Capacity", "TIInterceptionCapacity"),
	UNDEFINED("Undefined", "UndefinedParameterKey");

	private String label;
	private String noBlanks;
	private String key;

	private FixedInterceptionParameterType(String label, String key) {
		this.label = label;
		this.key = key;
		this.noBlanks = NameUtil.removeBlanks(this.label);
	}

	public String internalName() {
		return label;
	}

	public String noBlanksName() {
		return noBlanks;
	}

	public String getDisplayString(boolean pre) {
		String s = (pre ? method().getDisplayString() + " - " : "");
		return (s.concat(ResourceLoader.getString(this.key)));
	}

	public ComputationMethod method() {
		return CanopyMethod.DYNAMIC;
	}

	/** The member whose name without blanks is the given name, ignoring case; UNDEFINED if none. */
	public static FixedInterceptionParameterType fromNoBlanksString(String name) {
		for (FixedInterceptionParameterType type : FixedInterceptionParameterType.values()) {
			if (type.noBlanksName().equalsIgnoreCase(name))
				return type;
		}
		return UNDEFINED;
	}
}
